/*
 * Checks what the translator home (LauncherActivity) does on launch and when its entries are
 * tapped, with a local server supplying the house-ad page and banner. setUp copies a real drawable
 * as banner.png, writes a config page naming a package, and starts the server on a free port;
 * tearDown stops it. shown idles the main looper and returns the dialog left on screen, resetting
 * the record so each launch is judged alone. The launch flags live in Host.prefs: one marks that a
 * first launch happened, and a true rating lets the rate dialog appear.
 */
package us.evladex.dogtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import houseads.HouseAdServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorHomeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HouseAdServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Files.copy(Paths.get("res/drawable/install.png"), new File(folder.getRoot(), "banner.png").toPath());
		// Space-separated settings: ad= names the package the house ad links to.
		page("ad=com.example.bottlespin more=1");
		server = new HouseAdServer(folder.getRoot(), 0);
		prefs = Host.prefs();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void page(String text) throws Exception {
		Files.writeString(new File(folder.getRoot(), "banner.html").toPath(), text);
	}

	/** The dialog that a launch left showing, if any. */
	private Dialog shown() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		// A dialog that was already dismissed counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void firstLaunchShowsHouseAdThatLinksToItsPackage() {
		LauncherActivity home = Host.launch(server);
		assertTrue(prefs.getBoolean("one", false));
		Dialog ad = shown();
		assertNotNull(((ImageView) ad.findViewById(R.id.icon)).getDrawable());
		ad.findViewById(R.id.install).performClick();
		assertEquals("market://details?id=com.example.bottlespin", shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(ad.isShowing());

		// Clearing the flags makes the next launch a first launch again, this time left through
		// the close button.
		Host.forgetLaunches();
		Host.launch(server);
		ad = shown();
		ad.findViewById(R.id.close).performClick();
		assertFalse(ad.isShowing());
	}

	@Test
	public void noHouseAdForInstalledPackageOrBadConfig() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.bottlespin";
		// With the promoted package installed, none of these pages may bring an ad: well formed,
		// without more=1, empty, or without ad=.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		String[] pages = { "ad=com.example.bottlespin more=1", "ad=com.example.bottlespin", "", "nopackage more=1" };
		for (String text : pages) {
			page(text);
			Host.forgetLaunches();
			Host.launch(server);
			assertNull(text, shown());
		}
		page("ad=com.example.notinstalled more=1");
		// The package is not installed, but the server is down, so the launch must still show
		// nothing and must not fail.
		server.stop();
		Host.forgetLaunches();
		Host.launch(server);
		assertNull(shown());
	}

	@Test
	public void laterLaunchesShowRateDialogAdOrConfigCheck() throws Exception {
		// The first launch is used up here, so the loop sees only later launches.
		Host.launch(server);
		shown();
		for (boolean rating : new boolean[] { true, false }) {
			prefs.edit().putBoolean("rating", rating).commit();
			int rateDialogs = 0, ads = 0, houseAds = 0;
			for (int i = 0; i < 40; i++) {
				int before = Host.adsShown();
				Host.launch(server);
				Dialog dialog = shown();
				if (dialog != null && dialog.findViewById(R.id.btn_dialog) != null) rateDialogs++;
				if (dialog != null && dialog.findViewById(R.id.install) != null) houseAds++;
				ads += Host.adsShown() - before;
				if (dialog != null) dialog.dismiss();
			}
			// The three counts must add up to the 40 launches; which one comes up varies, so 40
			// tries expect both kinds of ad, and the rate dialog only when rating is true.
			assertEquals(40, rateDialogs + ads + houseAds);
			assertEquals(rating, rateDialogs > 0);
			assertTrue(ads > 0 && houseAds > 0);
		}
	}

	@Test
	public void rateOpensStorePageAndExitOnlyDismisses() {
		prefs.edit().putBoolean("one", true).commit();
		Dialog rate = null;
		LauncherActivity home = null;
		// Launches repeat until one shows the rate dialog.
		while (rate == null || rate.findViewById(R.id.btn_dialog) == null) {
			home = Host.launch(server);
			rate = shown();
		}
		rate.findViewById(R.id.btn_dialog2).performClick();
		assertFalse(rate.isShowing());
		assertTrue(prefs.getBoolean("rating", true));
		assertNull(shadowOf(home).getNextStartedActivity());

		// The dialog is shown again directly to test the rate button, which clears rating and
		// opens the app's own store page.
		new RateDialog().showRateDialog(home);
		rate = shown();
		rate.findViewById(R.id.btn_dialog).performClick();
		assertFalse(rate.isShowing());
		assertFalse(prefs.getBoolean("rating", true));
		assertEquals("market://details?id=us.evladex.dogtranslator", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void entriesOpenTheirScreensWithAnAdAfterTheFirstTap() {
		LauncherActivity home = Host.launch(server);
		shown();
		int[] entries = { R.id.dogtohuman, R.id.humantodog, R.id.imageView7, R.id.imageView8 };
		Class<?>[] screens = { RecordingActivity.class, RecordingActivity.class, Faces.class, Positions.class };
		// -1 is the default passed to getIntExtra, so the sound boards must receive no type extra,
		// while the recording screen gets 1 or 2.
		int[] types = { 1, 2, -1, -1 };
		for (int i = 0; i < entries.length; i++) {
			for (int tap = 0; tap < 2; tap++) {
				int ads = Host.adsShown();
				home.findViewById(entries[i]).performClick();
				Intent intent = shadowOf(home).getNextStartedActivity();
				assertEquals(screens[i].getName(), intent.getComponent().getClassName());
				assertEquals(types[i], intent.getIntExtra("type", -1));
				// tap is 0 and then 1: the first tap on each entry adds no ad, and the second adds
				// one.
				assertEquals(ads + tap, Host.adsShown());
			}
		}
	}

}
