/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only the members the app
 * calls. It loads nothing over the network and only logs.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId);
	}

}
