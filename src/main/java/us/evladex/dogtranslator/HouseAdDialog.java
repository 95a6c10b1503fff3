/*
 * Shows a modal dialog without a title that displays a bitmap supplied by the caller. A tap on the
 * icon or the install view opens the store page for the given app id. Call show first, because it
 * stores the activity and id that onClick later reads.
 */
package us.evladex.dogtranslator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class HouseAdDialog implements View.OnClickListener {

	Activity activity;
	String appId;
	Bitmap bitmap;
	Dialog dialog;
	
	public void show(Activity activity, String appId, Bitmap bitmap) {
		this.activity = activity;
		this.appId = appId;
		this.bitmap = bitmap;
		
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cannot close this dialog; only the close view, the icon or the install view
		// dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.house_ads);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.install).setOnClickListener(this);
		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setOnClickListener(this);
		icon.setImageBitmap(bitmap);
		dialog.show();
	}

	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme needs a store app to handle it. If none does, startActivity
			// throws, the exception is swallowed and the dialog still closes.
			intent.setData(Uri.parse("market://details?id=" + appId));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
		dialog.dismiss();
	}
	
	
}
