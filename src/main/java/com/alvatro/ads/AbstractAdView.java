package com.alvatro.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A full-screen video ad: plays one media file and ends the ad screen through the handler of
 * AdActivity (-3 when the video has ended, -4 when it cannot be had or played).
 */
abstract class AbstractAdView extends FrameLayout {

	final Handler handler;
	/**
	 * Set when the media file could not be downloaded or played; the check posted by start()
	 * then ends the ad screen.
	 */
	boolean videoError = false;
	private final ProgressDialog progressDialog;
	private VideoView videoView;

	AbstractAdView(Context context, Handler handler, ProgressDialog progressDialog) {
		super(context);
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	abstract void start();

	// Plays the media file at the given path or address.
	static void access$4500(AbstractAdView adView, String path) {
		adView.play(path);
	}

	// Ends the ad screen once the video failed; until it plays, checks again half a second later.
	static void access$5100(AbstractAdView adView) {
		if (adView.videoError) {
			AdLog.logError("Error occurred while downloading video ad.");
			adView.handler.sendEmptyMessage(-4);
		} else if (adView.videoView == null && !((Activity) adView.getContext()).isFinishing()) {
			adView.handler.postDelayed(new AbstractAdView$5(adView), 500L);
		}
	}

	private void play(String path) {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
			videoView = new VideoView(getContext());
			videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, android.view.Gravity.CENTER));
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					handler.sendEmptyMessage(-3);
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					AdLog.logError("Error occurred while playing video ad: " + what);
					handler.sendEmptyMessage(-4);
					return true;
				}
			});
			addView(videoView);
			videoView.setVideoPath(path);
			videoView.start();
		} catch (Exception e) {
			AdLog.logErrorWithCause("Error occurred while playing video ad.", e);
			handler.sendEmptyMessage(-4);
		}
	}
}
