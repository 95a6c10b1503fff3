/*
 * Plays random dog sounds from raw resources when the sound image is tapped, starting one after
 * another until a set time has passed. A second tap stops playback and shows an ad. The click
 * handler and the completion callback share playing, endTime and mediaPlayer. The duration in
 * seconds comes from the "time" extra. Ads follow the same interstitial-with-StartApp-fallback
 * pattern as the other screens.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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

import java.util.Random;

public class PlayHumanToDog extends Activity {
	
	Interstitial interstitialAd;
	private TextView titleView;
	private ImageView soundButton;
	private ImageView homeButton;
	private StartAppAd startAppAd = new StartAppAd(this);
	int soundIndex = 0;
	MediaPlayer mediaPlayer;
	/**
	 * Toggled by each tap, and reset to false by the completion callback when time runs out.
	 */
	boolean playing = false;
	/**
	 * Seconds of playback per tap; it is at least 1, as set in onCreate.
	 */
	int durationSeconds;
	/**
	 * Wall-clock deadline in milliseconds. Setting it to 0 stops the chain at the next completion.
	 */
	long endTime;
	Context context = this;
	
	/**
	 * Has 21 entries, and R.raw.bv appears twice, so each pick chooses that sound with chance
	 * 2/21.
	 */
	private int[] soundIds = 
		{
				R.raw.veaa, 
				R.raw.a2, 
				R.raw.ts, 
				R.raw.bv, 
				R.raw.vcxvn, 
				R.raw.fv, 
				R.raw.bvcbvc, 
				R.raw.a6,
				R.raw.grsf, 
				R.raw.ukg, 
				R.raw.a8, 
				R.raw.hbd, 
				R.raw.a9, 
				R.raw.cd, 
				R.raw.a10, 
				R.raw.a19, 
				R.raw.bv, 
				R.raw.ea0, 
				R.raw.ead1, 
				R.raw.fds, 
				R.raw.yh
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
	 * Shows a loaded interstitial and requests the next one. Otherwise it shows StartApp and
	 * retries the interstitial load. Below API 14, only StartApp is used.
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
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_humantodog);
		
		// A failed interstitial load shows the StartApp ad at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.loadAd();
			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				
				@Override
				public void adError(String error) {
					startAppAd.showAd();
		    		startAppAd.loadAd();
				}
			});
		}
		
		titleView = (TextView) findViewById(R.id.textView1);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "PuppyBellies.ttf");
		titleView.setTypeface(typeface);
		
		soundButton = (ImageView) findViewById(R.id.imageView1);
		homeButton = (ImageView) findViewById(R.id.imageView2);
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), LauncherActivity.class));
				finish();
			}
		});
		
		soundButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!playing) {
					// With durationSeconds 3 and a tap at time t, endTime is t+3000. A sound that
					// ends before then starts another, and the last sound started plays to its
					// end, so playback can run past 3 s. The gray filter marks the button as
					// playing.
					endTime = System.currentTimeMillis() + (1000 * durationSeconds);
					playRandomSound();
					soundButton.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
				}else {
					// Zeroing endTime keeps any later completion from starting another sound. stop
					// sits in a try because mediaPlayer may be null when MediaPlayer.create
					// returned null.
					endTime = 0;
					try {
						mediaPlayer.stop();
					}catch(Exception e) {}
					soundButton.setColorFilter(null);
					showAd();
				}
				playing = !playing;
			}
		});
		
		// Bundle.getInt returns 0 for a missing key, so an absent "time" and a "time" of 0 both
		// become 1 second.
		Bundle extras = getIntent().getExtras();
		durationSeconds = 1;
		if (extras != null) {
			int time = extras.getInt("time");
			if (time == 0) time = 1;
			durationSeconds = time;
		}
		
		soundIndex = new Random().nextInt(soundIds.length);
	}

	// Keeps playing random sounds until endTime has passed
	private void playRandomSound() {
		// Releases the previous player before creating the next, so only one player is held at a
		// time. If create returns null, nothing plays, no completion fires and the chain ends.
		soundIndex = new Random().nextInt(soundIds.length);
		if (mediaPlayer != null) mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(PlayHumanToDog.this, soundIds[soundIndex]);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Runs after each sound ends. It starts another sound while the deadline is in
					// the future, or else clears the playing state and the button tint.
					if (endTime > System.currentTimeMillis()) {
						playRandomSound();
					}else {
						playing = false;
						soundButton.setColorFilter(null);
					}
				}
			});
			mediaPlayer.start();			
		}		
	}
	
	@Override
	public void onDestroy() {
		// Stops a sound still playing when the activity goes away, and releases its player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		super.onDestroy();
	}

}
