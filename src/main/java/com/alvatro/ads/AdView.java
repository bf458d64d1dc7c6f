/*
 * Shows server-chosen ads as child views and refreshes them on a timer. Each constructor wraps the
 * main-thread handler and the listener in a ListenerDispatcher, then runs init. init validates in
 * the background; once that succeeds, loadAd can start a Timer whose task calls getAd. getAd
 * either parses a JSON object pushed through setJsonObject or starts a request thread; the
 * response's banner key decides how parseAd reads the ad. parseAd moves the drawing work onto the
 * handler, where the new ImageBanner or MraidView replaces the old children. Static flags and the
 * pushed JSON object are shared by every instance, and attaching, detaching and window focus start
 * or stop the timer.
 */
package com.alvatro.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unused", "serial" })
public final class AdView extends AdViewBase {
	
	private Url url;
	// When true, getAd never starts a network request; only a pushed JSON object is still shown.
	boolean debug 	   = false;
	// Set when init throws or validation reports false; loadAd does nothing while it is true.
	private boolean isAnyIssue = false;
	// In seconds. It is both the timer period and the minimum gap getAd keeps between fetches. A
	// positive refresh time parsed from a response replaces it.
	private int adRefreshTime  = REFRESH_AD;
	// The last parsed response; the load methods and onConfigurationChanged read it.
	private AdResponse banner360Parser;
	// Both banner fields are set to null before each load creates one of them, so after a load at
	// most one of them refers to a view.
	private ImageBanner imageBanner;
	private MraidView mraidView;
	private Timer timer;
	// The request thread started in the callback's onFailure; removeTimerThread interrupts it
	// while it is alive.
	private Thread adThread;
	// Set just before the request thread starts and cleared in onSuccess's finally block; while it
	// is true, getAd returns without starting another request.
	private boolean isAdRequestInProgress = false;
	// Milliseconds since the epoch. stopAd resets it to 0 so the throttle check in getAd passes on
	// the next start.
	long lastAdfetchedTime = 0;
	boolean canFetchAd     = true;
	
	// width and height are pixels, and widthDp and heightDp are dp; resizeBanner sets all four.
	// Until the first resize, the pixel fields hold the mobile constants unconverted.
	private int width 	 = BANNER_WIDTH_MOBILE;
	private int height 	 = BANNER_HEIGHT_MOBILE;
	private int widthDp  = BANNER_WIDTH_MOBILE;
	private int heightDp = BANNER_HEIGHT_MOBILE;
	// Static, so an object pushed through setJsonObject is shown by whichever instance calls getAd
	// next; parseAd clears it after every parse.
	private static JSONObject jsonObject;
	// True from the start of InitTask until onSuccess. Because it is static, loadAd on any
	// instance does nothing while it is true.
	private static boolean isValidationInProgress = false;
	// Records that loadAd was called, so a validation that finishes later, window attach and focus
	// regain all start fetching.
	private static boolean isStartAdCalled		  = false;
	// When positive, it is sent as the "uber" parameter on every request.
	private static int    uber					  = 0;
	private Drawable bannerBgDrawable;
	// Children waiting to be removed when the handler receives OLD_VIEW.
	private List<View> oldViews = new ArrayList<View>();
	
	private static final byte[] cipherData = {109, 34, 113, -80, 4, -13, 4, -34, 36, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1,
			-12, 0, -67, 88, -14, 2, 4, -6, -68, 77, 4, -13, 4, 6, 6, -6, -70, 67, 0, 14, 1, -8, 14, -81, 66, 4, -14,
			20, -3, 36, -13, 4, 6, 6, -6, -70, 67, 0, 14, 1, -8, 14, -81, 66, 4, -8, -5, 6, -8, 15, -7, 0, 6, -7, 8, 8,
			-13, -42, -25, 2, -4, 2, -46, 36, 5, -11, 7, -1, 38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -70, 34, 36,
			-13, 20, -3, 19, -86, 71, 13, -2, -1, -76, 57, -10, 32, -49, -25, -2, -43, -25, 5, -11, 7, -1, -68, 86, -2,
			-5, -75, 74, 11, -82, 79, 8, -8, 1, 36, -67, 77, 4, -13, 4, 2, 0, -67, 84, 3, -17, 1, 3, 15, 1, -12, 16, -8,
			1, 14, 36, -67, 86, -2, -5, -75, 74, 11, -82, 79, 8, -8, 1, 46, 1, -2, 4, -81, 74, 6, -77, 80, 0, -42, 45,
			0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -42, 38, -6, 14, -6, -1, 0, 20, 2, 13, -12, 15, -10, -71, 85, -10,
			5, -7, -68, 68, 6, -6, 14, -6, -1, 0, -53, 17, -29, 36, -67, 79, 2, 6, -83, 77, 4, -13, 4, 2, 0, -53, -13,
			46, 38, -16, 9, -4, -67, 69, -2, 20, -18, -64, 74, 11, -82, 79, 8, -8, 1, -61, 36, -13, 20, -3, 19, -86, 69,
			2, 15, 2, -1, -2, 11, -19, 0, 38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -70, 34, 36, -13, 20, -3, 19, -60,
			-25, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 74, 6, -4, 12, -7, -2,
			18, -16, 6, -6, -70, 66, 4, 36, -67, 83, -12, 13, 5, -15, 15, 2, -14, 0, -67, 67, 4, 2, 10, 4, -8, 6, -6,
			-70, 83, -12, 2, 13, -12, 15, -10, -71, 85, -10, 5, -7, -54, -13, 34, 34, 14, 4, 3, -10, 6, -6, -70, 83,
			-12, 13, 5, -15, 15, 2, -69, 1, 1, -13, 36, -13, 20, -3, 19, -86, 70, 14, 1, -2, 4, -55, -25, 36, -67, 83,
			-12, 13, 5, -15, 15, 2, -83, 74, 11, -82, 69, 6, 11, -17, 2, 11, -6, 0, -53, 20, 9, 3, 8, -16, -16, 22, 5,
			-7, 14, -29, 21, 11, -12, -3, 4, -67, 66, 4, -15, 21, 11, -12, -3, 4, -4, -11, -2, 20, -14, -16, 22, 5, -7,
			14, -44, 52, -20, 3, 12, 5, -10, 7, 0, 18, 18, 2, -13, 14, -8, 6, -6, -70, 70, 20, -20, 3, 12, 5, -10, 7, 0,
			36, -67, 79, 2, 6, -83, 77, 4, -13, 4, 2, 0, -7, 0, 6, 13, -7, -13, 20, -12, -1, 18, -18, 14, -6, 6, -6, 36,
			-13, 4, 6, 6, -6, -70, 46, 38, -16, 9, -4, -67, 66, 4, -53, 1, 10, -3, 0, -8, 52, -18, -1, 18, -10, 7, 0,
			-77, 80, -11, 1, 19, -2, -12, 0, -67, 88, -14, 2, 4, -6, -68, 81, -14, 18, 2, -9, 6, -6, -70, 35, 32, 14, 1,
			-8, 14, -81, 66, 4, -67, 75, 10, -3, 0, -51, -25, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88,
			-14, 2, 4, -6, -68, 77, 4, -13, 4, 6, 6, -6, -70, 83, -8, -5, 6, -71, 78, -7, 0, 6, -7, -64, 67, 0, 14, 1,
			-8, 14, -81, 66, 4, -14, 8, -42, 74, 11, -82, 69, 6, 11, -17, 2, 11, -6, 0, -55, -11, 81, -3, -6, -3, 19,
			-13, -68, 70, 10, -12, 2, 11, -6, -68, 85, -4, -78, 83, -12, -1, 3, 5, 14, -16, -68, 66, 4, 16, -68, 46, 1,
			-2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 83, -12, 9, 3, 8, -12, 6, -6, -70,
			34, 36, 19, -12, -3, 19, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 77,
			4, -13, 4, 6, 6, -6, -70, 66, 4, -53, 14, 7, -70, 69, -2, 20, -18, -64, 74, 11, -82, 79, 8, -8, 1, 46, 2, 6,
			-11, -2, 14, -81, 66, 4, -67, 83, -12, 13, 5, -15, 15, 2, -83, 74, 11, -82, 66, 12, 7, -12, -3, 4, 22, -88,
			74, 6, -77, 81, 3, -2, -7, 12, -12, 15, 1, -68, -13, 49, 29, -6, -3, 19, -13, -68, 88, -21, 9, 12, -69, 1,
			1, 20, 9, 3, 8, -16, -16, 22, 5, -7, 14, -29, 21, 11, -12, -3, 4, 36, -13, 20, -3, 19, -86, 77, 4, 5, 2,
			-83, 71, 10, 7, -17, 19, -1, -68, -13, 51, 20, 9, 3, 8, -12, 6, -6, -70, 85, -11, 11, -12, -3, 4, -37, 1, 1};
	// It is only passed to the decoder after masking with & 999 or & 59.
	private static int cipherSeed      		  = 222;
	// Built with the handler, so listener callbacks reach the thread the handler is bound to.
	ListenerDispatcher messageHandler;
	// The what codes that handleMessage understands. GONE and NO_TIMER both hide the view,
	// VISIBILITY shows it, and OLD_VIEW removes the queued old children.
	private static final int NO_TIMER    = -4;
	private static final int VISIBILITY  = 0;
	private static final int OLD_VIEW    = 2;
	private static final int INVISIBLE   = 4;
	private static final int GONE        = 8;
	
	// Cipher table for the keys used by the ad request callback.
	private static final byte[] requestCipherData = {67, -71, -12, -105, 4, -10, 3, 12, -10, 22, -18, -2, 12, 14, 28, -7,
			37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28,
			33, 17, -50, 11, 51, 5, -67, 23, 13, 17, -27, 10, 13, 9, -34, 23, 13, 17, -27, 10, 13, 8, -19,
			17, 22, -4, -23, 9, 30, -45, 5, 21, 31, -30, -12, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67,
			-44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 24, 13,
			37, -48, 8, 30, 9, -35, 17, 21, -2, -38, 21, 32, -12, -33, 25, 32, -34, -6, 31, 4, 25, -50, 33,
			5, 8, -21, 20, 5, -30, 8, 42, -31, 47, -42, 15, 37, 7, 3, 28, -7, 37, -48, 30, -2, 26, -19, -42,
			67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 24,
			13, 37, -48, 8, 30, 9, -35, 17, 21, -2, -38, 24, 13, 37, -48, 8, 30, 9, -35, 17, 22, -4, -23, 9,
			30, -45, 5, 21, 31, -30, -12, 18, -16, 7, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31,
			-33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 32, -17, 42, -44,
			22, -8, 26, -32, 35, 5, 8, -37, 49, 29, -21, -27, 9, -8, 59, -52, 12, -7, 42, -34, 21, 42, -17,
			-42, 20, 34, 17, -63, 25, 28, 10, 7, 12, 9, -2, 12, -11, 11, 4, -2, 11, 2, 22, -16, 2, 5, -1,
			15, -3, 5, -2, -3, 18, -10, 2, 2, 14, -8, 14, 11, -8, -2, 5, 6, -2, 12, 28, -7, 37, -48, 30, -2,
			26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11,
			51, 5, -67, 32, -17, 42, -44, 22, -8, 26, -32, 35, 5, 8, -37, 49, 28, -28, -23, 12, 51, -28,
			-20, 19, 5, 37, -61, 30, 5, 18, -41, 21, 31, -30, -12, 11, 4, -2, -9, 11, 17, -16, 16, 5, -14,
			22, -10, 10, -2, 10, 0, -13, -2, 12, 14, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31,
			-33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 23, 13, 17, -27,
			10, 13, 9, -34, 32, 5, 8, -21, 20, 5, -30, 8, 42, -31, 47, -42, 15, 37, 7, 3, 11, -11, 3, 21,
			-3, 5, -2, 16, -12, 3, 18, 0};
	private static int requestCipherSeed = 113;
	
	// Cipher table for the rich media banner key checked after parsing.
	private static final byte[] richMediaKeyData = {47, 66, -23, -83, -11, -8, 3, -11, 12, -10, -3, 3, -10};
	
	// Passed to each new ImageBanner. When its animation finishes, OLD_VIEW removes the banners it
	// replaced.
	AdCallback animationDrawListener =new AdCallback() {
		
		@Override
		public void onFinished() {
			handler.sendEmptyMessage(OLD_VIEW);
		}
	};
	
	// Any exception from Url or init marks the view unusable through isAnyIssue and is reported
	// through onIntegrationError instead of being thrown to the caller.
	public AdView(Activity activity)
	{
		super(activity);
		AdLog.logInfo(decode(cipherData[8],545,41)+  ConfigStore.getDefaultValue());
		messageHandler = new ListenerDispatcher(handler,adListener);
		try {
			url = Url.getInstance(getContext());
			init();
		} catch (Exception e) {
			isAnyIssue = true;
			if(messageHandler != null){
				messageHandler.onIntegrationError(decode(cipherData[419] + 1,525,-cipherData[849]));
			}
			AdLog.logInfoWithCause(decode(-cipherData[118],437,33), e);
		}
	}

	// The layout-inflation constructor; it handles failure the same way as the Activity
	// constructor.
	public AdView(Context context,AttributeSet attributeSet)
	{
		super(context,attributeSet);
		AdLog.logInfo(decode(27,727,41) + ConfigStore.getDefaultValue());
		messageHandler = new ListenerDispatcher(handler,adListener);
		try {
			url = Url.getInstance(getContext());
			init();
		} catch (Exception e) {
			isAnyIssue = true;
			if(messageHandler != null){
				messageHandler.onIntegrationError(decode(cipherData[419] + 1,525,-cipherData[849]));
			}
			AdLog.logInfoWithCause(decode(-cipherData[118],437,33), e);
		}
	}
	
	// Skips init and validation. It applies the view setup directly and sets bannerType to the
	// same key that getAd uses for pushed JSON objects.
	protected AdView(Context context, AdListener listener)
	{
		 super(context);
		 bannerType      = decode(cipherData[449],731,73);
		 messageHandler  = new ListenerDispatcher(handler,listener);
		 url             = Url.getInstance(getContext());
		 setVisibility(View.GONE);
		 bannerBgDrawable = getBackground();
		 setClickable(true);
		 setFocusable(true);
		 setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	 }
	
	// A null listener only replaces adListener with the configured default; messageHandler keeps
	// dispatching to the listener it was built with.
	public void setNewAdListener(AdListener listener)
	{
		if(listener != null){
			adListener      = listener;
			messageHandler  = new ListenerDispatcher(handler,listener);
		}else{
			adListener = AdConfig.getAdListener();
		}
	}
		
	// onFailure is called at once to start the work: it marks validation in progress and runs
	// InitTask with this callback. A true result clears isAnyIssue, enables the SDK, prepares the
	// view and, if loadAd already ran, fetches at once. A false result leaves loadAd disabled.
	@Override
	protected synchronized void init() throws Exception
	{
	new ResultCallback<Boolean>() {
    	
		@Override
		public void onSuccess(Boolean result) {
			isValidationInProgress = false;
			if(result){
				isAnyIssue = false;
				AdCacheStore.enableSDK(getContext());
				setVisibility(View.GONE);
				bannerBgDrawable = getBackground();
				setClickable(true);
				setFocusable(true);
				ConfigStore.computeSignature();
				setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				if(isStartAdCalled){
					getAd();
				}
			}
			else{
				isAnyIssue = true;
			}
		}

		@Override
		public void onFailure() {
			isValidationInProgress = true;
			new InitTask(getContext(), this,messageHandler).execute(new String[0]);
		}
	}.onFailure();
	}
	
	// isStartAdCalled is set even while validation is pending, so init's success path can fetch
	// later. The timer is created only when none exists, so repeated calls from attach and focus
	// events do not stack timers. Example: with adRefreshTime 30, the task runs at 1 s, 31 s, 61 s
	// and so on, on the Timer thread.
	@Override
	public void loadAd() {
		try {
		    isStartAdCalled = true;
		    if(!isAnyIssue && !isValidationInProgress){
		    	canFetchAd = true;
				if(timer == null)
				{
					timer = new Timer();
					TimerTask task = new TimerTask() {
						
						@Override
						public void run() {
							AdLog.init();
							getAd();
						}
					};
					timer.scheduleAtFixedRate(task, 1000L, adRefreshTime*1000L);
				}
		    }
		} catch (Exception e) {
			AdLog.logInfoWithCause(decode(cipherData[834],811,-cipherData[111]), e);
			messageHandler.onAdError(decode(-cipherData[78],118,-cipherData[849]));
		}
	}
	
	// Cancels the timer, destroys the banners and hides the view. lastAdfetchedTime is reset and
	// canFetchAd is cleared, so any getAd already queued returns without fetching.
	@Override
	public void stopAd() {
		try {
			isStartAdCalled = false;
			removeTimerThread(true);
			handler.sendEmptyMessage(GONE);
			messageHandler.onCloseListener();
			lastAdfetchedTime = 0;
			canFetchAd = false;
		} catch (Exception e) {
			AdLog.logInfoWithCause(decode(cipherData[834],736,cipherData[325]), e);
			messageHandler.onAdError(decode(cipherData[424],153,-cipherData[849]));
		}   
	}
	
	// Synchronized with updateTimer, so a refresh time parsed on the request thread cannot start
	// a new timer after this one stops it.
	private synchronized void removeTimerThread(boolean isDestroy)
	{
		try {
			// No more requests need a location fix until loadAd starts the timer again.
			LocationReporter.cancel();
			// canFetchAd is set back to true here so a timer started by the next loadAd can fetch
			// again.
			if(timer != null)
			{
				timer.cancel();
				timer = null;
				AdLog.logInfo(decode(cipherData[17],cipherData[21],cipherData[21]|33));
				canFetchAd=true;
				if(adThread != null && adThread.isAlive()){
					try {
						adThread.interrupt();
					} catch (Exception e) {
						AdLog.logErrorWithCause(decode(cipherData[114]-1,402,cipherData[834]-1), e);
					}
				}
			}
			// Only a destroying call removes and destroys the banners; focus loss passes false and
			// keeps the current ad on screen.
			if(isDestroy){
				handler.sendEmptyMessage(GONE);
				if(imageBanner != null){
					removeView(imageBanner);
					imageBanner.removeAllViews();
					imageBanner.destroy();
					AdLog.logInfo(decode(41,560,cipherData[1]-1));
				}
				if(mraidView != null){
					removeView(mraidView);
					mraidView.removeAllViews();
					mraidView.destroy();
					AdLog.logInfo(decode(41,560,cipherData[1]-1));
				}
			}
		} catch (Exception e) {
			AdLog.logInfoWithCause(decode(40,cipherData[153],cipherData[153]|34), e);
		}
	}
	
	// Takes effect on the next getAd, even when debug is set or canFetchAd is false.
	static void setJsonObject(JSONObject json){
		jsonObject = json;
	}
	
	static void setUber(int u)
	{
		uber=u;
	}
	
	// The checks run in this order: a pushed JSON object, fetch permission, SDK enabled, a request
	// in progress, then the throttle. Example: last fetch 29.9 s ago with adRefreshTime 30 gives
	// 29 after integer division, which is less than 30, so the call returns.
	@Override
	protected synchronized void getAd() {
		if(jsonObject != null){
			lastAdfetchedTime = System.currentTimeMillis();
			parseAd(jsonObject,decode(cipherData[449],731,73));
			return;
		}
		if(canFetchAd && !debug){
			if(!AdCacheStore.isSDKEnabled(getContext())){
				messageHandler.onAdError(decode(cipherData[95],cipherSeed & 999,cipherData[834]));
				return;
			}
			if(isAdRequestInProgress){
				decode(cipherData[21],cipherData[21]|72,cipherData[1]-1);
				AdLog.init();
				return;
			}
			else if((System.currentTimeMillis() - lastAdfetchedTime)/1000 < adRefreshTime){
				decode(cipherData[10],492,cipherData[1]-1);
				AdLog.init();
				return;
			}
			
			// onSuccess reads the response text. onFailure, called directly below, starts the
			// request.
			ResultCallback<String> callback = new ResultCallback<String>() {

	            
				@Override
				public void onSuccess(String bannerResponse) {
					try {
						AdLog.logInfo("Ad json:" + bannerResponse);
						// An empty or null response still reaches the finally block, which clears
						// the in-progress flag.
						if (bannerResponse == null || bannerResponse.isEmpty()) {
							messageHandler.onAdError("Error occurred while retriving ad.");
						}
						else{
							// Set for any non-empty response before parsing, so even a response
							// that is rejected delays the next fetch by adRefreshTime.
							lastAdfetchedTime = System.currentTimeMillis();
							String bannerKey = "";
							final JSONObject adJsonObject = new JSONObject(bannerResponse);
							if(adJsonObject.isNull(decodeString(requestCipherData[389],-requestCipherData[291],-requestCipherData[365]))){
								bannerKey = "";
							}
							else{
							bannerKey = adJsonObject.getString(decodeString(requestCipherData[389],-requestCipherData[291],-requestCipherData[365]));
							}
							// A view whose type uses the inappreq address accepts several banner
							// keys. One of them also needs a placement of MIT or MIN, and another
							// needs canShowMR. Any other view type accepts only a key equal to its
							// own bannerType, and a missing key is handled as an error.
							if(bannerKey != null && !bannerKey.equals("")){
								if(bannerType.equals(decodeString(451,requestCipherData[25],requestCipherSeed & 455))){
									if(bannerKey.equals(decodeString(273,requestCipherData[39], 62))){
										String placement = adJsonObject.getString(decodeString(385,requestCipherData[389],requestCipherData[389]|66));
										if(placement.equals("MIT")){
											placementType = decodeString(291,requestCipherData[25],requestCipherData[25]|52);
										}
										else if(placement.equals("MIN")){
											placementType = decodeString(302,requestCipherData[25],requestCipherData[0]-1);
										}
										else{
											AdLog.logInfo("Invalid placement type for rich media.");
											messageHandler.onAdError("Invalid placement type for rich media.");
											// Returns from inside try still run the finally block,
											// so the in-progress flag is always cleared.
											return;
										}
										parseAd(adJsonObject,bannerKey);
									}
									else if(bannerKey.equals(decodeString(287,requestCipherData[25],requestCipherData[0])) || bannerKey.equals(decodeString(203,requestCipherData[362],requestCipherData[0]+1))){
										parseAd(adJsonObject,bannerKey);
									}
									else if (bannerKey.equals(decodeString(370, requestCipherData[7], requestCipherSeed >>> 1))) {
										if(!canShowMR){
											AdLog.logWarning("Can not show this ad.");
											return;
										}
										parseAd(adJsonObject,bannerKey);
									}
									else{
										AdLog.logInfo("Invalid banner type in inappad json: " + bannerKey);
										messageHandler.onAdError("Incorrect banner recived.");
									}
								}
								else if(bannerType.equals(decodeString(273,requestCipherData[39], 62)) && bannerKey.equals(decodeString(273,requestCipherData[39], 62))){
									parseAd(adJsonObject,bannerKey);
								}
								else if(bannerType.equals(decodeString(287,requestCipherData[25],requestCipherData[0])) && 
										(bannerKey.equals(decodeString(287,requestCipherData[25],requestCipherData[0])) || bannerKey.equals(decodeString(203,requestCipherData[362],requestCipherData[0]+1)))){
										parseAd(adJsonObject,bannerKey);
								}
								else if (bannerType.equals(decodeString(370, requestCipherData[7],requestCipherSeed >>> 1))&& bannerKey.equals(decodeString(370, requestCipherData[7],requestCipherSeed >>> 1))) {
										parseAd(adJsonObject,bannerKey);
								}
								else{
									AdLog.logInfo("Invalid banner type in json: " + bannerKey);
									messageHandler.noAdListener();
									return;
								}
							}
							else{
								
								AdLog.logInfo("No banner type present in response.");
								// Both values are optional in the response; dispatchError receives
								// 0 and an empty string when they are absent.
								int errorCode = 0;
								String errorString = "";
								if(!adJsonObject.isNull(decodeString(282,requestCipherData[207],requestCipherData[0]-1)))
									errorCode = adJsonObject.getInt(decodeString(282,requestCipherData[207],requestCipherData[0]-1));
								if(!adJsonObject.isNull(decodeString(445,requestCipherData[7],requestCipherSeed & 455)))
									errorString = adJsonObject.getString(decodeString(445,requestCipherData[7],requestCipherSeed & 455));
							
								messageHandler.dispatchError(errorCode, errorString);
								handler.sendEmptyMessage(GONE);																       
							}
						}
						
					} catch (Exception e) {
						AdLog.logInfoWithCause("error occurred while parsing banner", e);
						messageHandler.onAdError("Error occurred while retriving ad.");
					}
					finally{
						isAdRequestInProgress = false;
					}

				}

		    
		    // Runs on the calling thread. It picks the request address from bannerType, using the
		    // inappreq or rmbreq keys and otherwise the banner key, switching to the test variant
		    // in test mode. It then starts MraidSetup on a new thread, passing this callback with
		    // the parameters.
		    @Override
		    public void onFailure()
		    {
                try {
                	String url = "";
                	AdLog.logInfo("Getting Banner Ad>>");
                	isAdRequestInProgress = true;
                	if(bannerType != null && bannerType.equals(decodeString(273,requestCipherData[39],62))){
    					url = Url.getUrl(Url.UrlKey.rmbreq,decodeString(requestCipherData[49],requestCipherData[389],requestCipherData[7]));
    					if(isTestMode){
    						url = Url.getUrl(Url.UrlKey.rmbtes,decodeString(390,requestCipherData[389],requestCipherData[381]));
    					}
    				}
    				else if(bannerType != null && bannerType.equals(decodeString(451,requestCipherData[25],requestCipherSeed & 455))){
    					url = Url.getUrl(Url.UrlKey.inappreq,decodeString(140,requestCipherData[389],requestCipherData[25]));
    					if(isTestMode){
    						url = Url.getUrl(Url.UrlKey.inapptes,decodeString(69,requestCipherData[389],requestCipherData[389]));
    					}
    				}
    				else{
    					url = Url.getUrl(Url.UrlKey.bnreq,decodeString(206,requestCipherData[389],requestCipherData[4]));
    					if(isTestMode){
    						url = Url.getUrl(Url.UrlKey.bntes,decodeString(307,requestCipherData[389],requestCipherData[25]));
    					}
    				}
                	// uber is added only when it is positive; the remaining parameters are sent on
                	// every request.
                	List<NameValuePair> params = new ArrayList<NameValuePair>();
	               if( uber > 0)
	               {
	        	     params.add(new BasicNameValuePair("uber", uber+""));
	               }
    				params.add(new BasicNameValuePair(decodeString(requestCipherData[389],-requestCipherData[291],-requestCipherData[365]),bannerType));
    				params.add(new BasicNameValuePair("supports", ConfigStore.getDeviceCapabilities(getContext())+""));
    				params.add(new BasicNameValuePair("placement_type",placementType+""));
    				params.add(new BasicNameValuePair("canShowMR",String.valueOf(canShowMR)));
					
    					MraidSetup bannerAd = new MraidSetup(getContext(),this, params, url, 0L,true);
						adThread = new Thread(bannerAd,"AdView");
						adThread.start();
					
					
                } catch (Exception e) {
                	AdLog.logInfoWithCause("Request error", e);
                } 
		     }
		};
		try {
			// If this throws, the exception's message goes to onAdError and no request starts.
			MraidSetup.checkNetwork(getContext());
			callback.onFailure();
		} catch (Exception e) {
			messageHandler.onAdError(e.getMessage());
		}
		}
		else{
			// Reached when fetching is disabled or debug is on; no request starts.
			decode(cipherData[1],424,cipherData[1]-1);
			AdLog.init();
		}

	}
	
	// handler.post moves the view work onto the handler's thread, while the parsing and the timer
	// update happen on the calling thread. The parse step and the load step each test the key
	// against their own decoded constant.
	@Override
	protected void parseAd(JSONObject adJsonObject,String bannerKey) {
		try{
                    banner360Parser = null;
                    banner360Parser = new AdResponse(getContext(), adJsonObject);
                    if(bannerKey.equals(decode(cipherData[9]+1,750,-cipherData[131]))){
                        banner360Parser.parseRichMediaAd();
                    }
                    else{
                        banner360Parser.parseBannerAd();
                    }
                    // resizeBanner runs before the post, so the new banner is created with the
                    // updated widthDp and heightDp.
                    resizeBanner(banner360Parser.getBannerType(), banner360Parser.getWidthDp(), banner360Parser.getHeightDp());
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(bannerKey.equals(decodeRichMediaKey())){
                                // A rich media ad that needs a referrer and has none stored first
                                // fetches the script through MraidScriptCallback, which then loads
                                // the ad.
                                if(!banner360Parser.isReferrerRequired() || (ConfigStore.getReferrer() != null && !ConfigStore.getReferrer().isEmpty()))
                                {
                                 loadRichMediaAd();
                                 }
                                else{
                                    new MraidScriptCallback(AdView.this).onFailure();
                                }
                            }
                            else{
                                loadBannerAd();
                            }
                        }
                    });
                    // Only a positive value that differs from the current one restarts the timer.
                    // Example: current 30, response 60, so updateTimer schedules the next run 60 s
                    // later.
                    int time = banner360Parser.getRefreshTime();
                    if(time > 0 &&  adRefreshTime != time){
                        adRefreshTime = time;
                        updateTimer();
                    }
            } catch (JSONException e) {
                AdLog.logError(decode(cipherData[33],296,-cipherData[77]) + e.getMessage());
            } catch (Exception e) {
                AdLog.logInfoWithCause(decode(cipherData[88],cipherData[88]|320,cipherData[785]-1), e);
            }
            // Cleared whether parsing succeeded or failed, so a pushed object is shown at most
            // once.
            jsonObject = null;
		
	}
	
	
	// An ad with a template needs non-empty template text, and one without needs an image URL.
	// Otherwise the method returns and the previous banner stays. Old children are queued before
	// the new banner is added, so the new one is never queued.
	@Override
	protected void loadBannerAd(){
		try{
		   setBackGround();	
		   if(banner360Parser != null){
				if(banner360Parser.getTemplateId() > 0){
					if(banner360Parser.getTemplate().equals("")){
						AdLog.logWarning(decode(41,cipherData[23]-1,cipherData[449]));
						return;
					}
				}
				else{
				if(banner360Parser.getImageUrl() == null || banner360Parser.getImageUrl().isEmpty()){
					AdLog.logWarning(decode(40,695,cipherData[129]-1));
					return;
					}
				}
				AdLog.logInfo(decode(40,766,-cipherData[448]));
				messageHandler.onAdLoadingListener();
				imageBanner = null;
				mraidView = null;
				imageBanner = new ImageBanner(getContext(), widthDp, heightDp, handler,banner360Parser,animationDrawListener,isTestMode,this);	
				// The current children are recorded before the new one is added. They are removed
				// on OLD_VIEW, once animationDrawListener fires or at once with no animation.
				animateOldViews();
				Animation animation =createAnimation(false);
				if (animation != null) {
					imageBanner.startAnimation(animation);
				}		
				addView(imageBanner);
				AdLog.logInfo(decode(cipherData[553],cipherData[553]|644,(cipherData[553]|644)&121));
			}
			else{
				// With nothing parsed, all children are removed at once rather than queued.
				removeAllViews();
				setVisibility(GONE);
				messageHandler.onAdError(decode(cipherData[17],806,-cipherData[849]));
			}	
		}
		catch (Exception e) {
			AdLog.logErrorWithCause(decode(cipherData[17],806,-cipherData[849]), e);
			messageHandler.onAdError(decode(cipherData[17],806,-cipherData[849]));
		}
	}
		
		
	// Invoking onFailure at once stores the literal referrer "unavailable"; nothing here calls
	// onSuccess.
	private void fetchJS(){
	     new ResultCallback<String>() {

                @Override
                public void onSuccess(String result) {
                     ConfigStore.addReferrer(result);
                     
                }

                @Override
                public void onFailure() {
                    ConfigStore.addReferrer("unavailable");
                    

                }

            }.onFailure();
    
	}
	
	
	
	// Follows the same steps as loadBannerAd, but requires rich media content when there is no
	// template. The MraidView receives messageHandler rather than animationDrawListener.
	@Override
	protected void loadRichMediaAd() {
		try{
			setBackGround();
			if(banner360Parser != null){	
				if(banner360Parser.getTemplateId() > 0){
					if(banner360Parser.getTemplate() == null || banner360Parser.getTemplate().isEmpty()){
						AdLog.logInfo(decode(41,cipherData[23]-1,cipherData[449]));
						return;
					}
				}
				else{
					if(banner360Parser.getRichMediaContent() == null || banner360Parser.getRichMediaContent().isEmpty()){
						AdLog.logInfo(decode(-cipherData[118],658,cipherData[1]-1));
						return;
					}
				}
				AdLog.logInfo(decode(cipherData[88]+1,313,-cipherData[448]));
				messageHandler.onAdLoadingListener();
				imageBanner = null;
				mraidView = null;
				mraidView = new MraidView(getContext(), this, banner360Parser,messageHandler);
				animateOldViews();
				Animation animation =createAnimation(false);
				if(animation != null){
					mraidView.startAnimation(animation);
				}
				addView(mraidView);
			}
			else{
				removeAllViews();
				setVisibility(GONE);
				AdLog.logInfo(decode(cipherData[419]+1,593,cipherData[1]-1));
				messageHandler.onAdError(decode(-cipherData[448],340,cipherData[1]-1));
			}
		}
		catch (Exception e) {
			AdLog.logErrorWithCause(decode(cipherData[74],246,-cipherData[849]), e);
			messageHandler.onAdError(decode(cipherData[74],246,-cipherData[849]));
		}
	}

	
	// Children are set first, and only when the view's own visibility changes. It shares the
	// instance lock with the synchronized fetch and timer methods.
	@Override
	public void setVisibility(int visibility) {
		if(super.getVisibility() != visibility){
			synchronized (this) {
				int numOfChildren = getChildCount();
				for (int i = 0; i < numOfChildren; i++) {
					View child = getChildAt(i);
					child.setVisibility(visibility);
				}
				super.setVisibility(visibility);
			}
		}
		
	}

	// Regaining focus restarts the timer only if loadAd was called before. Losing focus cancels
	// the timer but keeps the banner.
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if(hasWindowFocus)
		{
			if(isStartAdCalled){
				loadAd();
			}
		}
		else{
			removeTimerThread(false);
		}
		super.onWindowFocusChanged(hasWindowFocus);
		getParent();
	}	
	@Override
	protected void onAttachedToWindow()
	{
		
		if(isStartAdCalled){
			loadAd();
		}
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Passes true, so detaching also destroys the current banner and hides the view.
		removeTimerThread(true);
		super.onDetachedFromWindow();
	}
	
	// Acts only while a timer exists. Otherwise the new adRefreshTime takes effect at the next
	// loadAd. Unlike loadAd, the first run comes after a full period rather than after one second.
	@Override
	protected synchronized void updateTimer(){
		try{
			if(timer != null)
			{
				timer.cancel();
				timer = null;
				canFetchAd = true;
				timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
					AdLog.init();	
			    	getAd();
					}
				};	
				timer.scheduleAtFixedRate(task, adRefreshTime*1000L, 1000L*adRefreshTime);
				AdLog.logInfo(decode(cipherData[1],cipherData[1]|581,cipherData[834]-1)+adRefreshTime);
			}
		}
		catch (Exception e) {
			AdLog.logErrorWithCause(decode(-cipherData[849],377,cipherData[207]), e);
		}
	}
	
	// The current children are queued for removal: once the new banner's animation ends, or,
	// when createAnimation(true) returns none, as soon as the new banner is in.
	private void animateOldViews(){
		// Skips null children. With no children, nothing is queued and no message is sent.
		int childCount = getChildCount();
		if(childCount > 0){
			Animation animation = createAnimation(true);
			for(int position= 0;position<childCount;++position){
				if(getChildAt(position) != null){
					oldViews.add(getChildAt(position));
				}
			}
			if(animation == null){
				handler.sendEmptyMessage(OLD_VIEW);
			}
		}
		
	}
	


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			 // The parent's measure specs are ignored; the view always measures to the pixel size
			 // from resizeBanner.
			 super.onMeasure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			 setMeasuredDimension(width, height);
 }

	
	@Override
	protected void resizeBanner(String bannerType,int newWidth, int newHeight){
		
		// The request is raised to at least the mobile banner size, converted to pixels with
		// rounding, then shrunk to fit the screen. Example: density 2 and 728×90 dp (above the
		// minimums) give 1456×180 px. On a 1080×1920 screen the ratios are 1.348 for width and 1
		// for height, so the result is 1080×133 px, or 540×66 dp.
		DisplayMetrics metrics 	 = getContext().getResources().getDisplayMetrics();
		float convRatio  = metrics.density;
		int source_width = BANNER_WIDTH_MOBILE, source_height = BANNER_HEIGHT_MOBILE;
		int newWidthInDp = newWidth,newHeightInDp = newHeight;
		if(newWidthInDp < source_width){
			newWidthInDp = source_width;
		}
		if(newHeightInDp < source_height){
			newHeightInDp = source_height;
		}
	    // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating.
	    int newHeightInPx =  (int)((convRatio * newHeightInDp) + 0.5f);
		height = newHeightInPx ;
		heightDp = newHeightInDp;
		int newWidthInPx =  (int)((convRatio * newWidthInDp) + 0.5f);
		width   = newWidthInPx;
		widthDp	= newWidthInDp;
		int actualHeight = metrics.heightPixels < height ? metrics.heightPixels : height;
		int actualwidth  = metrics.widthPixels < width ? metrics.widthPixels : width;
		float heightRatio = (float)height/(float)actualHeight;
		float widthRatio = (float)width/(float)actualwidth;
		// Shrink along the dimension that overflows the screen the most, keeping the aspect ratio.
		if(heightRatio > widthRatio){
			width  = (int) (width / heightRatio);
			height = actualHeight;
			widthDp = (int)(width/convRatio);
			heightDp = (int)(height/convRatio);
			AdLog.init();
		}
		else{
			// When the banner fits, both ratios are 1 and the size is unchanged. After shrinking,
			// the dp values may fall below the mobile minimums.
			width = actualwidth;
			int scaledHeight = (int) (height / widthRatio);
			height = scaledHeight;
			widthDp = (int)(width/convRatio);
			heightDp = (int)(height/convRatio);
			AdLog.init();
		}
	 }
	 
	 // A banner that leaves is destroyed, as removeTimerThread destroys the current one.
	 private void removeOldViews(){
		 // Runs only on the handler's thread, through OLD_VIEW. Every queued view is cast to
		 // WebView, so every child of this view must be one.
		 for (View view : oldViews) {
			 removeView(view);
			 ((WebView) view).destroy();
		 }
		 oldViews.clear();
    }
	 
	 

	 @Override
	 protected void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 try{
		    // For the image-type banner keys and for the rich media key, any queued old children
		    // are removed, the size is recomputed for the new configuration, and the attached
		    // banner gets new layout params. Other types are left alone.
		    if(banner360Parser != null)
		    {
			  String bannerType = banner360Parser.getBannerType();
			 if(bannerType.equals(decode(cipherData[449],731,73)) || bannerType.equals(decode(-cipherData[219],769,cipherData[145])) || bannerType.equals(decode(41,328,cipherData[29]))){
			    handler.sendEmptyMessage(OLD_VIEW);
			    resizeBanner(bannerType,banner360Parser.getWidthDp(),banner360Parser.getHeightDp());
			    if((imageBanner != null) && imageBanner.isAttached())
			    {	
				    FrameLayout.LayoutParams requestParams = new FrameLayout.LayoutParams(width, height);
				    updateViewLayout(imageBanner, requestParams);
			    }
				 
			}
			else if(bannerType.equals(decode(cipherData[9]+1,750,-cipherData[131]))){
				    handler.sendEmptyMessage(OLD_VIEW);
				    resizeBanner(decode(cipherData[9]+1,750,-cipherData[131]),banner360Parser.getWidthDp(),banner360Parser.getHeightDp());
				    if((mraidView != null) && mraidView.isAttached())
				    {	
				    	FrameLayout.LayoutParams requestParams = new FrameLayout.LayoutParams(width, height);
				    	updateViewLayout(mraidView, requestParams);
				    }
			 }
		    }
		 }
		     
		     catch(Exception e)
		     {
			     AdLog.logInfoWithCause(decode(cipherSeed & 59,645,-cipherData[849]), e);
		     }	 
	 }
	 
	 @SuppressWarnings("deprecation")
	private void setBackGround(){
		 try{
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			setBackground(bannerBgDrawable);
    		}
    		else{
    			setBackgroundDrawable(bannerBgDrawable);
    		}
    	 }catch (Exception e) {	}
	 }
	 
	 @Override
	protected int getAdWidth() {
		 return width;
	 }
		 
	 @Override
	protected int getAdHeight() {
		 return height;
	 }
	 
	 // The field initializer runs before each constructor body, so ListenerDispatcher always
	 // receives a non-null handler. A Handler made without a Looper binds to the constructing
	 // thread's Looper, so the view must be created on a thread that has one.
	 Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case VISIBILITY:
					setVisibility(View.VISIBLE);
					break;
				case INVISIBLE:
					setVisibility(View.INVISIBLE);
					break;
				case GONE:
					setVisibility(View.GONE);
					break;
				case OLD_VIEW:
					removeOldViews();
					break;
				case NO_TIMER:
					setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}
		};
		
		// Decodes the rich media banner key from its cipher table.
		private static String decodeRichMediaKey() {
			// Builds a fixed 10-byte string. Each character after the first is the previous value
			// plus the next table byte plus 2, reading from index 4 onward. Interning lets
			// repeated calls return the same instance.
			byte[] data = richMediaKeyData;
			byte[] chars = new byte[10];
			int value = 114;
			int index = 3;
			int position = 0;
			if (data == null) {
				value = value + 9 + 2;
			}
			while (true) {
				chars[position] = (byte) value;
				if (position == 9) {
					return new String(chars, 0).intern();
				}
				index++;
				byte delta = data[index];
				position++;
				value = value + delta + 2;
			}
		}
		
		// The request parameter and response key carrying the banner type, and the response keys
		// of the error code and message, built as getAd builds them.
		static String bannerTypeKey() {
			return decodeString(requestCipherData[389],-requestCipherData[291],-requestCipherData[365]);
		}

		static String errorCodeKey() {
			return decodeString(282,requestCipherData[207],requestCipherData[0]-1);
		}

		static String errorMessageKey() {
			return decodeString(445,requestCipherData[7],requestCipherSeed & 455);
		}

		// The in-app ad request's address (the test one in test mode), as getAd builds it; Main
		// requests full-screen ads there.
		static String inAppAdAddress(boolean testMode) {
			return testMode ? decodeString(69,requestCipherData[389],requestCipherData[389])
					: decodeString(140,requestCipherData[389],requestCipherData[25]);
		}

		// Decodes a string from the request cipher table.
		private static String decodeString(int offset, int seed, int lengthKey) {
			// Length is 72 minus lengthKey, and the first character is seed plus 97. Each later
			// character subtracts the table byte at offset + 4 onward and adds 3. For example,
			// lengthKey 60 gives 12 characters and reads 11 bytes.
			int value = seed + 97;
			int length = 72 - lengthKey;
			byte[] data = requestCipherData;
			int index = offset + 4;
			byte[] chars = new byte[length];
			int last = length - 1;
			int position = 0;
			if (data == null) {
				value = value + -last + 3;
				index++;
			}
			while (true) {
				chars[position] = (byte) value;
				if (position == last) {
					return new String(chars, 0).intern();
				}
				position++;
				value = value + -data[index] + 3;
				index++;
			}
		}
		
		// Decodes a string from the main cipher table.
		 private static String decode(int lengthKey, int offsetKey, int seed) {
		        // Length is 57 minus lengthKey, the first character is seed plus 32, and reading
		        // starts at 815 minus offsetKey. Each later character adds the next byte minus 1.
		        // For example, lengthKey 50 with offsetKey 800 gives 7 characters from bytes 15 to
		        // 20.
		        int index = 815 - offsetKey;
		        byte[] data = cipherData;
		        int length = 57 - lengthKey;
		        int value = seed + 32;
		        byte[] chars = new byte[length];
		        int position = 0;
		        if (data == null){
		            int previousIndex = index;
		            index++;
		            value = length + previousIndex - 1;
		        }
		       while(true) {
		             chars[position] = (byte) value;
		         if(++position == length){
		             return new String(chars, 0).intern();
		           }
		         byte delta = data[index];
		         index++;
		         value = value + delta - 1;
		       }
		}
}
