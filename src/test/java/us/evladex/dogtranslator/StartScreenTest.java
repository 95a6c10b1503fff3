/*
 * Checks the start screen (BeforeLauncherActivity) under Robolectric: the title font, the play,
 * share, about and more-apps buttons, the help menu item on every screen, and the declared live
 * wallpaper service. setUp runs Host.setUp and builds a fresh start screen before each test. Ads
 * are counted from log lines through Host.adsShown, so a test reads the count before an action and
 * compares it afterwards.
 */
package us.evladex.dogtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import houseads.HouseAdServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity start;

	@Before
	public void setUp() {
		Host.setUp();
		start = Robolectric.buildActivity(BeforeLauncherActivity.class).setup().get();
	}

	@Test
	public void titleUsesPuppyBelliesAndPlayOpensTranslator() {
		TextView title = start.findViewById(R.id.textView1);
		assertEquals(Typeface.createFromAsset(start.getAssets(), "PuppyBellies.ttf"), title.getTypeface());
		start.findViewById(R.id.imageView1).performClick();
		assertEquals(LauncherActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsStoreLinkThroughChooser() {
		start.findViewById(R.id.imageView3).performClick();
		Intent chooser = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=us.evladex.dogtranslator",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Dog Translator", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutDialogOkShowsAd() {
		start.findViewById(R.id.imageView2).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ABOUT", shadowOf(about).getTitle());
		int ads = Host.adsShown();
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the button posted before the ad count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ads + 1, Host.adsShown());
	}

	@Test
	public void moreAppsOpenStoreLinkOrAdWhenNothingTakesIt() {
		// images[i] and ids[i] pair each button with the package suffix its store link must carry.
		int[] images = { R.id.bottlespin, R.id.coffee, R.id.scan, R.id.voice };
		String[] ids = { "bottlespin", "coffeedrink", "xrayscan", "voicechanger" };
		for (int i = 0; i < images.length; i++) {
			start.findViewById(images[i]).performClick();
			assertEquals("market://details?id=com.example." + ids[i],
					shadowOf(start).getNextStartedActivity().getDataString());
		}
		int ads = Host.adsShown();
		// With checkActivities on, starting an activity that nothing resolves throws instead of
		// being recorded, so the app's fallback runs: no started activity and one more ad.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start.findViewById(R.id.coffee).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(ads + 1, Host.adsShown());
	}

	@Test
	public void helpItemShowsAboutOnEveryScreen() throws Exception {
		HouseAdServer server = new HouseAdServer(folder.getRoot(), 0);
		// Host.launch points the launcher's ad URLs at the local server before setup, so the
		// server only has to live until the screens are built.
		List<Activity> screens = List.of(start, Host.launch(server),
				Robolectric.buildActivity(RecordingActivity.class).setup().get(),
				Robolectric.buildActivity(PlayDogToHuman.class).setup().get(),
				Robolectric.buildActivity(PlayHumanToDog.class).setup().get(),
				Robolectric.buildActivity(Faces.class).setup().get(),
				Robolectric.buildActivity(Positions.class).setup().get());
		server.stop();
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(R.id.action_help);
			assertEquals(screen.toString(), "ABOUT", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Resetting clears the latest-dialog record, so a screen that showed no dialog fails
			// on null instead of passing on the previous screen's dialog.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void wallpaperIsDeclaredAndHandsOutEngine() {
		List<ResolveInfo> services = start.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// The first service that answers the wallpaper action must be Surprise2, guarded by the
		// bind-wallpaper permission and carrying wallpaper metadata.
		assertEquals(Surprise2.class.getName(), services.get(0).serviceInfo.name);
		assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);
		assertNotNull(services.get(0).serviceInfo.metaData.get(WallpaperService.SERVICE_META_DATA));
		// setupService creates the service, and onCreateEngine must return an engine.
		assertNotNull(Robolectric.setupService(Surprise2.class).onCreateEngine());
	}

}
