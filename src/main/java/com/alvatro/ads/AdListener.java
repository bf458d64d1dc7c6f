/*
 * Callbacks for ad lifecycle events; the activity here calls onAdShowing, onAdError and
 * onAdClosed, each only when AdConfig has a listener set.
 */
package com.alvatro.ads;

public interface AdListener {

	public void noAdListener();
	public void onAdLoadingListener();
	public void onAdError(String error);
	public void onCloseListener();
	public void onAdLoadedListener();
	public void onAdClosed();
	public void onAdClickedListener();
	public void onAdExpandedListner();
	public void onIntegrationError(String error);
	public void onAdCached(AdConfig.AdType adType);
	public void onAdShowing();
		
}
