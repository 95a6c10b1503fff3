/*
 * Shows the app's start screen, a titled menu whose images open the translator screen, share a
 * store link to this app, show an about dialog, or open store pages of other apps. onCreate
 * initialises the StartApp SDK and its splash. On API 14 and up it also creates and preloads an
 * Interstitial, then wires every click handler. showAds is the shared ad path: confirming a dialog
 * or a failed share or store launch ends in it, and it prefers a loaded Interstitial over
 * StartAppAd.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class BeforeLauncherActivity extends Activity {

	private TextView titleView;
	private ImageView playImage,shareImage,aboutImage;
	/**
	 * Created only in onCreate on API 14 and up, so it stays null below that; every use sits
	 * behind the same version check.
	 */
	Interstitial interstitialAd;
	
	private Context context = this;
	/**
	 * Built during field initialisation, before onCreate runs. showAds, the interstitial error
	 * callback and onBackPressed all share it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks the help item as handled. Any other item goes to the default handling, and
		// its result is returned instead.
		boolean returningValue = true;
		int id = item.getItemId();
		if (id == R.id.action_help) {
			new AlertDialog.Builder(context).setTitle("ABOUT")
					.setMessage(
							"Dog translator is a simulation of a tool which can translate your language to dog's language. Of course this app is only for making jokes!")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showAds();
						}

					}).setIcon(android.R.drawable.ic_dialog_alert).show();
		}else returningValue = super.onOptionsItemSelected(item);

		return returningValue;
	}
	
	
	/**
	 * Shows one ad and queues the next load. On API 14 and up a loaded Interstitial wins.
	 * Otherwise StartAppAd is shown and both are reloaded, so the Interstitial may be ready next
	 * time. Below API 14 only StartAppAd is touched, because interstitialAd is null there.
	 */
	private void showAds(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.showAd();
				interstitialAd.loadAd();
			}else{
				startAppAd.showAd();
				startAppAd.loadAd();
				interstitialAd.loadAd();
			}
		}else{
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	}
	
	@Override
	public void onBackPressed() {
		// StartAppAd gets the back press first, then the default handling finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the splash and before any StartAppAd is shown or loaded.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.SKY));  
		setContentView(R.layout.activity_beforelauncher);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitialAd = new Interstitial(this,"YOUR_APPNEXT_PLACEMENT_ID");
			// Loading starts at once so the first showAds call can find the ad ready. If loading
			// fails, the callback below shows a StartAppAd instead.
			interstitialAd.loadAd();
			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				@Override
				public void adError(String error) {
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			});
		}
		
		titleView =(TextView)findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), "PuppyBellies.ttf");
		titleView.setTypeface(tf);
		
		playImage =(ImageView)findViewById(R.id.imageView1);
		shareImage =(ImageView)findViewById(R.id.imageView3);
		aboutImage =(ImageView)findViewById(R.id.imageView2);
		
		playImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open the translator screen
				startActivity(new Intent(getApplicationContext(),LauncherActivity.class));   
			}
		});
		
		shareImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Sends a plain-text store link built from this app's package name, with the
					// app name as subject, through the system chooser. Any exception while
					// starting it shows an ad instead of escaping the click.
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "https://play.google.com/store/apps/details?id="
							+ context.getPackageName();
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getString(R.string.app_name));
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							shareBody);
					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));
				} catch (Exception e) {
					showAds();
				}
			}
		});

		aboutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("ABOUT")
						.setMessage(
								"Dog translator is a simulation of a tool which can translate your language to dog's language. Of course this app is only for making jokes!")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showAds();
							}

						}).setIcon(android.R.drawable.ic_dialog_alert).show();

			}
		});
		
		// The same local is reused for four images. Each opens a store page by market URI, and if
		// no installed app handles that URI, the exception from startActivity is caught and an ad
		// is shown.
		ImageView moreApp =(ImageView)findViewById(R.id.bottlespin);
		moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.bottlespin"));
					startActivity(intent);
				} catch (Exception e) {
					showAds();
				}
			}
		});
		moreApp =(ImageView)findViewById(R.id.coffee);
		moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.coffeedrink"));
					startActivity(intent);
				} catch (Exception e) {
					showAds();
				}
			}
		});
		moreApp =(ImageView)findViewById(R.id.scan);
		moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.xrayscan"));
					startActivity(intent);
				} catch (Exception e) {
					showAds();
				}
			}
		});
		moreApp =(ImageView)findViewById(R.id.voice);
		moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.example.voicechanger"));
					startActivity(intent);
				} catch (Exception e) {
					showAds();
				}
			}
		});
		
	}

}
