/*
 * Shows a grid of nine face images that each play one short sound, plus a back image that returns
 * to the translator screen. All faces share one MediaPlayer and one isPlaying flag, so at most one
 * sound plays at a time. A tap while idle releases the old player, starts the face's sound and
 * greys that face; a tap on any face while playing stops the sound and clears every face. A
 * completion listener resets the flag and the face's tint when playback ends on its own. Ads are
 * shown through showAds after some stops and when the about dialog is confirmed.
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

public class Faces extends Activity {

	private TextView titleView;
	private ImageView backButton;
	private ImageView faceImage1, faceImage2, faceImage3, faceImage4, faceImage5,
			faceImage6, faceImage7, faceImage8, faceImage9;
	/**
	 * Each face plays the entry at its own position: face 1 uses index 0, through face 9 at index
	 * 8.
	 */
	private int[] soundIds = { R.raw.veaa, R.raw.a2, R.raw.ts, R.raw.bv,
			R.raw.vcxvn, R.raw.fv, R.raw.bvcbvc, R.raw.a6, R.raw.grsf,
			R.raw.ukg, R.raw.a8, R.raw.hbd, R.raw.a9, R.raw.cd, R.raw.a10,
			R.raw.a19, R.raw.bv, R.raw.ea0, R.raw.ead1, R.raw.fds, R.raw.yh };
	/**
	 * Shared by all nine faces. It is true from the tap that starts a sound until a second tap or
	 * the completion listener sets it back.
	 */
	boolean isPlaying = false;
	/**
	 * Holds only the most recent player. It is null until the first face tap, and is released on
	 * the next start or in onDestroy.
	 */
	MediaPlayer player;
	Context context = this;
	/**
	 * Null below API 14, matching the version checks in onCreate and showAds.
	 */
	Interstitial interstitialAd;

	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
		} else
			returningValue = super.onOptionsItemSelected(item);

		return returningValue;
	}

	/**
	 * Prefers a loaded Interstitial and reloads it; otherwise shows StartAppAd and reloads both.
	 * Below API 14 interstitialAd was never created, so only StartAppAd is used.
	 */
	private void showAds() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (interstitialAd.isAdLoaded()) {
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
		// StartAppAd handles the back press before the default handling finishes the activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before any StartAppAd here is shown or loaded; no splash is shown on this
		// screen.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_faces);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitialAd = new Interstitial(this,"YOUR_APPNEXT_PLACEMENT_ID");
			// Preloading lets the first showAds call use the Interstitial. A load error shows a
			// StartAppAd in its place.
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
		Typeface tf = Typeface.createFromAsset(getAssets(), "PuppyBellies.ttf");
		titleView.setTypeface(tf);

		backButton = (ImageView) findViewById(R.id.imageView0);

		faceImage1 = (ImageView) findViewById(R.id.imageView1);
		faceImage2 = (ImageView) findViewById(R.id.imageView2);
		faceImage3 = (ImageView) findViewById(R.id.imageView3);
		faceImage4 = (ImageView) findViewById(R.id.imageView4);
		faceImage5 = (ImageView) findViewById(R.id.imageView5);
		faceImage6 = (ImageView) findViewById(R.id.imageView6);
		faceImage7 = (ImageView) findViewById(R.id.imageView7);
		faceImage8 = (ImageView) findViewById(R.id.imageView8);
		faceImage9 = (ImageView) findViewById(R.id.imageView9);

		// On an idle tap, the previous player is released before a new one is created, so only one
		// player is held at a time. On a tap while playing, whichever face is tapped, the current
		// sound stops and all tints clear; the tapped face's sound does not start. Example: tap
		// face 1, then tap face 4 mid-sound: face 1 stops, nothing plays, and isPlaying ends
		// false, so one more tap on face 4 is needed.
		faceImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[0]);
					player.start();

					// When the sound ends on its own, the flag returns to false so the next tap
					// starts a sound instead of stopping one. Only this face's grey tint is
					// cleared.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage1.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					// Only the most recent player is stopped. The next tap releases it and creates a
					// fresh one.
					player.stop();
					resetFaceFilters();
				}

				// Runs after either branch, so a start leaves the flag true and a stop leaves it
				// false.
				isPlaying = !isPlaying;
			}
		});

		faceImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[1]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage2.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[2]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage3.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
					// This face and faces 5, 7 and 9 follow a manual stop with an ad; the other
					// faces only stop the sound.
					showAds();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[3]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage4.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[4]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage5.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
					showAds();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[5]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage6.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[6]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage7.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
					showAds();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[7]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage8.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
				}

				isPlaying = !isPlaying;
			}
		});

		faceImage9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isPlaying) {
					if (player != null) player.release();
					player = MediaPlayer.create(Faces.this, soundIds[8]);
					player.start();

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							isPlaying = false;
							faceImage9.setColorFilter(null);
						}
					});

					((ImageView) v).setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				} else {
					player.stop();
					resetFaceFilters();
					showAds();
				}

				isPlaying = !isPlaying;
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						LauncherActivity.class));
				// Finishing removes this screen from the stack, which leads to onDestroy and the
				// release of the player.
				finish();
			}
		});

	}

	/**
	 * Clears the tint on all nine faces because the face that started the current sound is not
	 * recorded. A stop from any face must therefore clear them all.
	 */
	private void resetFaceFilters() {
		ImageView[] imageViews = { faceImage1, faceImage2, faceImage3,
				faceImage4, faceImage5, faceImage6, faceImage7, faceImage8,
				faceImage9 };

		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setColorFilter(null);
		}
	}

	/**
	 * Stops any sound still playing, so it does not continue after the screen is destroyed, and
	 * releases the player. player is null if no face was ever tapped.
	 */
	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
		}
		super.onDestroy();
	}
}
