/*
 * Shows one ad, described by an AdResponse, inside a WebView and reports what happens to it. The
 * constructor sets up the view and installs a WebViewClient. It then loads either a URL or HTML
 * built from the ad's fields, chosen by content type and format. Page callbacks report impression
 * or error status through requestAd and the ListenerDispatcher, and fire the impression notifiers
 * once on a background thread. Touches either set the clicked flag or run the configured click
 * action; openUrl and handleClick then open the browser, report the click, fire the click
 * notifiers and reset the AdView's fetch fields.
 */
package com.alvatro.ads;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * The <code>ImageBanner</code> class is an extension of the WebView class which 
 * represents an Image Banner Ad.
 */
final class ImageBanner extends WebView {

	/**
	 * The AdResponse object.
	 */
	private AdResponse adData;

	/**
	 * The AdCallback object.
	 */
	private AdViewBase.AdCallback animationListener;

	/**
	 * This boolean 'clicked' indicates whether the banner has been clicked.
	 */
	private boolean clicked;

	/**
	 * Set when the content fails to load, so the page finish the WebView still reports after the
	 * error is not taken as a loaded ad.
	 */
	private boolean loadFailed;

	/**
	 * This boolean indicates whether or not this AdView is running inside InAppView.
	 */
	private boolean inApp;

	/**
	 * A ListenerDispatcher object.
	 */
	private ListenerDispatcher listener;

	/**
	 * A reference to the AdView object.
	 */
	private AdView adView;

	/**
	 * Creates an ImageBanner object.
	 */
	public ImageBanner(final Context context, final int AdWidth, final int AdHeight,
			final Handler progressHandler, AdResponse adData,
			AdViewBase.AdCallback animationListener, boolean inAppView, AdView adView) throws Exception {
		super(context);
		// Any exception during setup is logged, reported as a banner error and rethrown, so the
		// caller never receives a banner whose setup failed.
		try {
			// Assigning message Handler to the listener.
			listener = adView.messageHandler;
			// inApp decides whether requestAd sends any status and whether openUrl opens the URL
			// directly without the click redirect.
			this.inApp = inAppView;
			this.animationListener = animationListener;
			this.adView = adView;
			// adData is kept because the WebViewClient callbacks, touch handling and openUrl all
			// read it after construction.
			this.adData = adData;
			setVerticalScrollBarEnabled(false);
			setHorizontalScrollBarEnabled(false);
			final WebSettings settings = getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setUseWideViewPort(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(false);

			// The plugin setting is applied only on API 8 and above, and any Throwable is
			// swallowed so a platform without it does not abort setup.
			try{
				if (Build.VERSION.SDK_INT >= 8) 
					settings.setPluginState(WebSettings.PluginState.ON);
			}catch(Throwable t){}

			// An ARGB value of 0 is fully transparent, so whatever lies behind the banner shows
			// through until the content paints.
			setBackgroundColor(0);
			setWebViewClient(new WebViewClient(){
                @Override
                public final void onLoadResource(WebView vw, String url) {
										// After a tap, the first resource whose URL differs from
										// the ad content is treated as the click target. It is
										// opened externally and loading stops so the landing page
										// is not shown in the banner. openUrl resets clicked, so
										// only one such resource per tap is taken.
										if(clicked){
											if(!url.equals(adData.getContent())) {
												// Clicked current ad to open landing page in external browser.
												openUrl(url);
                                                
                                                // Stop loading of the current ad.
                                                stopLoading();
												return;
											}
										}
										// Before any tap, or for the ad content URL itself, the
										// resource loads as usual.
										super.onLoadResource(vw, url);
                    }

                    @Override
                    public final boolean shouldOverrideUrlLoading(WebView vw, String url) {
										// The same click check applies to navigations; returning
										// true tells the WebView the host has handled the URL.
										if(clicked){
											if(!url.equals(adData.getContent())) {
												// Clicked current ad to open landing page in external browser.
												openUrl(url);
												return true;
											}
										}
                    	// Navigations that are not clicks are loaded inside this same view.
                    	vw.loadUrl(url);
                      return true;
                    }

                    @Override
                    public final void onReceivedError(WebView vw, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(vw, errorCode, description, failingUrl);
						// The flag is set before reporting, so a later onPageFinished for the
						// failed load returns early instead of counting an impression.
						loadFailed = true;
						// Report the error status.
						requestAd(AdViewBase.EVENT_BANNER_ERROR);
						// The progress handler gets View.GONE as the message code, but only when a
						// handler was supplied.
						if(progressHandler != null) {
							progressHandler.sendEmptyMessage(View.GONE);
							AdLog.init();
						}
						listener.onAdError(description);
                    }

                    @Override
                    public final void onPageFinished(WebView vw, String url){
						// After an error, no impression, progress message or loaded callback is
						// sent.
						if(loadFailed) {
							return;
						}
						String newDelKeys[];
						// The progress handler gets View.VISIBLE as the message code.
						if(progressHandler != null) {
							progressHandler.sendEmptyMessage(View.VISIBLE);
						}
						try {
							requestAd(AdViewBase.EVENT_BANNER_IMPRESSION);
							if(adData.getImpressionNotifiers() != null && adData.getImpressionNotifiers().length > 0){
								newDelKeys = adData.getImpressionNotifiers();
								HttpFetchTask httpFetchTask = new HttpFetchTask(ConfigStore.getLocaleTag(), newDelKeys);
								Thread delThreadInt = new Thread(httpFetchTask,decodeString(861,-encodedStrings[24],encodedStrings[78]));
								// Run the thread.
								delThreadInt.start();
								adData.setImpressionNotifiers(null);
							}
						}catch(Exception e) {
							AdLog.logInfoWithCause(decodeString(257,encodedStrings[557],encodedStrings[0]), e);
						}
						AdLog.init();
						listener.onAdLoadedListener();
                    }
            });
			// On API 11 and above, a public method taking (int, Paint) is looked up by name and
			// called with 1 and null. A missing method is ignored silently and other failures are
			// printed; setup continues in every case.
			if(Build.VERSION.SDK_INT>=11) {
				try {
					Method Labelpaint = this.getClass().getMethod(decodeString(299,encodedStrings[1],encodedStrings[5]), int.class, Paint.class);
					Labelpaint.invoke(this, 1, null);
				} catch (NoSuchMethodException e) 
				{
				}
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} 
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// The layout size comes from the AdView's dimensions. The AdWidth and AdHeight
			// arguments are used only inside the generated HTML.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.adView.getAdWidth(),this.adView.getAdHeight());
			setLayoutParams(params);
			// Check if HTML is present in ImageBanner and load accordingly.
			if (adData.getContentType() == 4){
				if(adData.getContent() == null || 
						adData.getContent().isEmpty()){
					throw new NullPointerException
					(decodeString(182,-encodedStrings[191],encodedStrings[395]));
				}
				loadUrl(adData.getContent());
			}
			else if (adData.getContentType() > 0) {			
				// For other positive content types, the ad content is appended to a prefix that
				// embeds AdWidth and AdHeight. It is loaded as data with no base URL and no
				// history URL.
				String adString = decodeString(529,encodedStrings[94]-1,encodedStrings[73]) + 
						AdWidth + 
						decodeString(102,-encodedStrings[92],encodedStrings[38]) + 
						AdHeight + 
						decodeString(665,-encodedStrings[191],encodedStrings[38]);
				loadDataWithBaseURL(null, adString + adData.getContent(), 
						decodeString(565,encodedStrings[17],encodedStrings[20]), decodeString(557,encodedStrings[31]+1,encodedStrings[395]), null);
			}
			else {
				// For content type 0 or below, the format string selects one of two templates. The
				// first embeds the banner id twice and the ad size, then adds an image, a text
				// block and a link.
				if (adData.getFormat().equals(decodeString(553,variant&0x17f,encodedStrings[20]))) {
					String htmlImageBanner = decodeString(760,encodedStrings[20],encodedStrings[73]);
					htmlImageBanner += adData.getBannerId();
					htmlImageBanner += decodeString(568,variant&0x17f,encodedStrings[38]);
					htmlImageBanner += decodeString(encodedStrings[395],encodedStrings[557],encodedStrings[73]);
					htmlImageBanner += adData.getBannerId();
					htmlImageBanner += decodeString(432,encodedStrings[17],encodedStrings[38]);
					htmlImageBanner += AdWidth;
					htmlImageBanner += decodeString(102,-encodedStrings[92],encodedStrings[38]);
					htmlImageBanner += AdHeight;
					htmlImageBanner += decodeString(288,-encodedStrings[503],encodedStrings[38]);
					
					// The image fragment wraps the ad's image source.
					final String htmlImageSrc = decodeString(172,encodedStrings[147],encodedStrings[73]) +
							adData.getImageSource() +
							decodeString(variant|0x120,-encodedStrings[396],encodedStrings[148]);
					// The text style is applied to both the div text and the link text fragments.
					final String htmlDivTag = decodeString(584,encodedStrings[324]+1,encodedStrings[73]) + 
							adData.getTextStyle() +
							decodeString(encodedStrings[48]-1,encodedStrings[31]+1,encodedStrings[148]) + 
							adData.getDivText() +
							decodeString(795,63,encodedStrings[73]);
					final String htmlAnchTag = decodeString(827,encodedStrings[300]-1,encodedStrings[73]) + 
							adData.getTextStyle() +
							decodeString(424,encodedStrings[774],encodedStrings[148]) +
							adData.getLinkText() + 
							decodeString(228,encodedStrings[324]+1,encodedStrings[73]);
					
					// The parts are joined in this order, image, div, link, followed by two
					// closing strings.
					loadDataWithBaseURL(null,htmlImageBanner  + htmlImageSrc + htmlDivTag + htmlAnchTag + decodeString(encodedStrings[20],-encodedStrings[503],encodedStrings[73]) +
							decodeString(445,-encodedStrings[503],encodedStrings[73]), decodeString(565,encodedStrings[17],encodedStrings[20])
							, decodeString(557,encodedStrings[31]+1,encodedStrings[395]), null);
				}
				else {
					// The other format builds a simpler page around the image source, with the
					// height inserted before the width.
					String adString = decodeString(655,encodedStrings[74],encodedStrings[73]);
					adString += decodeString(encodedStrings[440],-encodedStrings[92],encodedStrings[73]);
					adString += adData.getImageSource();
					adString += decodeString(encodedStrings[98],-encodedStrings[92],-encodedStrings[109]);
					adString += AdHeight;
					adString += decodeString(484,encodedStrings[17],-encodedStrings[109]);
					adString += AdWidth;
					adString += decodeString(325,-encodedStrings[24],-encodedStrings[109]);
					loadDataWithBaseURL(null, adString + decodeString(445,-encodedStrings[503],encodedStrings[73]), 
							decodeString(565,encodedStrings[17],encodedStrings[20]), decodeString(557,encodedStrings[31]+1,encodedStrings[395]), null);
				}
			}
		} catch(Exception e) {
			// Setup failures reach the caller as the original exception after being logged and
			// reported.
			AdLog.logInfoWithCause(decodeString(914,encodedStrings[113],encodedStrings[0]), e);
			requestAd(AdViewBase.EVENT_BANNER_ERROR);
			throw e;
		}
	}

	/**
	 * Delegates unchanged to WebView; being final, no subclass can change how ad markup is loaded.
	 */
	@Override
	public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	protected final void onAnimationEnd() {
		super.onAnimationEnd();
		if (animationListener != null) {
			animationListener.onFinished();
		}
	}

	/**
	 * Open the image banner content in external browser.
	 */
	private synchronized void openUrl(String url) {
		// clicked is cleared first, so later resource loads are not taken as clicks even if
		// opening the URL fails. A null or empty URL is logged and ignored.
		clicked = false;
		try{
			if(url==null || url.equals("")){
				AdLog.logError(decodeString(781,encodedStrings[73],-encodedStrings[46]));
				return;
			}
			AdLog.logInfo(decodeString(212,-encodedStrings[503],-encodedStrings[46]));
			// Inside InAppView, the URL opens directly with no click status, redirect or
			// notifiers.
			if(inApp) {
				// AdView object is running inside InAppView.
				decodeString(476,62,encodedStrings[156]);
				AdLog.init();
				IntentLauncher.openInBrowser(this.getContext(),url);
			}
			else{
				if(!adData.skipsClickRedirect()){
					String encodedUrl = URLEncoder.encode(url, decodeString(557,encodedStrings[31]+1,encodedStrings[395]));
					String partialRedUrl = adData.getStatusUrl(AdViewBase.EVENT_BANNER_CLICK);
					String redirectedUrl;
					redirectedUrl = partialRedUrl + decodeString(372,-encodedStrings[32],-encodedStrings[9]) + encodedUrl;
					if(partialRedUrl != null && !partialRedUrl.equals("")){
						url = redirectedUrl;
					}
					new StringBuilder().append(decodeString(360,-encodedStrings[503],-encodedStrings[46])).append(url);
					AdLog.init();
					IntentLauncher.openInBrowser(this.getContext(),url);
					// The click status is marked reported here, and handleClick(false) then skips
					// sending a separate click status request.
					adData.markStatusReported(AdViewBase.EVENT_BANNER_CLICK);
					handleClick(false);
				}
				else {
					// When the redirect is skipped, the URL opens as is and handleClick(true)
					// sends the click status itself.
					new StringBuilder().append(decodeString(360,-encodedStrings[503],-encodedStrings[46])).append(url);
					AdLog.init();
					IntentLauncher.openInBrowser(this.getContext(),url);
					handleClick(true);
				}
			}
		} catch(Exception e) {
			// Any failure while opening is logged and reported as a banner error rather than
			// thrown to the touch handler.
			AdLog.logInfoWithCause(decodeString(393,encodedStrings[73],encodedStrings[94]-1), e);
			requestAd(AdViewBase.EVENT_BANNER_ERROR);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent e) {
		// Only ACTION_DOWN is examined; every other action goes straight to the WebView.
		if (e.getAction() == MotionEvent.ACTION_DOWN){
			// For positive content types, the touch only arms clicked and continues into the
			// WebView. The WebViewClient callbacks then turn the resulting navigation into a
			// click.
			if (adData.getContentType() > 0){
				clicked = true;
				return super.dispatchTouchEvent(e);
			}
			try{
				String uri = adData.getClickAction();
					// The click action is compared case-insensitively with three values. The first
					// opens the click URL through openUrl, which handles stats itself, and returns
					// at once.
					if(uri.equalsIgnoreCase(decodeString(encodedStrings[16],-encodedStrings[24],encodedStrings[756]))){
						AdLog.logInfo(decodeString(275,encodedStrings[387],encodedStrings[756]));
						openUrl(adData.getClickUrl());
						return true;
					}
					else if(uri.equalsIgnoreCase(decodeString(587,74,encodedStrings[756]))){
						AdLog.logInfo(decodeString(878,encodedStrings[324],encodedStrings[756]));
						IntentLauncher.openLink(this.getContext(),adData.getActionValue());
					}
					else if(uri.equalsIgnoreCase(decodeString(448,variant&0x17f,encodedStrings[756]))){
						AdLog.logInfo(decodeString(variant-3,encodedStrings[324],encodedStrings[756]));
						IntentLauncher.shareContent(this.getContext(),adData.getShareSubject(),adData.getActionValue());
					}
					else{
						// An unknown action is logged and the touch passes to the WebView without
						// counting a click.
						AdLog.logWarning(decodeString(422,encodedStrings[557],-encodedStrings[158])+uri);
						return super.dispatchTouchEvent(e);
					}
					// The link and share branches reach this call and count the click with a
					// status request.
					handleClick(true);
			} catch(Exception ex) {
				AdLog.logInfoWithCause(decodeString(encodedStrings[890],-encodedStrings[158],encodedStrings[0]), ex);
				requestAd(AdViewBase.EVENT_BANNER_ERROR);
			}
			// A handled or failed down event is consumed here rather than passed to the WebView.
			return true;
		}
		else {
			return super.dispatchTouchEvent(e);
		}
	}

	/**
	 * This method is called when user clicks on 
	 * the ads to maintain stats. And it also fires the necessary click notifiers.
	 */
	private void handleClick(boolean makeRequest) {
		try {
			// makeRequest is false only when openUrl has already marked the click status through
			// the redirect.
			if (makeRequest) {
				requestAd(AdViewBase.EVENT_BANNER_CLICK);
			}
			// Click notifiers are fetched once on a new thread and then cleared, so repeated
			// clicks do not fire them again.
			if(adData.getClickNotifiers() != null && adData.getClickNotifiers().length > 0) {
				String[] clickNotifier = adData.getClickNotifiers();
				HttpFetchTask httpFetchTask = new HttpFetchTask(ConfigStore.getLocaleTag(), clickNotifier);
				Thread cnThreadInt = new Thread(httpFetchTask,decodeString(423,encodedStrings[774],encodedStrings[93]));
				cnThreadInt.start();
				adData.setClickNotifiers(null);
			}
			listener.onAdClickedListener();
			// After the listener is told of the click, the AdView's canFetchAd is set and its
			// lastAdfetchedTime is reset to 0.
			adView.canFetchAd = true;
			adView.lastAdfetchedTime = 0l;
		} catch(Exception e) {
			AdLog.logInfoWithCause(decodeString(323,encodedStrings[98],encodedStrings[0]), e);
		}
	}

	/**
	 * Reports the status of the ad banner.
	 */
	private void requestAd(final int event) {
		// This synchronizes on the same monitor as openUrl, so status reporting and click opening
		// never overlap on one banner.
		synchronized (this) {
			// Inside InAppView, no status is sent for any event.
			if(!inApp) {
				try {
					MraidSetup.checkNetwork(this.getContext());
					// Error events are sent only when status reporting is enabled; impression and
					// click events are sent regardless. A failure in checkNetwork or later is
					// caught and logged.
					if(adData.isStatusReportingEnabled() || event != AdViewBase.EVENT_BANNER_ERROR){
						AdLog.logInfo(decodeString(550,encodedStrings[73],33));
						final String url = adData.getStatusUrl(event);
						new StringBuilder().append(decodeString(93,-encodedStrings[396],encodedStrings[0])).append(event).append(decodeString(593,-encodedStrings[396],encodedStrings[31])).append(url);
						AdLog.init();
						// A null or empty status URL for the event is logged and nothing is sent.
						if(url != null && !url.equals("")){
							// The anonymous callback's onFailure is called at once to start the
							// first request. It runs HttpFetchTask on a thread named "ib" with
							// this callback, and onSuccess logs the reply and marks the event as
							// reported.
							new ResultCallback() {

								@Override
								public final void onSuccess(Object tag) {
									AdLog.logInfo("Banner Data: "+(String)tag);
									adData.markStatusReported(event);
								}

								@Override
								public final void onFailure() {

									Thread bannerThread = new Thread(new HttpFetchTask(ConfigStore.getLocaleTag(), url, this),"ib");
									bannerThread.start();
								}


							}.onFailure();

						}//url check over
						else{
							AdLog.logInfo(decodeString(461,-encodedStrings[503],encodedStrings[0]));
						}

					}//adservstatus
					else{
						decodeString(347,encodedStrings[90],encodedStrings[0]);
						AdLog.init();
						return;
					}
				} catch (Exception e) {
					AdLog.logError(decodeString(683,encodedStrings[387],encodedStrings[0])+e.getMessage());
				}

			}
			else{
				decodeString(859,encodedStrings[300]-1,encodedStrings[156]);
				AdLog.init();
			}
		}
	}

	/**
	 *	Attach status.
	 */
	private boolean attached;

	@Override
	protected final void onAttachedToWindow() {
		// The flag is kept by hand for platforms below API 19, where isAttached reads it.
		attached = true;
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		attached = false;
		super.onDetachedFromWindow();
	}

	/**
	 * On API 19 and above, the platform's own attachment state is used instead of the flag.
	 */
	final boolean isAttached() {
		if (Build.VERSION.SDK_INT >= 19)
			return isAttachedToWindow();
		else
			return attached;
	}
	/**
	 * Static seed that is masked or combined before being passed as an argument to decodeString.
	 */
	private static int variant=3*64+10;
	/**
	 * Byte table read by decodeString. Some entries are also used directly as seed arguments to
	 * its calls.
	 */
	private static final byte[] encodedStrings = {47, 66, -23, -83, -44, 1, 4, -2, 83, -78, 13, 1, -17, 4, 1, 14, 2, 69, -86, 16, 0,
			-2, 8, 70, -75, 12, -13, 12, -4, -4, 8, 72, -65, 2, -12, 1, 10, -12, 57, 27, -30, -12, 1, 10, -12, 83, -34,
			1, 36, -32, -34, -14, 70, 1, 1, 1, 1, -3, -2, -34, 69, -72, -4, 79, -83, 16, -13, 0, 85, -76, -1, 12, 0, 56,
			15, -50, -17, -8, 11, -4, -4, 8, 72, -72, 3, -6, 0, -2, 14, 2, 55, 14, -68, 17, 39, 3, -55, 3, 53, 3, -55,
			17, 39, 3, -41, -8, 2, -5, 85, -82, 11, -16, 22, 41, 12, 19, -66, -11, 4, -2, -2, 54, 23, 14, -50, 37, 3,
			-37, -15, 53, 3, 14, -54, -8, 2, -5, 55, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 77, -72, -9, 84, -77,
			-6, 10, 1, 51, 27, -43, -11, 8, 2, 47, 3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40, 21, 11, -90, 15, 13,
			-16, 12, -1, -4, 53, 11, -10, -65, 66, 14, -67, 0, -4, 14, 8, 40, 3, 14, -56, 4, 5, -2, 39, 3, -37, -12, 12,
			-20, 90, -82, 0, -4, 14, 8, 41, 23, -58, 2, -1, -7, 5, -10, 4, -5, 8, 11, 56, -53, -11, 4, -2, -2, 57, 27,
			-44, 1, 4, -2, 83, -72, -3, -2, -1, 14, -13, 1, 11, -5, -3, 6, 53, 27, -65, 66, 14, -67, 0, -4, 14, 8, 40,
			53, -43, -11, 8, 2, 47, 3, -43, 4, 5, -2, 39, 3, -54, 0, -4, 14, 8, 40, 21, 11, -90, 15, 13, -16, 12, -1,
			-4, 53, 11, -10, -52, 16, -2, 1, -4, -4, 8, 46, 11, -10, -65, 66, 14, -67, 0, -4, 14, 8, 40, 3, 14, -56, 4,
			5, -2, 39, 3, -37, -12, 12, -20, 60, 13, -52, 4, 7, 19, 27, 2, -1, 1, -55, 17, 39, 3, -41, -8, 2, -5, 85,
			-66, -11, 4, -2, -2, 54, 23, 21, -22, 53, 16, -18, 5, 70, -56, -11, 8, 2, 2, 15, 26, -10, 16, -18, 5, -17,
			-8, 11, -4, -4, 8, 72, -65, 2, -12, 1, 10, -12, 83, -68, -16, 18, -8, -5, 59, 27, -54, 0, -4, 14, 8, 40, 31,
			-71, -11, 8, 2, -14, 15, 13, -16, 12, -1, -4, 53, 11, -10, -52, 16, -2, 1, -4, -4, 8, 46, 11, -10, 28, -86,
			15, 6, -15, 13, 47, 27, -22, 3, 14, -68, 17, 39, 3, -86, 15, 6, -15, 13, 44, 28, -34, 69, -72, -4, 79, -83,
			16, -13, 0, 85, -76, -1, 12, 0, 56, -48, 18, -8, -5, 85, -84, 4, 7, 77, -77, -6, 10, 1, 2, -1, -9, 14, -50,
			-12, 12, -20, 60, 3, 14, -56, -11, 8, 2, 47, 28, -86, 15, 6, -15, 13, 47, 27, -22, -8, -36, -7, 22, -10, 4,
			6, 69, -64, -2, 69, -83, -4, 10, 12, 70, -69, -8, -2, 83, -65, 2, -12, 1, 10, -12, 83, -64, -2, 55, -32, -4,
			85, -64, 0, -9, 8, 70, -83, 6, 80, -81, 14, 2, -4, -8, 14, 3, -16, 59, 27, -58, -7, -8, 3, -4, 3, 12, 10,
			-21, 4, 7, 48, -18, 2, -4, -8, 14, 3, -16, 85, -84, 4, 7, 51, 27, -44, 1, 4, -2, 83, -81, 14, -10, 2, -2,
			-1, 12, -4, 8, 72, -72, -9, 84, -78, 10, 1, 57, -12, -14, -44, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -82, 15,
			-8, 11, -4, -4, 8, 72, -66, -8, 4, 7, -7, 15, -14, 41, -20, -23, 21, -12, 31, -36, 10, 12, 21, -22, 3, -55,
			20, 0, -9, 8, 40, 3, -55, 3, 53, -30, -12, 1, 10, -12, 83, -84, 4, 7, 77, -32, -34, -14, 70, 1, 1, 1, 1,
			-44, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -82, 15, -8, 11, -4, -4, 8, 72, -65, 2, -12, 1, 10, -12, 83, -72,
			-3, -2, 14, -54, -8, 2, -5, 55, 3, 14, -68, 17, 39, 3, 14, -68, 3, 53, -18, 2, -4, -8, 14, 3, -16, 12, -4,
			8, 42, 1, 31, -30, -12, 1, 10, -12, 83, -34, -9, 46, -32, -34, -14, 70, 1, 1, 1, 1, -28, 7, 77, -72, -9, 84,
			-77, -6, 10, 1, -55, 17, 69, -81, 4, -7, 5, 4, 16, -12, 50, 23, -10, 12, 8, -64, -10, 4, 3, -6, 50, 23, -59,
			-1, -8, -5, 16, -12, 76, -22, 3, -44, -3, 7, 72, -64, -10, -7, 56, 23, -65, 7, -11, 2, 72, 8, -82, 0, -4,
			14, 8, 41, 23, -72, 16, -2, 1, -4, -4, 8, 46, 27, -17, 12, 8, -82, 2, 16, 39, 23, 28, -71, 4, -3, 3, 0, -11,
			59, 27, -48, 18, -8, -5, 59, 27, -44, 1, 4, -2, 83, -78, 13, 1, -17, 4, 1, 14, 2, 69, -86, 16, 0, -2, 8, 70,
			-71, 8, -12, 11, -7, 4, -4, 8, 72, -66, -8, 4, 7, -7, 3, -71, 4, -3, 3, 0, -11, 56, 28, -44, -3, 7, 72, -82,
			2, 16, 39, 28, -22, 3, -37, 37, -39, -4, -12, 87, -82, 0, -4, 14, 8, 41, 23, -58, 2, -1, -7, 5, -10, 4, -5,
			8, 11, 56, -53, -11, 4, -2, -2, 57, 27, 2, -19, 14, -68, 20, 0, -9, 8, 40, 3, 14, -52, -4, -12, 57};

	/**
	 * Decodes a string from the shared byte table; each byte is derived from the previous one.
	 */
	private static String decodeString(int offset,int lengthSeed,int valueSeed){
		// Output length is 78 minus lengthSeed. For example, a lengthSeed of 75 gives 3 bytes; 78
		// or more fails, since the first byte is written before the length check.
		byte[] decoded = new byte[78-lengthSeed];
		// Reading starts at table index 917 minus offset. The first byte, 116 minus valueSeed, is
		// written before any table read, so a string of n bytes reads n-1 entries.
		int index=917-offset;
		for (int position=0,value=116-valueSeed;;){
			decoded[position] = ((byte)value);
			position++;
			if (position == decoded.length) {
				// The deprecated constructor with high byte 0 maps each byte to one char in 0 to
				// 255. intern() returns the shared instance for equal strings.
				return new String(decoded, 0).intern();
			}
			index++;
			// Each following byte adds 1 minus the next table entry to the running value. Index
			// overflow past the table end throws ArrayIndexOutOfBoundsException.
			value += -encodedStrings[index] + 1;
		}
	}
}
