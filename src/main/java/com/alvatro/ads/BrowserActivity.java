package com.alvatro.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The library's in-app browser: shows the page at the intent's data. The page's script asks for a
 * calendar event through the bridge below; the event goes to CalendarEvent.
 */
public class BrowserActivity extends Activity {

	static final String BRIDGE_NAME = "adBrowser";
	private WebView webView;

	Object jsBridge = new Object() {
		// The page's script calls this on a WebView background thread, so the work is moved to the
		// UI thread, where it starts the calendar activity.
		@JavascriptInterface
		public final void createCalendarEvent(final String json) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						CalendarEvent.addCalendarEvent(BrowserActivity.this, json);
					} catch (ActivityNotFoundException e) {
						AdLog.logErrorWithCause("No calendar found to add the event.", e);
					} catch (Exception e) {
						AdLog.logErrorWithCause("Error occurred while adding calendar event.", e);
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Uri uri = getIntent().getData();
		// With no address there is nothing to load, so the screen closes at once.
		if (uri == null) {
			AdLog.logError("No page to show in browser.");
			finish();
			return;
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links the page follows open here as well.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(jsBridge, BRIDGE_NAME);
		setContentView(webView);
		webView.loadUrl(uri.toString());
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate finished early.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
