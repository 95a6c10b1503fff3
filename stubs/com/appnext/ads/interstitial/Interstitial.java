/*
 * Stand-in for the Appnext interstitial (an ad service, not rebuilt here): only the members the
 * app calls. With no ad network it never has an ad loaded; an ad it "shows" is written to the log.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.appnext.core.callbacks.OnAdError;

public class Interstitial {

	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void showAd() {
		Log.i("Interstitial", "ad shown");
	}

	public void setOnAdErrorCallback(OnAdError callback) {
	}

}
