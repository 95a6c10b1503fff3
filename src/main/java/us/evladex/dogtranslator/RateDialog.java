/*
 * Shows a rate prompt that cannot be cancelled. Its rate view stores a "rating" flag of false in
 * the shared preferences named after the package, then opens this app's store page; the other view
 * just closes the prompt. showRateDialog stores the activity so the listeners can reach it after
 * the method returns.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class RateDialog {

	Activity activity;
	
	public void showRateDialog(Activity activity) {
		this.activity = activity;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.ask_about_rate);
		ImageView rate = (ImageView) dialog.findViewById(R.id.btn_dialog);
		rate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				SharedPreferences settings = RateDialog.this.activity.getSharedPreferences(RateDialog.this.activity.getPackageName(), Context.MODE_PRIVATE);
				// The flag is written before the store is opened, so it is saved even if no store
				// app handles the intent. commit writes synchronously.
				settings.edit().putBoolean("rating", false).commit();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + RateDialog.this.activity.getPackageName()));
					RateDialog.this.activity.startActivity(intent);
				} catch (Exception e) {
					dialog.dismiss();
				}
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.btn_dialog2);
		exit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
}
