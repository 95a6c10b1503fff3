/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only the members the app
 * calls. Each ad it "shows" is written to the log; nothing is fetched or drawn.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i("StartAppAd", "splash shown");
	}

	public void showAd() {
		Log.i("StartAppAd", "ad shown");
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

}
