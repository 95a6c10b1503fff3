/*
 * Shows the main menu, where four tappable entries open the two recording modes and the faces and
 * positions screens, and sets a custom font on the two headings. On creation it sets up two ad
 * sources. Based on a stored first-run flag and coin flips, it then either shows a rating dialog,
 * shows an interstitial or starts a background check. That check chains two AsyncTasks.
 * ConfigCheckTask downloads a short text and takes a package name from it; if that package is not
 * installed, BannerLoadTask downloads an image and shows it in a HouseAdDialog. showAd is the one
 * entry point for interstitials, shared by the menu taps and the About dialog.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class LauncherActivity extends Activity {
	/**
	 * Holds the activity itself so the inner BannerLoadTask can hand it to HouseAdDialog.
	 */
	Activity activity = this;
	
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout dogToHumanLayout;
	private LinearLayout humanToDogLayout;
	private ImageView faceImage;
	private ImageView positionImage;
	/**
	 * Fallback ad source, used when the interstitial is not loaded, reports a load error, or the
	 * device is below Ice Cream Sandwich.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private SharedPreferences prefs;	
	Context context = this;
	/**
	 * Created only on API 14 and up and null below that, which is why showAd tests the same
	 * version before touching it.
	 */
	Interstitial interstitialAd;
	
	/**
	 * BannerLoadTask downloads the image at imageUrl; ConfigCheckTask reads the text at pageUrl.
	 */
	String imageUrl = "https://promo.example/ads/banner.png";
	String pageUrl = "https://promo.example/ads/banner.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		setContentView(R.layout.activity_launcher);
		
		// This preferences file, named after the package, holds the flags "one", "rating" and
		// "first1" to "first4" that are read below.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitialAd.loadAd();
			// If the interstitial fails to load, the error callback shows and reloads the StartApp
			// ad at once.
			interstitialAd.setOnAdErrorCallback(new OnAdError() {
				
				@Override
				public void adError(String error) {
					startAppAd.showAd();
		    		startAppAd.loadAd();
				}
			});
		}
		
		// After the first launch, each launch takes one of four equally likely paths. With chance
		// 1/4 it shows the rating dialog, or an ad when "rating" is false. With chance 1/4 it
		// shows an ad, and with chance 1/4 it runs the config check. The first coin flip picks
		// between these halves and the second flip picks within them.
		if (prefs.getBoolean("one", false)) {
			boolean rate = prefs.getBoolean("rating", true);
			Random r = new Random();
			if (r.nextBoolean()) {
				if (rate) {
					RateDialog d = new RateDialog();
					d.showRateDialog(this);
				}else {
					showAd();
				}
			}else {
				Random r2 = new Random();
				if (r2.nextBoolean()) showAd(); else new ConfigCheckTask(getApplicationContext()).execute(new String[0]);
			}
		}else {
			// On the very first launch, only the config check runs. Then "one" is set, so later
			// launches take the random branch.
			new ConfigCheckTask(getApplicationContext()).execute(new String[0]);
			prefs.edit().putBoolean("one", true).commit();
		}		
		
		titleView = (TextView) findViewById(R.id.textView1);
		subtitleView = (TextView) findViewById(R.id.textView2);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "PuppyBellies.ttf");
		titleView.setTypeface(typeface);
		subtitleView.setTypeface(typeface);
		
		humanToDogLayout = (LinearLayout) findViewById(R.id.humantodog);
		dogToHumanLayout = (LinearLayout) findViewById(R.id.dogtohuman);
		faceImage = (ImageView) findViewById(R.id.imageView7);
		positionImage = (ImageView) findViewById(R.id.imageView8);
		
		// Each of the four entries has its own first-tap flag. The first tap ever on an entry
		// opens its screen without an ad, and every later tap shows an ad first. The "type" extra
		// tells RecordingActivity the direction: 1 here for dog to human, 2 below for human to
		// dog.
		dogToHumanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (prefs.getBoolean("first4", true)) {
					prefs.edit().putBoolean("first4", false).commit();
				}else {
					showAd();
				}
				startActivity(new Intent(getApplicationContext(), RecordingActivity.class).putExtra("type", 1));
			}
		});
		
		humanToDogLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (prefs.getBoolean("first3", true)) {
					prefs.edit().putBoolean("first3", false).commit();
				}else {
					showAd();
				}
				startActivity(new Intent(getApplicationContext(), RecordingActivity.class).putExtra("type", 2));
			}
		});
		
		faceImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (prefs.getBoolean("first2", true)) {
					prefs.edit().putBoolean("first2", false).commit();
				}else {
					showAd();
				}
				startActivity(new Intent(getApplicationContext(), Faces.class));
			}
		});
		
		positionImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (prefs.getBoolean("first1", true)) {
					prefs.edit().putBoolean("first1", false).commit();
				}else {
					showAd();
				}
				startActivity(new Intent(getApplicationContext(), Positions.class));
			}
		});
		
	}
	
	/**
	 * On API 14 and up, a loaded interstitial is shown and a new one is requested at once, so the
	 * next call can use it. If none is loaded, the StartApp ad is shown instead and the
	 * interstitial load is retried. Below API 14, only StartApp is used.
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
		// Passes the back press to the StartApp ad before the normal handling finishes the
		// activity.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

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
		            // Confirming the About dialog shows an ad.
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
	 * Raw AsyncTask. execute is called with new String[0], so the params array really is a
	 * String[] and the cast in doInBackground holds. The download runs off the main thread, and
	 * handleConfig runs on it.
	 */
	private class ConfigCheckTask extends AsyncTask {
		
		private Context context;
		
		public ConfigCheckTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchConfig((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The result is null when the download threw, and handleConfig treats null as nothing
			// to do.
			handleConfig((String) result);
		}
		
		protected String fetchConfig(String ... params) {
			String result = null;
			try {
				result = readUrl(pageUrl);
			} catch (IOException e) {
			}
			return result;
		}
		
		protected void handleConfig(String config) {
			// An empty or null config stops here. For a text "k=a.b rest", the first token is
			// "k=a.b" and the package is "a.b". A token with no '=' throws
			// ArrayIndexOutOfBoundsException, which the catch swallows, so nothing is shown.
			if (config == null || config.equals("")) return;
			try {
				// The first token has the form key=packageName
				String firstToken = config.split(" ")[0];
				String targetPackage = firstToken.split("=")[1];
				// The banner is fetched only when the named package is absent from the device.
				if (!isPackageInstalled(targetPackage, context)) {
					new BannerLoadTask(context, targetPackage).execute(new String[0]);
				}
			}catch(Exception e) {}
		}
		
		/**
		 * getPackageInfo throws NameNotFoundException for an unknown package. Every other outcome
		 * counts as installed.
		 */
		private boolean isPackageInstalled(String packageName, Context context) {
            boolean installed = true;
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        }
		
		/**
		 * Waits at most 15 s to connect and 10 s between reads. An error status makes
		 * getInputStream throw, and that IOException reaches fetchConfig, which returns null. The
		 * finally block closes the stream whether reading succeeds or throws.
		 */
		private String readUrl(String urlString) throws IOException {
	        InputStream is = null;

	        try {
	            URL url = new URL(urlString);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(10000 /* milliseconds */);
	            conn.setConnectTimeout(15000 /* milliseconds */);
	            conn.setRequestMethod("GET");
	            conn.setDoInput(true);
	            conn.connect();
	            conn.getResponseCode();
	            is = conn.getInputStream();
	            return readStream(is, 800);
	        } finally {
	            if (is != null) {
	                is.close();
	            }
	        }
	    }
		
		/**
		 * Makes a single read call, so it returns at most len characters, and fewer if the stream
		 * delivers less in one read. At end of stream read returns -1, which Math.max turns into
		 * 0, giving an empty string that handleConfig ignores.
		 */
		public String readStream(InputStream is, int len) throws IOException,
        UnsupportedEncodingException {
		     Reader reader = new InputStreamReader(is, "UTF-8");        
		     char[] buffer = new char[len];
		     int count = reader.read(buffer);
		     return new String(buffer, 0, Math.max(count, 0));
		}						
		
	}
	
	/**
	 * Second step of the chain. It is started only by ConfigCheckTask, with the package name that
	 * was found missing.
	 */
	private class BannerLoadTask extends AsyncTask {
		
		private Context context;
		private String targetPackage;
		
		public BannerLoadTask(Context context, String targetPackage) {
			this.context = context;
			this.targetPackage = targetPackage;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadBanner((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showBanner((Bitmap) result);
		}
		
		protected Bitmap loadBanner(String ... params) {
			return fetchBitmap(imageUrl);
		}
		
		/**
		 * Shows the dialog only if the image decoded and the activity is not finishing. Showing a
		 * dialog on a finishing activity can fail because its window is going away.
		 */
		protected void showBanner(Bitmap bitmap) {
			if (bitmap != null && targetPackage != null) {
				HouseAdDialog dialog = new HouseAdDialog();
				if (!LauncherActivity.this.isFinishing()) {
					dialog.show(activity, targetPackage, bitmap);
				}
			}
		}
		
		/**
		 * Uses the default connection timeouts. BitmapFactory.decodeStream returns null for data
		 * it cannot decode, and an IOException is printed and also leaves null, so showBanner then
		 * shows nothing.
		 */
		public Bitmap fetchBitmap(String url) {
	        URL imgUrl = null;
	        HttpURLConnection httpConn = null;
	        Bitmap bitmap = null;
	         
	        try {
	            imgUrl = new URL(url);
	            httpConn = (HttpURLConnection) imgUrl.openConnection();
	            httpConn.setDoInput(true);
	            httpConn.connect();
	            InputStream inputStream = httpConn.getInputStream();
	            bitmap = BitmapFactory.decodeStream(inputStream);
	            inputStream.close();
	         
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	         
	        return bitmap;
	    }
		
	}

}
