package com.alvatro.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows a rich media ad's content with the stored script: as a banner inside an AdView, or full
 * screen inside AdActivity. Once its page has loaded it shows the close control
 * (CloseClickListener), and closing tells the ad's close address, then removes the banner or has
 * AdActivity finish.
 */
final class MraidView extends AbstractWebView implements AbstractWebView.CloseListener {

	// AdActivity's handler messages.
	private static final int READY = 0;
	/**
	 * CLOSED and FAILED are negative, so they never equal READY.
	 */
	private static final int CLOSED = -3;
	private static final int FAILED = -4;

	private AdView adView;
	private ListenerDispatcher listener;
	private Handler activityHandler;
	private boolean ready;

	// A rich media banner, shown with the script banners use (ConfigStore.getReferrer).
	MraidView(Context context, AdView adView, AdResponse adResponse, ListenerDispatcher listener) {
		super(context);
		this.adView = adView;
		this.listener = listener;
		setLayoutParams(new FrameLayout.LayoutParams(adView.getAdWidth(), adView.getAdHeight()));
		// A null or empty stored script adds no script tag, so the banner shows bare content.
		show(adResponse, ConfigStore.getReferrer());
	}

	// A full-screen ad, shown with the script full-screen ads use (ConfigStore.getJs); handler
	// hears READY when it can be shown, FAILED when it cannot, CLOSED when it is closed.
	MraidView(Activity activity, AdResponse adResponse, Handler handler) {
		super(activity);
		this.activityHandler = handler;
		// With no response nothing is loaded, so neither READY nor CLOSED follow FAILED.
		if (adResponse == null) {
			AdLog.logError("No ad to show.");
			handler.sendEmptyMessage(FAILED);
			return;
		}
		show(adResponse, ConfigStore.getJs());
	}

	private void show(AdResponse adResponse, String script) {
		adInfo = adResponse;
		closeListener = this;
		// A transparent background, so the host shows through the ad's empty areas.
		setBackgroundColor(0);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// The script and the ad's content need JavaScript.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new Client());
		// A positive template id shows the template; otherwise the rich media content is shown.
		String content = adResponse.getTemplateId() > 0 ? adResponse.getTemplate() : adResponse.getRichMediaContent();
		String scriptTag = script == null || script.isEmpty() ? "" : "<script>" + script + "</script>";
		// The default type and encoding: an HTML page.
		loadDataWithBaseURL(null, scriptTag + content, null, null, null);
	}

	private final class Client extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// onPageFinished can fire more than once; only the first counts, so READY and
			// onAdLoadedListener are sent once.
			if (ready) {
				return;
			}
			ready = true;
			if (adView != null) {
				adView.handler.sendEmptyMessage(READY);
				listener.onAdLoadedListener();
			} else {
				activityHandler.sendEmptyMessage(READY);
			}
			// Runs once the view is in a window.
			post(new Runnable() {

				@Override
				public void run() {
					showCloseControl(new CloseClickListener());
				}
			});
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			AdLog.logError("Error while loading rich media ad: " + description);
			// The page finish that follows the error is not taken as a loaded ad.
			ready = true;
			if (adView != null) {
				// The banner handler gets View.GONE here, not FAILED.
				adView.handler.sendEmptyMessage(View.GONE);
				listener.onAdError(description);
			} else {
				activityHandler.sendEmptyMessage(FAILED);
			}
		}

		// Links the ad opens go to the browser.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				IntentLauncher.openInBrowser(getContext(), url);
				// Full-screen views have no listener.
				if (listener != null) {
					listener.onAdClickedListener();
				}
			} catch (Exception e) {
				AdLog.logInfoWithCause("Error while opening ad link", e);
			}
			// true keeps the WebView from loading the link itself, even when opening the browser
			// failed.
			return true;
		}
	}

	private final class CloseClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View view) {
			handleClick();
		}
	}

	// The close control's click.
	void handleClick() {
		// Posted, so closing runs after the click has been handled.
		post(new CloseTask());
	}

	@Override
	public void onClose(AbstractWebView view, String closeParam) {
		if (closeParam != null && !closeParam.isEmpty()) {
			// The close address is told on its own thread and not awaited, so closing goes on
			// whether or not that request succeeds.
			new Thread(new HttpFetchTask(ConfigStore.getLocaleTag(), closeParam), "close").start();
		}
		if (adView != null) {
			// Removed before it is destroyed, and only then is the listener told.
			adView.removeView(this);
			destroy();
			listener.onCloseListener();
		} else {
			activityHandler.sendEmptyMessage(CLOSED);
		}
	}

	final boolean isAttached() {
		// isAttachedToWindow exists from API 19; older versions check for a window token.
		if (Build.VERSION.SDK_INT >= 19) {
			return isAttachedToWindow();
		}
		return getWindowToken() != null;
	}
}
