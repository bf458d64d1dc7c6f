package com.alvatro.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the overlay ad's image, whose address is the data of AdActivity's intent, over the app.
 * It finishes its AdActivity when it closes or the image cannot be had.
 */
final class OverlayDialog extends Dialog implements DialogInterface.OnDismissListener {

	private final AdActivity activity;
	private final ImageView imageView;

	OverlayDialog(AdActivity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back closes the overlay, and so finishes the activity; touches outside it do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(this);
		imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		setContentView(imageView);

		Uri uri = activity.getIntent().getData();
		// An intent without data gives an empty address.
		new ImageDownloadTask(uri == null ? "" : uri.toString(), new ResultCallback<Bitmap>() {

			@Override
			public void onSuccess(Bitmap bitmap) {
				// The image can arrive after the activity has begun finishing; then the dialog is
				// never shown.
				if (OverlayDialog.this.activity.isFinishing())
					return;
				// A null image counts as an error: the activity finishes and the listener hears
				// onAdError.
				if (bitmap == null) {
					AdLog.logError("Error occurred while loading overlay ad.");
					OverlayDialog.this.activity.finish();
					if (AdConfig.getAdListener() != null)
						AdConfig.getAdListener().onAdError("Error occurred while loading overlay ad.");
					return;
				}
				imageView.setImageBitmap(bitmap);
				// Shown only once the image is set, so no empty dialog appears.
				show();
				if (AdConfig.getAdListener() != null)
					AdConfig.getAdListener().onAdShowing();
			}

			@Override
			public void onFailure() {
			}
		}).execute(new String[0]);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
