package com.alvatro.ads;

final class AbstractAdView$5 implements Runnable {
	
	final AbstractAdView this$0;

	AbstractAdView$5(AbstractAdView adview) {
		this.this$0 = adview;
	}

	@Override
	public final void run() {
		AbstractAdView.access$5100(this.this$0);
	}
}
