/*
 * Exercises recording and the two translation screens under Robolectric. sounds collects each
 * MediaPlayer the app creates, in order, so tests can count plays and check each player's state,
 * and idleFor advances the main looper's clock. fromHome launches the translator home against a
 * local house-ad server, taps an entry and builds RecordingActivity from the intent that tap
 * started. That way the recording gets the type the home chose. lines draws the visualizer onto a
 * shadow canvas and counts the lines it painted.
 */
package us.evladex.dogtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import houseads.HouseAdServer;

/** Recording from the translator home, then the dog-to-human and human-to-dog screens. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<MediaPlayer> sounds = new ArrayList<>();

	@Before
	public void setUp() {
		Host.setUp();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps a translator home entry and starts the screen it asks for. */
	private Activity fromHome(int entry) throws Exception {
		// Port 0 lets the system choose a free port; url then reports the chosen one.
		HouseAdServer server = new HouseAdServer(folder.getRoot(), 0);
		LauncherActivity home = Host.launch(server);
		server.stop();
		home.findViewById(entry).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
	}

	private static int lines(View visualizer) {
		Canvas canvas = new Canvas();
		visualizer.draw(canvas);
		// The shadow canvas records each drawLine call, so this is the number of lines the
		// visualizer drew in one pass.
		return shadowOf(canvas).getLinePaintHistoryCount();
	}

	@Test
	public void recordingPassesWholeSecondsToTheTranslationOfItsType() throws Exception {
		// Stale contents of AudioTemp: opening a recording screen must delete the old.3gp file but
		// leave the keep folder in place.
		File temp = new File(Environment.getExternalStorageDirectory(), "AudioTemp");
		new File(temp, "keep").mkdirs();
		new File(temp, "old.3gp").createNewFile();
		int[] entries = { R.id.dogtohuman, R.id.humantodog };
		Class<?>[] results = { PlayDogToHuman.class, PlayHumanToDog.class };
		for (int i = 0; i < entries.length; i++) {
			Activity recording = fromHome(entries[i]);
			assertFalse(new File(temp, "old.3gp").exists());
			assertTrue(new File(temp, "keep").exists());
			ImageView record = recording.findViewById(R.id.imageView1);
			View next = recording.findViewById(R.id.imageView2);
			assertEquals(View.INVISIBLE, next.getVisibility());
			record.performClick();
			assertEquals(R.drawable.recordingbutton2, shadowOf(record.getDrawable()).getCreatedFromResId());
			idleFor(400);
			// The line count grows by one per 40 ms plus one at the start: after 400 ms, 400 / 40
			// + 1 = 11.
			assertEquals(400 / 40 + 1, lines(recording.findViewById(R.id.visualizer)));
			// 400 + 4599 = 4999 ms, just under five seconds, so the whole seconds passed on are 4,
			// not 5.
			idleFor(4599);
			record.performClick();
			assertEquals(R.drawable.recordbutton, shadowOf(record.getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, next.getVisibility());
			next.performClick();
			Intent result = shadowOf(recording).getNextStartedActivity();
			assertEquals(results[i].getName(), result.getComponent().getClassName());
			assertEquals(4, result.getIntExtra("time", -1));
		}
	}

	@Test
	public void visualizerKeepsAtMostAThirdOfItsWidth() throws Exception {
		Activity recording = fromHome(R.id.dogtohuman);
		View visualizer = recording.findViewById(R.id.visualizer);
		recording.findViewById(R.id.imageView1).performClick();
		idleFor(10000);
		// At the rate from the previous test, 10 s would give 10000 / 40 + 1 = 251 lines, so the
		// count must stop exactly at width / 3.
		assertEquals(visualizer.getWidth() / 3, lines(visualizer));
	}

	@Test
	public void dogToHumanSpeaksItsPhraseThenShowsAdAndGoesHome() {
		ActivityController<PlayDogToHuman> controller = Robolectric.buildActivity(PlayDogToHuman.class, new Intent().putExtra("time", 2)).setup();
		Activity screen = controller.get();
		String phrase = ((TextView) screen.findViewById(R.id.textView2)).getText().toString();
		assertFalse(phrase.isEmpty());
		View speak = screen.findViewById(R.id.imageView1);
		int ads = Host.adsShown();
		speak.performClick();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Init is driven by hand; on ERROR nothing is spoken and no ad is shown.
		tts.getOnInitListener().onInit(TextToSpeech.ERROR);
		assertNull(tts.getLastSpokenText());
		assertEquals(ads, Host.adsShown());
		ShadowTextToSpeech failed = tts;
		// A second tap must shut down the failed engine and create a new one, which succeeds this
		// time, speaks the shown phrase and brings one ad.
		speak.performClick();
		assertTrue(failed.isShutdown());
		tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(phrase, tts.getLastSpokenText());
		assertEquals(ads + 1, Host.adsShown());

		screen.findViewById(R.id.imageView2).performClick();
		assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		controller.destroy();
		// Destroying the screen must shut down the last engine too.
		assertTrue(tts.isShutdown());
	}

	@Test
	public void humanToDogPlaysSoundsUntilItsTimeOrASecondTap() {
		ActivityController<PlayHumanToDog> controller = Robolectric.buildActivity(PlayHumanToDog.class, new Intent().putExtra("time", 3)).setup();
		Activity screen = controller.get();
		ImageView sound = screen.findViewById(R.id.imageView1);
		sound.performClick();
		assertNotNull(sound.getColorFilter());
		idleFor(2999);
		assertNotNull(sound.getColorFilter());
		// 2999 + 201 = 3200 ms in all, which lets the sound that began before the deadline finish
		// before the grey clears.
		idleFor(201);
		assertNull(sound.getColorFilter());
		// 400 ms sounds started at 0, 400, ... 2800 ms, the last one ending past the 3 s deadline
		assertEquals(8, sounds.size());
		// Index 6 started at 2400 ms and ended at 2800 ms, so it is already released; index 7 is
		// the last one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(6)).getState());

		// Second run: a tap 500 ms in stops playback at once, clears the grey and shows one ad.
		sound.performClick();
		idleFor(500);
		int ads = Host.adsShown();
		sound.performClick();
		assertNull(sound.getColorFilter());
		assertEquals(ads + 1, Host.adsShown());
		idleFor(5000);
		// Only the sounds this run started at 0 and 400 ms exist, 8 + 2 = 10, so stopping also
		// cancels any later plays.
		assertEquals(10, sounds.size());

		screen.findViewById(R.id.imageView2).performClick();
		assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		controller.destroy();
		// Index 9 is the last player, which destroy must release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(9)).getState());
	}

	@Test
	public void humanToDogPlaysOneSecondWhenTimeIsZeroOrMissing() {
		// A time of 0 and a missing extra both give one second: sounds at 0, 400 and 800 ms, three
		// in all, finished by 1200 ms.
		for (Intent intent : new Intent[] { new Intent().putExtra("time", 0), new Intent() }) {
			sounds.clear();
			Activity screen = Robolectric.buildActivity(PlayHumanToDog.class, intent).setup().get();
			screen.findViewById(R.id.imageView1).performClick();
			idleFor(1200);
			assertEquals(3, sounds.size());
			assertNull(((ImageView) screen.findViewById(R.id.imageView1)).getColorFilter());
		}
	}

}
