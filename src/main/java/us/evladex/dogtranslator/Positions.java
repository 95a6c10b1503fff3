/*
 * Runs an activity with nine dog pictures. Tapping a picture plays one raw sound from soundIds and
 * tints the picture grey while it plays; a home button returns to the launcher. All pictures share
 * one MediaPlayer and one playing flag, so tapping any picture while a sound plays stops that
 * sound and clears every tint instead of starting a new one. Some stop taps, and the About
 * dialog's button, call showAds. showAds prefers the Appnext interstitial on API 14 and up and
 * otherwise uses StartApp. onCreate must run before showAds, because onCreate creates the
 * interstitial.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Positions extends Activity {
	
	/**
	 * One player is shared by all pictures. It is replaced on each start tap, and the old one is
	 * released first, so only one player is held at a time.
	 */
	MediaPlayer mediaPlayer;
	private ImageView homeButton;
	private TextView titleText;
	private ImageView dogImage1,dogImage2,dogImage3,dogImage4,dogImage5,dogImage6,dogImage7,dogImage8,dogImage9;
	/**
	 * The pictures use only indexes 9 to 17. Picture 9 takes index 9 and pictures 1 to 8 take
	 * indexes 10 to 17.
	 */
	private int[] soundIds = {R.raw.veaa,R.raw.a2,R.raw.ts,R.raw.bv,R.raw.vcxvn,R.raw.fv,R.raw.bvcbvc,R.raw.a6,R.raw.grsf,R.raw.ukg,R.raw.a8,R.raw.hbd,R.raw.a9,R.raw.cd,R.raw.a10,R.raw.a19,R.raw.bv,R.raw.ea0,R.raw.ead1,R.raw.fds,R.raw.yh};
	/**
	 * True while a sound is meant to be playing. Each picture's listener toggles it at the end of
	 * onClick, and the completion callback sets it back to false.
	 */
	boolean playing = false;
	Interstitial interstitialAd;
	Context context = this;
	/**
	 * Created during field initialisation with this activity; the StartApp SDK itself is
	 * initialised later, in onCreate.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		// Only the help item is handled here; any other item falls through to the default
		// handling.
		if(item.getItemId() == R.id.action_help){
			new AlertDialog.Builder(context)
		    .setTitle("ABOUT")
		    .setMessage("Dog translator is a simulation of a tool which can translate your language to dog's language. Of course this app is only for making jokes!")
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        	
		        	showAds();

		        }
		     })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		     .show();
			return true;
		}
		return super.onOptionsItemSelected(item);
		
	}
	
	private void showAds(){
		// The Appnext interstitial is created only on API 14 and up, the same check as in
		// onCreate. Below that level interstitialAd stays null and only StartApp is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// If an Appnext ad is ready, it is shown and the next one is requested. Otherwise a
			// StartApp ad is shown now, and both networks reload for the next call.
			if(interstitialAd.isAdLoaded()) {
				interstitialAd.showAd();
	        	interstitialAd.loadAd();
        	} else {
        		startAppAd.showAd();
        		startAppAd.loadAd();
        		interstitialAd.loadAd();
        	}
		} else {
			startAppAd.showAd();
    		startAppAd.loadAd();
		}
    }
	
	@Override
    public void onBackPressed() {
        // Passes the back press to the StartApp ad object before the default handling closes the
        // activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SDK is initialised before the layout is set and before any ad object is used.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_positions);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
	        interstitialAd.loadAd();
	        // When Appnext reports a load error, a StartApp ad is shown immediately in its place.
	        interstitialAd.setOnAdErrorCallback(new OnAdError() {
				@Override
				public void adError(String error) {
					startAppAd.showAd();
	        		startAppAd.loadAd();
				}
	        });
		}
		titleText = (TextView)findViewById(R.id.textView1);
		// The title uses the PuppyBellies font from the app's assets.
		Typeface font = Typeface.createFromAsset( getAssets(), "PuppyBellies.ttf" );
		titleText.setTypeface(font);
		
		homeButton = (ImageView)findViewById(R.id.imageView0);
		
		dogImage1 = (ImageView)findViewById(R.id.imageView1);
		dogImage2 = (ImageView)findViewById(R.id.imageView2);
		dogImage3 = (ImageView)findViewById(R.id.imageView3);
		dogImage4 = (ImageView)findViewById(R.id.imageView4);
		dogImage5 = (ImageView)findViewById(R.id.imageView5);
		dogImage6 = (ImageView)findViewById(R.id.imageView6);
		dogImage7 = (ImageView)findViewById(R.id.imageView7);
		dogImage8 = (ImageView)findViewById(R.id.imageView8);
		dogImage9 = (ImageView)findViewById(R.id.imageView9);
		
		// Every picture repeats this tap logic with its own sound index. When idle, it releases
		// any earlier player, creates and starts a new one, tints the tapped picture grey and sets
		// playing. When busy, it stops the current player and removes the tint from all pictures.
		dogImage1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					// The previous player may already be stopped or completed; releasing it before
					// the reference is overwritten frees it.
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[10]) ;
					mediaPlayer.start() ;
					// The listener is set after start. Natural completion resets playing and
					// untints only this picture, so the next tap starts a new sound.
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage1.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					// The busy branch only stops the player; it is released on the next start tap
					// or in onDestroy.
					mediaPlayer.stop();
					clearColorFilters();
				}
				// One flip serves both branches: false becomes true after starting, and true
				// becomes false after stopping.
				playing = !playing;
			}
		});

		dogImage2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[11]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage2.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					// This picture also shows an ad when a tap stops its sound. Pictures 3, 5, 7
					// and 9 do the same, placing the ad before or after stop in different orders,
					// while pictures 1, 4, 6 and 8 show none.
					showAds();
					mediaPlayer.stop();
					clearColorFilters();
				}
				
				playing = !playing;
				
			}
		});
		
		dogImage3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[12]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage3.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					mediaPlayer.stop();
					showAds();
					clearColorFilters();
				}
				
				playing = !playing;
				
			}
		});
		
		dogImage4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[13]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage4.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					mediaPlayer.stop();
					clearColorFilters();
				}
				playing = !playing;
			}
		});
		
		dogImage5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[14]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage5.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					mediaPlayer.stop();
					clearColorFilters();
					showAds();
				}
				playing = !playing;
			}
		});
		
		dogImage6.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[15]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage6.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					mediaPlayer.stop();
					clearColorFilters();
				}
				playing = !playing;
			}
		});
		
		dogImage7.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[16]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage7.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
				
				} else {
					mediaPlayer.stop();
					clearColorFilters();
					showAds();
				}
				playing = !playing;
			}
		});
		
		dogImage8.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[17]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage8.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
				
				} else {
					mediaPlayer.stop();
					clearColorFilters();
				}
				playing = !playing;
			}
		});
		
		dogImage9.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View view) {
				if(!playing) {
					if (mediaPlayer != null) mediaPlayer.release();
					// Picture 9 uses index 9, just below the run of 10 to 17 used by pictures 1 to
					// 8.
					mediaPlayer = MediaPlayer.create(Positions.this, soundIds[9]) ;
					mediaPlayer.start() ;
					mediaPlayer.setOnCompletionListener (new OnCompletionListener() {
						
						public void onCompletion(MediaPlayer mp) {
							playing = false;
							dogImage9.setColorFilter(null);
						}
					});
				
					((ImageView) view).setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
					
				} else {
					mediaPlayer.stop();
					clearColorFilters();
					showAds();
				}
				playing = !playing;
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens LauncherActivity and finishes this activity, so it is not left on the back
				// stack.
				startActivity(new Intent(getApplicationContext(),
						LauncherActivity.class));
				Positions.this.finish();
			}
		});
		
	}
	
	private void clearColorFilters() {
		// The array is built from the nine fields on each call, so it is valid only after onCreate
		// has assigned them.
		ImageView[] images = {dogImage1,dogImage2,dogImage3,dogImage4,dogImage5,dogImage6,dogImage7,dogImage8,dogImage9};
		for(int i = 0; i < images.length; i++) images[i].setColorFilter(null);
	}
	
	@Override
	public void onDestroy() {
		// Null until the first tap; each tap releases the previous player, this the last one.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	

}
