/*
 * Shows one randomly chosen dog phrase and speaks it in US English when the speak image is tapped,
 * showing an ad after each successful speech start. Ads follow the launcher's pattern: an
 * interstitial on API 14 and up, with a StartApp fallback. The phrase is picked once in onCreate,
 * so repeated taps speak the same phrase. The home image reopens LauncherActivity and finishes
 * this screen.
 */
package us.evladex.dogtranslator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Locale;
import java.util.Random;

public class PlayDogToHuman extends Activity {
	
	/**
	 * Null below API 14; showAd checks the version before using it.
	 */
	Interstitial interstitialAd;
	private TextView titleView;
	private TextView phraseView;
	private ImageView speakButton;
	private ImageView homeButton;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Index into phrases, set once in onCreate and read by the speech callback.
	 */
	private int phraseIndex = 0;
	
	private TextToSpeech tts;
	
	private Context context = this;
	
	/**
	 * Holds 17 phrases, so nextInt(phrases.length) yields an index from 0 to 16.
	 */
	private static final String[] phrases = 
		{
			"I want to play with you",
			"I'm hungry",
			"Give me food",
			"I love you",
			"I like you",
			"I'm happy",
			"I want to eat a cat",
			"I want to go sleep",
			"Let's play football",
			"I'm angry",
			"Do you like me?",
			"I'm not angry",
			"I want to go outside",
			"Let's go for a walk",
			"Let's go running",
			"Catch me up!",
			"I'm faster than you"
		};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_help) {
			new AlertDialog.Builder(context)
		    .setTitle("ABOUT")
		    .setMessage("Dog translator is a simulation of a tool which can translate your language to dog's language. Of course this app is only for making jokes!")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int which) {
		            showAd();
		        }
		    })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows a loaded interstitial and requests the next one at once. If none is loaded, it shows
	 * StartApp and retries the interstitial load. Below API 14, only StartApp is used.
	 */
	private void showAd() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.showAd();
				interstitialAd.loadAd();
			}else {
				startAppAd.showAd();
	    		startAppAd.loadAd();
	    		interstitialAd.loadAd();
			}			
		}else {
			startAppAd.showAd();
    		startAppAd.loadAd();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Passes the back press to the StartApp ad before the activity finishes.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_dogtohuman);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.loadAd();
			// A failed interstitial load triggers the StartApp ad straight away.
			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				
				@Override
				public void adError(String error) {
					startAppAd.showAd();
		    		startAppAd.loadAd();
				}
			});
		}
		
		titleView = (TextView) findViewById(R.id.textView1);
		phraseView = (TextView) findViewById(R.id.textView2);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "PuppyBellies.ttf");
		titleView.setTypeface(typeface);
		phraseView.setTypeface(typeface);
		
		phraseIndex = new Random().nextInt(phrases.length);
		phraseView.setText(phrases[phraseIndex]);
		
		speakButton = (ImageView) findViewById(R.id.imageView1);
		homeButton = (ImageView) findViewById(R.id.imageView2);
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing this screen means back from the launcher does not return here.
				startActivity(new Intent(getApplicationContext(), LauncherActivity.class));
				finish();
			}
		});
		
		speakButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A new TextToSpeech engine replaces the previous one on each tap and speaks only
				// after it reports successful init; on failure nothing is spoken and no ad shows.
				if (tts != null) tts.shutdown();
				tts = new TextToSpeech(context, 
			    new TextToSpeech.OnInitListener() {
			        @Override
			        public void onInit(int status) {
			            if(status == TextToSpeech.SUCCESS){
			                tts.setLanguage(Locale.US);
			                // QUEUE_FLUSH drops any speech still queued on this engine. speak
			                // returns before the speech ends, so the ad is requested while the
			                // phrase plays.
			                tts.speak(phrases[phraseIndex], TextToSpeech.QUEUE_FLUSH, null);
			                showAd();
			            }
			        }
			    });
			}
		});
		
	}

	@Override
	public void onDestroy() {
		// Shuts down the last speech engine; tts is null if speak was never tapped.
		if (tts != null) tts.shutdown();
		super.onDestroy();
	}

}
