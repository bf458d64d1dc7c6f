package com.alvatro.ads;

final class AdView$7$1 implements Runnable {
	final AdView$7 this$1;

	AdView$7$1(AdView$7 adview7) {
		this$1 = adview7;
	}

	@Override
	public final void run() {
		this$1.adView.loadRichMediaAd();
	}
}
