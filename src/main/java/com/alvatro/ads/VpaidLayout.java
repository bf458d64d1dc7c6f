package com.alvatro.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The video ad screen: reads the video ad document at its Uri, downloads the media file it names
 * and plays it.
 */
final class VpaidLayout extends AbstractAdView {

	private final XmlParser parser;
	private final Uri uri;
	/**
	 * A media file already on the device; when null, the one named by the document is downloaded.
	 */
	private final String mediaPath;

	VpaidLayout(Context context, XmlParser parser, Handler handler, Uri uri, String mediaPath,
			ProgressDialog progressDialog) {
		super(context, handler, progressDialog);
		this.parser = parser;
		this.uri = uri;
		this.mediaPath = mediaPath;
	}

	@Override
	void start() {
		// A file already on the device plays at once, with no network read.
		if (mediaPath != null) {
			handler.post(new PlayTask(mediaPath));
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URLConnection connection = new URL(uri.toString()).openConnection();
					// 7 s to connect and 7 s for each read; a timeout lands in the catch and sets
					// videoError.
					connection.setConnectTimeout(7000);
					connection.setReadTimeout(7000);
					InputStream inputStream = connection.getInputStream();
					String mediaFile;
					// The stream is closed even when parsing throws.
					try {
						mediaFile = parser.getMediaFile(inputStream);
					} finally {
						inputStream.close();
					}
					if (mediaFile == null) {
						AdLog.logError("No media file in video ad.");
						videoError = true;
					} else {
						// onFailure starts the download; the file then plays on the handler's thread.
						new VideoDownload(mediaFile).onFailure();
					}
				} catch (Exception e) {
					AdLog.logErrorWithCause("Error occurred while reading video ad.", e);
					videoError = true;
				}
			}
		}, "vpaid_xml").start();
		// Posted right away, without waiting for the reading thread.
		handler.post(new ErrorCheckTask());
	}
}
