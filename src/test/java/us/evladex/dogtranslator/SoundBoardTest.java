/*
 * Checks the two sound boards, Faces and Positions, under Robolectric. setUp prepares the host and
 * stores each MediaPlayer the app creates into player, so the assertions always see the newest
 * one. playsEachImage drives one board through all nine images in order and checks the sound, the
 * grey filter, the ad count and the back button. The last test lets a sound run to its end before
 * tapping again.
 */
package us.evladex.dogtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Faces and Positions: nine images that each play their own sound. */
@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest {

	/**
	 * Index i is the image whose sound must be sounds[i]; imageView0 is left out because it leads
	 * back to the launcher.
	 */
	private static final int[] IMAGES = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9 };

	private MediaPlayer player;

	@Before
	public void setUp() {
		Host.setUp();
		// Each creation overwrites player, so after a tap it holds the most recently created
		// player.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	/** Taps each image, then its neighbour, which stops the sound and clears the grey; the tapped image decides the ad. */
	private void playsEachImage(Class<? extends Activity> board, int[] sounds, List<Integer> adOnStop) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(board).setup();
		Activity screen = controller.get();
		for (int i = 0; i < IMAGES.length; i++) {
			ImageView image = screen.findViewById(IMAGES[i]);
			image.performClick();
			assertEquals(sounds[i], shadowOf(player).getSourceResId());
			assertTrue(player.isPlaying());
			assertNotNull(image.getColorFilter());
			int ads = Host.adsShown();
			// (i + 1) % 9 wraps around, so the last image is stopped by tapping the first.
			screen.findViewById(IMAGES[(i + 1) % 9]).performClick();
			assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
			assertNull(image.getColorFilter());
			// adOnStop holds the 1-based number of the neighbour tapped: for i = 1 the neighbour
			// index is 2 and its number is 3, which is in the Faces list, so that tap must add
			// exactly one ad.
			assertEquals(adOnStop.contains((i + 1) % 9 + 1) ? ads + 1 : ads, Host.adsShown());
		}
		screen.findViewById(R.id.imageView0).performClick();
		assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		controller.destroy();
		// Destroying the activity must release the last player, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void facesPlayTheirOwnSounds() {
		playsEachImage(Faces.class, new int[] { R.raw.veaa, R.raw.a2, R.raw.ts, R.raw.bv, R.raw.vcxvn, R.raw.fv,
				R.raw.bvcbvc, R.raw.a6, R.raw.grsf }, Arrays.asList(3, 5, 7, 9));
	}

	@Test
	public void positionsPlayTheirOwnSounds() {
		playsEachImage(Positions.class, new int[] { R.raw.a8, R.raw.hbd, R.raw.a9, R.raw.cd, R.raw.a10, R.raw.a19,
				R.raw.bv, R.raw.ea0, R.raw.ukg }, Arrays.asList(2, 3, 5, 7, 9));
	}

	@Test
	public void soundThatEndsClearsItsGreyAndNextTapPlaysAgain() {
		for (Class<? extends Activity> board : List.of(Faces.class, Positions.class)) {
			Activity screen = Robolectric.buildActivity(board).setup().get();
			ImageView image = screen.findViewById(R.id.imageView4);
			image.performClick();
			// 400 ms is the duration that Host.setUp gives every media source, so by then the
			// sound has completed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertNull(image.getColorFilter());
			MediaPlayer ended = player;
			image.performClick();
			// The second tap needs a fresh player, and the finished one must already be released.
			assertTrue(player != ended && player.isPlaying());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
			assertNotNull(image.getColorFilter());
		}
	}

}
