package com.alvatro.ads;

final class AbstractAdView$4 implements Runnable {
	
	final AbstractAdView this$0;
	final String val$response;
	
	AbstractAdView$4(AbstractAdView adview, String s) {
		this.this$0 = adview;
		this.val$response = s;
	}

	@Override
	public final void run() {
		this.this$0.videoError = false;
		AbstractAdView.access$4500(this.this$0, this.val$response);
	}
}
