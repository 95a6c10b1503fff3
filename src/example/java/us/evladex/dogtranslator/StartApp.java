/*
 * Opens the app's launcher activity under Robolectric and prints its screen as text. start looks
 * up the launch intent for the app's own package and loads the activity class that the intent
 * names. It creates that activity through setup with the same intent, prints its title, and passes
 * the window's content view to print.
 */
package us.evladex.dogtranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity that the
 * manifest names, then prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("us.evladex.dogtranslator");
		// The intent names its activity only as a class name, so the class is loaded by
		// reflection; asSubclass throws if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Screen " + launcher.getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().findViewById(android.R.id.content));
	}

	/**
	 * Walks the view tree depth first in child order, printing text and image views as it meets
	 * them; leaves of any other kind print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  text \"" + ((TextView) view).getText() + "\"");
		} else if (view instanceof ImageView) {
			int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println("  image " + view.getResources().getResourceEntryName(view.getId())
					+ " shows " + view.getResources().getResourceEntryName(image));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

}
