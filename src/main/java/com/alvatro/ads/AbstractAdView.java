package com.alvatro.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A full-screen video ad: plays one media file and ends the ad screen through the handler of
 * AdActivity (-3 when the video has ended, -4 when it cannot be had or played).
 */
abstract class AbstractAdView extends FrameLayout {

	/**
	 * Takes the end messages -3 and -4 and runs the posted tasks; play() is posted to it, so the
	 * video view is built on its thread.
	 */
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

	// Ends the ad screen once the video failed; until it plays, checks again half a second later.
	private void checkVideoError() {
		if (videoError) {
			AdLog.logError("Error occurred while downloading video ad.");
			handler.sendEmptyMessage(-4);
		} else if (videoView == null && !((Activity) getContext()).isFinishing()) {
			handler.postDelayed(new ErrorCheckTask(), 500L);
		}
	}

	private void play(String path) {
		try {
			// The progress dialog goes before the video shows; it may be null.
			if (progressDialog != null)
				progressDialog.dismiss();
			videoView = new VideoView(getContext());
			videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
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
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// onCompletion and send -3 after the -4.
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

	// Plays the media file at the given path or address.
	final class PlayTask implements Runnable {

		final String path;

		PlayTask(String path) {
			this.path = path;
		}

		@Override
		public final void run() {
			// Clears an earlier failure before this attempt.
			videoError = false;
			play(path);
		}
	}

	final class ErrorCheckTask implements Runnable {

		@Override
		public final void run() {
			checkVideoError();
		}
	}

	// Downloads the media file named by the video ad document; onFailure starts the download and
	// onSuccess plays the file, or marks the video failed when there is none.
	final class VideoDownload implements ResultCallback<String> {

		final String url;
		/**
		 * The directory the file is saved to; it stays empty when the directory could not be made.
		 */
		String pathName;

		VideoDownload(String url) {
			this.url = url;
			this.pathName = "";
		}

		/**
		 * Called on the download thread. Playing is posted to the handler so the view is built on
		 * its thread. A null or empty path marks the video failed, and checkVideoError reports
		 * that.
		 */
		@Override
		public final void onSuccess(final String filePath) {
			new StringBuilder("Video file: ").append(filePath);
			AdLog.init();
			try {
				if (filePath == null || filePath.equals("")) {
					AdLog.logError("Not able to download video");
					videoError = true;
				} else {
					handler.post(new Runnable() {

						@Override
						public final void run() {
							play(filePath);
						}
					});
				}
			} catch (Exception exception) {
				AdLog.logErrorWithCause("Error occured while download video", exception);
				videoError = true;
			}
		}

		@Override
		public final void onFailure() {
			try {
				File file = Environment.getExternalStorageDirectory();
				file = new File(file, "ap_video");
				// An existing ap_video directory is renamed aside, e.g. to ap_video followed by
				// the current milliseconds, then deleted and made again, so each download starts
				// in an empty directory.
				if (file.exists() && file.isDirectory()) {
					File file1 = new File((new StringBuilder()).append(file.getAbsolutePath()).append(System.currentTimeMillis()).toString());
					new StringBuilder("File renamed: ").append(file.renameTo(file1));
					AdLog.init();
					ConfigStore.deleteRecursively(file1);
					file.mkdirs();
					pathName = file.getAbsolutePath();
				} else if (file.mkdirs()) {
					pathName = file.getAbsolutePath();
				}
				Thread thread = new Thread(new Runnable() {

					@Override
					public final void run() {
						try {
							InputStream inputStream = null;
							FileOutputStream outputStream = null;

							try {
								URL url = new URL(VideoDownload.this.url);
								URLConnection connection = url.openConnection();
								// 7 second connect and read timeouts; when either runs out, the
								// catch below takes it and the video is marked failed.
								connection.setConnectTimeout(7000);
								connection.setReadTimeout(7000);
								connection.connect();
								AdLog.logInfo("Content-length: " + connection.getContentLength());
								inputStream = connection.getInputStream();
								File file = new File(pathName, "ad_video.mp4");

								try {
									// An earlier file is deleted first; a failure here is only
									// logged.
									if (file.exists())
										file.delete();
								} catch (Exception e) {
									new StringBuilder("error in file deletion: ").append(e.getMessage());
									AdLog.init();
								}

								outputStream = new FileOutputStream(file);
								byte[] buffer = new byte[1024];
								int i = 0;

								// Stops at the end of the stream, when read returns -1; copies in
								// 1024 byte chunks.
								while ((i = inputStream.read(buffer)) > 0)
									outputStream.write(buffer, 0, i);

								outputStream.close();
								// Reports the path and returns, skipping the onSuccess(null)
								// below.
								onSuccess(file.getAbsolutePath());
								return;
							} catch (SocketTimeoutException ste) {
								AdLog.logWarning("SocketTimeoutException Thrown: " + ste.getMessage());
							} catch (MalformedURLException murle) {
								AdLog.logWarning("MalformedURLException Thrown: " + murle.getMessage());
							} catch (IOException ioe) {
								AdLog.logWarning("IOException Thrown: " + ioe.getMessage());
							} catch (Exception e) {
								AdLog.logWarning("Exception Thrown: " + e.getMessage());
							} finally {
								try {
									if (outputStream != null)
										outputStream.close();
									if (inputStream != null)
										inputStream.close();
								} catch (IOException e) {
								}
							}
						} catch (Throwable throwable) {
							throw throwable;
						}
						// Reached after any caught failure: the null path marks the video failed.
						onSuccess(null);
					}
				}, "abs_dwn_video");
				// The download runs on its own thread, so onFailure returns at once.
				thread.start();
				return;
			} catch (Exception exception1) {
				AdLog.logWarning(( new StringBuilder("Exception Thrown: ")).append(
						exception1.getMessage()).toString());
			} catch (Throwable throwable) {
				AdLog.logWarning(( new StringBuilder("Throwable: ")).append(
						throwable.getMessage()).toString());
			}
			// Reached only when setting up the directory or the thread threw.
			onSuccess(null);
		}
	}
}
