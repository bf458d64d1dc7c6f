package com.alvatro.ads;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

final class AbstractAdView$8 implements ResultCallback<String> {
	
	final AbstractAdView this$0;
	final String url;
	String pathName;

	AbstractAdView$8(AbstractAdView adview, String s) {
		this.this$0 = adview;
		this.url = s;
		this.pathName = "";
	}

	@Override
	public final void onSuccess(final String _filePath) {
		new StringBuilder("Video file: ").append(_filePath);
		AdLog.init();
		try {
			String s = _filePath;
			if (s == null || s.equals("")) {
				AdLog.logError("Not able to download video");
				this.this$0.videoError = true;
			} else {
				this.this$0.handler.post(new Runnable() {

					@Override
					public final void run() {
						AbstractAdView.access$4500(this$0, _filePath);
					}
				});
			}
		} catch (Exception exception) {
			AdLog.logErrorWithCause("Error occured while download video", exception);
			this.this$0.videoError = true;
		}
	}

	@Override
	public final void onFailure() {
		try {
			File file = Environment.getExternalStorageDirectory();
			file = new File(file, "ap_video");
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
							URL url = new URL(AbstractAdView$8.this.url);
							URLConnection connection = url.openConnection();
							connection.setConnectTimeout(7000);
							connection.setReadTimeout(7000);
							connection.connect();
							AdLog.logInfo("Content-length: " + connection.getContentLength());
							inputStream = connection.getInputStream();
							File file = new File(pathName, "ad_video.mp4");

							try {
								if (file.exists())
									file.delete();
							} catch (Exception e) {
								new StringBuilder("error in file deletion: ").append(e.getMessage());
								AdLog.init();
							}

							outputStream = new FileOutputStream(file);
							byte[] buffer = new byte[1024];
							int i = 0;

							while ((i = inputStream.read(buffer)) > 0)
								outputStream.write(buffer, 0, i);

							outputStream.close();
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
					onSuccess(null);
				}
			}, "abs_dwn_video");
			thread.start();
			return;
		} catch (Exception exception1) {
			AdLog.logWarning(( new StringBuilder("Exception Thrown: ")).append(
					exception1.getMessage()).toString());
		} catch (Throwable throwable) {
			AdLog.logWarning(( new StringBuilder("Throwable: ")).append(
					throwable.getMessage()).toString());
		}
		onSuccess(null);
	}
}
