package com.alvatro.ads;

/**
 * The library's settings: the listener that screens without their own listener report to, test
 * mode, which requests test ads, and caching of full-screen ads.
 */
public final class AdConfig {

	public enum AdType {
		interstitial, appwall, video, overlay, smartwall
	}

	/**
	 * Static, so every screen in the process shares these settings until they are changed.
	 */
	private static AdListener adListener;
	private static boolean testMode = false;
	/**
	 * When on, Main keeps fetched full-screen ads for showCachedAd instead of showing them.
	 */
	private static boolean cachingEnabled = false;

	public static AdListener getAdListener() {
		return adListener;
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setTestMode(boolean enabled) {
		testMode = enabled;
	}

	public static boolean isCachingEnabled() {
		return cachingEnabled;
	}

	public static void setCachingEnabled(boolean enabled) {
		cachingEnabled = enabled;
	}
}
