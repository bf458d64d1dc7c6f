package com.alvatro.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's entry for full-screen ads (interstitial, app wall, smart wall, video, overlay),
 * for ads cached to show later, and for the 360 banner. The last one built is the one AdActivity
 * clears the cache through.
 */
public final class Main extends AdCacheStore {

	/**
	 * The last one built; static so AdActivity can reach it.
	 */
	static Main main;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The type of the answer parseAdJson is given.
	 */
	private AdConfig.AdType adType;
	private RelativeLayout banner360Layout;

	public Main(Context context) {
		super(context);
		main = this;
		enableSDK(context);
	}

	@Override
	public void startInterstitialAd(final AdConfig.AdType type) {
		// Listener calls are passed through the main-looper handler.
		final ListenerDispatcher dispatcher = new ListenerDispatcher(handler, AdConfig.getAdListener());
		try {
			if (!isSDKEnabled(context)) {
				dispatcher.onAdError("SDK is disabled.");
				return;
			}
			// MraidAdLoader, AppWallDialog and showAd set the next call time as an ad screen opens.
			if (getNextAdCallTime(context) > System.currentTimeMillis()
					|| (type == AdConfig.AdType.video && getNextVideoAdCallTime(context) > System.currentTimeMillis())) {
				AdLog.logWarning("Ad requested too soon: " + type);
				dispatcher.onAdError("Ad requested too soon.");
				return;
			}
			MraidSetup.checkNetwork(context);
			AdLog.logInfo("Getting " + type + " Ad>>");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(AdView.bannerTypeKey(), type.toString()));
			params.add(new BasicNameValuePair("supports", ConfigStore.getDeviceCapabilities(context) + ""));
			String url = Url.getUrl(AdConfig.isTestMode() ? Url.UrlKey.inapptes : Url.UrlKey.inappreq,
					AdView.inAppAdAddress(AdConfig.isTestMode()));
			MraidSetup request = new MraidSetup(context, new ResultCallback<String>() {

				@Override
				public void onSuccess(final String result) {
					// The answer arrives on the request thread and is handled on the main thread,
					// where adType is written just before parseAdJson reads it.
					handler.post(new Runnable() {

						@Override
						public void run() {
							AdLog.logInfo("Ad json:" + result);
							if (result == null || result.isEmpty()) {
								dispatcher.onAdError("Error occurred while retriving ad.");
								return;
							}
							adType = type;
							parseAdJson(result);
						}
					});
				}

				@Override
				public void onFailure() {
				}
			}, params, url, 0L, true);
			// The request runs on its own thread, named Main.
			new Thread(request, "Main").start();
		} catch (Exception e) {
			AdLog.logInfoWithCause("Request error", e);
			dispatcher.onAdError(e.getMessage());
		}
	}

	@Override
	protected void parseAdJson(final String json) {
		ListenerDispatcher dispatcher = new ListenerDispatcher(handler, AdConfig.getAdListener());
		try {
			if (AdConfig.isCachingEnabled()) {
				// Checked as JSON before it is kept.
				new JSONObject(json);
				// onAdCached fires only when saveJson reports the answer kept; a cached answer is
				// not shown now.
				if (saveJson(adType, json)) {
					dispatcher.onAdCached(adType);
				}
				return;
			}
			showAd(adType, json, dispatcher);
		} catch (Exception e) {
			AdLog.logInfoWithCause("error occurred while parsing ad", e);
			// Any failure, including an answer that is not JSON, is reported as a retrieval error.
			dispatcher.onAdError("Error occurred while retriving ad.");
		}
	}

	@Override
	public void showCachedAd(final AdConfig.AdType type) throws Exception {
		// isAdAvilable evicts an expired ad.
		if (isAdAvilable(type)) {
			showAd(type, getJson(type), new ListenerDispatcher(handler, AdConfig.getAdListener()));
		} else {
			AdLog.logInfo("No cached ad: " + type);
		}
	}

	private void showAd(AdConfig.AdType type, String json, ListenerDispatcher dispatcher) throws Exception {
		JSONObject response = new JSONObject(json);
		switch (type) {
		case interstitial:
			new MraidAdLoader(context, response, dispatcher);
			break;
		case smartwall:
			setSmartWallAd(true);
			AppWallDialog.handleResponse(context, response, dispatcher);
			break;
		case appwall:
			AppWallDialog.handleResponse(context, response, dispatcher);
			break;
		default:
			// A video ad names its document as content, an overlay ad its image.
			AdResponse adResponse = new AdResponse(context, response);
			String url = "";
			try {
				adResponse.parseBannerAd();
				// A missing banner type leaves url empty, so the answer's error code and message
				// are dispatched instead.
				url = type == AdConfig.AdType.video ? adResponse.getContent() : adResponse.getImageUrl();
			} catch (JSONException e) {
				AdLog.init();
			}
			if (url.isEmpty()) {
				dispatcher.dispatchError(adResponse.getErrorCode(), adResponse.getErrorMessage());
				return;
			}
			// The wait times start only when a screen is about to open.
			setNextAdCallTime(context);
			if (type == AdConfig.AdType.video)
				setNextVideoAdCall();
			Intent intent = AdActivity.newIntent(context, type, url);
			// setFlags replaces any earlier flags. NEW_TASK lets the screen start from a context
			// that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	public void start360BannerAd(final Activity activity) {
		try {
			if (getNext360AdCallTime() > System.currentTimeMillis()) {
				AdLog.logWarning("360 banner requested too soon.");
				return;
			}
			// The earlier 360 banner in this activity is removed first, so only one is shown.
			remove360BannerAd(activity);
			// The wait starts before the load, so a failed load still counts as a call.
			setNext360AdCallTime();
			AdView adView = new AdView(activity, AdConfig.getAdListener());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(PLACEMENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			banner360Layout = new RelativeLayout(activity);
			banner360Layout.addView(adView, params);
			activity.addContentView(banner360Layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adView.loadAd();
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error occurred while showing 360 banner.", e);
		}
	}

	@Override
	public void remove360BannerAd(Activity activity) {
		try {
			// Removed only when it belongs to the given activity; a banner in another activity is
			// left alone.
			if (banner360Layout != null && banner360Layout.getContext() == activity) {
				((ViewGroup) banner360Layout.getParent()).removeView(banner360Layout);
				banner360Layout.removeAllViews();
				banner360Layout = null;
			}
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error occurred while removing 360 banner.", e);
		}
	}
}
