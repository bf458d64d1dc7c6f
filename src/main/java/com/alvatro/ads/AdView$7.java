package com.alvatro.ads;

final class AdView$7 implements ResultCallback {
	final AdView adView;

	AdView$7(AdView adview) {
		adView = adview;
	}

	@Override
	public final void onSuccess(Object obj) {
		adView.handler.post(new AdView$7$1(this));
	}

	@Override
	public final void onFailure() {
		try {
			Thread thread = new Thread(new AdView$7$2(this), "mraid");
			thread.setPriority(10);
			thread.start();
			return;
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error while getting mraid: ", e);
		}
		adView.handler.post(new AdView$7$1(this));
	}
}
