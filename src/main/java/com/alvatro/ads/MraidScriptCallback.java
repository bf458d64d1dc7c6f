package com.alvatro.ads;

/**
 * Fetches the script a rich media banner needs (onFailure), then loads the banner.
 */
final class MraidScriptCallback implements ResultCallback {
	final AdView adView;

	MraidScriptCallback(AdView adview) {
		adView = adview;
	}

	@Override
	public final void onSuccess(Object obj) {
		adView.handler.post(new RichMediaLoadTask(this));
	}

	/**
	 * Starts the script fetch; only when its thread cannot be started does the banner load at
	 * once, without a script.
	 */
	@Override
	public final void onFailure() {
		try {
			// The fetch does network I/O, which Android does not allow on the main thread.
			Thread thread = new Thread(new MraidScriptFetchTask(this), "mraid");
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
			return;
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error while getting mraid: ", e);
		}
		adView.handler.post(new RichMediaLoadTask(this));
	}
}
