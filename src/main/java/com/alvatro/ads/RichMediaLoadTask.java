package com.alvatro.ads;

/**
 * Loads the callback's AdView's rich media ad on whatever thread runs it; callers post it to the
 * AdView's handler.
 */
final class RichMediaLoadTask implements Runnable {
	final MraidScriptCallback callback;

	RichMediaLoadTask(MraidScriptCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.adView.loadRichMediaAd();
	}
}
