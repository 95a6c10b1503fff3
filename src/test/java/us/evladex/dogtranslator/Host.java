package us.evladex.dogtranslator;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import houseads.HouseAdServer;

/**
 * The host's part of a run: media the player may open, background tasks run in turn, and the
 * house-ad URLs pointed at the stand-in server before the activity is created.
 */
class Host {

	static void setUp() {
		// Every source reports 400 ms of duration and no preparation delay. The timings in the
		// sound tests count on these 400 ms.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Background tasks run on the calling thread, so their results are in place as soon as
		// execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static LauncherActivity launch(HouseAdServer server) {
		ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class);
		// Set on the instance before setup() runs onCreate, which reads these URLs.
		controller.get().pageUrl = server.url("banner.html");
		controller.get().imageUrl = server.url("banner.png");
		return controller.setup().get();
	}

	/** The preferences where the app keeps its launch and rating flags. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("us.evladex.dogtranslator", Context.MODE_PRIVATE);
	}

	static void forgetLaunches() {
		// commit writes at once, so the next launch counts as a first launch.
		prefs().edit().clear().commit();
	}

	/** Ads that the ad stand-ins wrote to the log. */
	static int adsShown() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Any tag counts. Splash and init lines do not, because their text differs.
			if (item.msg.equals("ad shown")) count++;
		}
		return count;
	}

}
