/*
 * Shows a web ad page inside a dialog hosted by AdActivity. handleResponse parses a JSON ad
 * response, stores the ad address and two sets of tracking URLs in static fields, and starts
 * AdActivity. The activity then builds this dialog, which loads the stored address in a WebView
 * with a JavaScript bridge. When the first page finishes loading, the dialog appears and the
 * clickUrl values are requested. A link followed from the page opens in the browser, requests the
 * impressionUrl values and closes everything, and every close path also finishes the activity. Key
 * names and messages are built at run time by decodeString from a byte table.
 */
package com.alvatro.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that is its own cancel and dismiss listener, so any way it goes away finishes the hosting
 * activity.
 */
final class AppWallDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private final AdActivity activity;
    private final ProgressDialog progressDialog;
    /**
     * These static fields are shared by all instances: handleResponse writes them, and the dialog
     * reads them and sets each tracking field back to null once it has sent it, so one response is
     * reported once.
     */
    private static String[] clickUrls;
    private static String clickUrl;
    private static String[] impressionUrls;
    private static String impressionUrl;
    private static String adUrl;
    /**
     * Byte table read by decodeString: each byte is the step between two neighbouring characters
     * of a hidden string, and each call names its own slice.
     */
    private static final byte[] encodedData = new byte[] { 112,
            34, 99, 84, -31, 4, 48, 24, -75, -12, 81, -84, 11, -14, -6, 10,
            -11, 11, -1, 54, 10, -82, 2, 5, 2, -20, 12, 67, -67, -5, -2, 66,
            -75, -13, 82, -75, -7, 76, -47, -22, -15, 3, 1, -1, -16, -3, 68, -38,
            -5, 78, -87, 1, 4, 74, -80, -9, 7, -2, -37, 66, -75, -7, 76, -86,
            13, -16, -3, 82, -79, -4, 9, -3, 53, 12, -53, -20, -11, 8, -7,
            -7, 5, 69, -75, 0, -9, -3, -5, 11, -1, 40, -47, -2, 1, -5, 80,
            -75, -7, 76, -35, -49, -2, 23, -12, -13, -2, 74, -84, 11, -16, 1, -1,
            -1, -7, 12, 41, 24, -24, -3, 17, -21, -3, 0, -43, 1, 4, -10, 73,
            -68, -5, 2, -4, -14, -1, 76, -87, 1, 4, 74, -80, -9, 7, -2, -11,
            1, 4, -10, 10, -5, -5, 2, -4, -14, -1, -36, 16, -2, -4, -16, -2,
            1, 4, -36, -19, 9, 4, -8, -13, -7, 87, -84, 11, -3, 68, -69, 0,
            -15, 76, -80, -3, -7, 82, -68, -5, 67, -80, -9, 7, -2, 60, -49,
            -2, 23, -12, -13, -2, 74, -87, 1, 4, 74, -69, 0, -15, 76, -80, -3,
            -7, 82, -68, -5, 67, -80, -9, 7, -2, 60, -47, -2, 1, -5, 80, -75,
            -7, 76, -35, -49, -2, 23, -12, -13, -2, 74, -76, -11, 2, -1, 50, 24,
            -17, -2, -9, 20, -13, -2, 11, -12, -6, -5, -11, 1, 4, -10, 73, -68, -5, 2, -4,
            -14, -1, 76, -87, 1, 4, 74, -80, -9, 7, -2, -17, -2, -9, 20, -13,
            -2, 9, -5, -49, -2, -9, 20, -13, -2, 74, -82, 13, -19, 15, -14, -8, 81,
            -80, -9, 7, -2, -6, -5, 15, -5, -5, 2, -4, -14, -1, -38, -5, 12, -5, 2, -4, -14,
            -1, 76, -87, 1, 4, 74, -80, -9, 7, -2, -5, -18, -7, 7, 9, 6,
            -16, -2, 16, -8, 0, -49, -2, -9, 20, -13, -2, 74, -71, -15, -2, 1,
            -5, -11, 1, 4, -10, 10, -24, 1, 4, -49, -2, -9, 20, -13, -2, -6,
            -5, -7, 1, 4 };
    private static int limit = 142;

    Object jsBridge = new Object() {
        @JavascriptInterface
        public final void closewin() {
            // The dismissal is attempted but may fail, so its exception is swallowed; the activity
            // is finished whatever happens.
            try {
                dismiss();
            } catch (Exception e) {
            }
            activity.finish();
        }

        @JavascriptInterface
        public final void triggerEvent(final String eventString) {
        }
    };

    /**
     * adUrl must already be set by a successful handleResponse; otherwise construction stops with
     * a NullPointerException.
     */
    protected AppWallDialog(AdActivity activity, ProgressDialog progressDialog) throws NullPointerException {
        super(activity);
        this.activity = activity;
        this.progressDialog = progressDialog;

        if (activity == null) {
            throw new NullPointerException(decodeString(encodedData[72] - 1, 27, 157));
        }

        if (adUrl == null || adUrl.isEmpty()) {
            throw new NullPointerException(decodeString(encodedData[72] - 1, (encodedData[72] - 1) >>> 1, 185));
        }

        // The title must be removed before setContentView, which happens further down, or the
        // window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        // Back cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        setOnDismissListener(this);

        float density = this.activity.getResources().getDisplayMetrics().density;
        // Margin of seven density-independent pixels; on a screen of density 2.0 this gives (int)
        // 14.0 = 14 pixels.
        int margin = (int) (7.0f * density);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        relativeLayoutParams.setMargins(margin, margin, margin, margin);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(relativeLayoutParams);

        WebView webView = new WebView(activity);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is needed for the bridge's closewin to be called from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, decodeString(encodedData[72] - 1, encodedData[23], 347));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // The progress dialog covers the loading time and goes away as soon as any
                    // page finishes.
                    if (AppWallDialog.this.progressDialog != null) {
                        AppWallDialog.this.progressDialog.dismiss();
                    }

                    // The check keeps later page loads or redirects from showing the dialog again
                    // and from resending the tracking URLs, which are nulled after use anyway.
                    if (!AppWallDialog.this.isShowing()) {
                        // Start the dialog and display it on screen
                        AppWallDialog.this.show();

                        if (clickUrl != null && !clickUrl.isEmpty()) {
                            AppWallDialog.this.openUrls(false, clickUrl);
                            clickUrl = null;
                        } else {
                            decodeString(44, encodedData[15], -encodedData[122]);
                            AdLog.init();
                        }

                        if (clickUrls != null && clickUrls.length > 0) {
                            AppWallDialog.this.openUrls(true, clickUrls);
                            clickUrls = null;
                        } else {
                            decodeString(44, encodedData[154], 299);
                            AdLog.init();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while showing or sending closes both the dialog and the activity
                    // rather than leaving a half-shown ad.
                    try {
                        AppWallDialog.this.dismiss();
                    } catch (Exception e1) {
                    }
                    AppWallDialog.this.activity.finish();
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    if (AppWallDialog.this.progressDialog != null) {
                        AppWallDialog.this.progressDialog.dismiss();
                    }

                    AppWallDialog.this.dismiss();

                    String message = "Error occurred while loading AppWall: code " + errorCode
                            + ", desc: " + description;
                    AdLog.logError(message);

                    if (AdConfig.getAdListener() != null) {
                        AdConfig.getAdListener().onAdError(message);
                    }
                } catch (Throwable e) {
                    AdLog.logError("Error occurred while loading AppWall: code " + errorCode
                            + ", desc: " + description);
                }

                AppWallDialog.this.activity.finish();
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    new StringBuilder("SmartWall Url: ").append(url);
                    AdLog.init();

                    IntentLauncher.openInBrowser(AppWallDialog.this.activity.getApplicationContext(), url);

                    // The single and the multiple impression URLs are sent separately, each only
                    // when present, then cleared.
                    if (impressionUrl != null && !impressionUrl.isEmpty()) {
                        AppWallDialog.this.openUrls(false, impressionUrl);
                        impressionUrl = null;
                    } else {
                        decodeString(-encodedData[321], -encodedData[162], 244);
                        AdLog.init();
                    }

                    if (impressionUrls != null && impressionUrls.length > 0) {
                        AppWallDialog.this.openUrls(true, impressionUrls);
                        impressionUrls = null;
                    } else {
                        decodeString(encodedData[236], -encodedData[162], 118);
                        AdLog.init();
                    }
                    try {
                        AppWallDialog.this.dismiss();
                    } catch (Exception e) {
                    }
                    AppWallDialog.this.activity.finish();
                    // Returning true means the WebView itself does not load the URL.
                    return true;
                } catch (Exception e) {
                    AdLog.logInfoWithCause("error: " + url, e);
                    // On failure, false lets the WebView load the URL in place, and the dialog
                    // stays open.
                    return false;
                }
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // setContentView must come after the WebView is added so that the dialog holds the whole
        // layout.
        relativeLayout.addView(webView);
        setContentView(relativeLayout);

        // Load the ad content
        webView.loadUrl(adUrl);
    }

    // Decodes a string from the encoded table: the first char comes from start, each next one is derived from the table
    private static String decodeString(int start, int length, int offset) {
        // Each later character is the previous one minus (table byte + 2), so the table holds
        // steps, not characters.
        int first = 117 - start;
        // The length argument is two less than the result's length; a length of -1 gives a single
        // character.
        length += 2;
        offset += 4;

        int count = 0;
        byte[] message = new byte[length];
        message[count] = (byte) first;

        if (length - 1 != 0) {
            byte ref = encodedData[offset];
            int tempRef = first;

            while (true) {
                tempRef -= ref + 2;
                message[++count] = (byte) tempRef;
                offset++;

                if (count != length - 1) {
                    ref = encodedData[offset];
                    continue;
                }

                break;
            }
        }

        // The hibyte constructor keeps each byte's low eight bits as the char value, giving chars
        // 0 to 255. Interning makes repeated decodes of the same slice share one String.
        return new String(message, 0).intern();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        try {
            dismiss();
        } catch (Exception e) {
        }
        activity.finish();
    }

    @Override
    public final void onDismiss(DialogInterface arg0) {
        try {
            dismiss();
        } catch (Exception e) {
        }
        activity.finish();
    }

    // The response keys handleResponse reads the status code and the message under.
    static String statusKey() {
        // Decoded fresh on each call with the same arguments handleResponse uses, so both give the
        // same interned string.
        return decodeString(encodedData[22], encodedData[5], encodedData[0] + 1);
    }

    static String messageKey() {
        return decodeString(encodedData[77], encodedData[23], 321);
    }

    // Handle a JSON ad response
    protected static void handleResponse(Context context, JSONObject response, ListenerDispatcher dispatcher) {
        try {
            // A missing or null status counts as 0, which then goes to dispatchError like any
            // status other than 200.
            int statusCode = response.isNull(decodeString(encodedData[22], encodedData[5], encodedData[0] + 1)) ? 0 : response.getInt(decodeString(
                    encodedData[22], encodedData[5], encodedData[0] + 1));
            // A missing or null message becomes "", so the equality test below needs no null
            // check.
            String message = response.isNull(decodeString(encodedData[77], encodedData[23], 321)) ? "" : response.getString(decodeString(encodedData[77],
                    encodedData[23], 321));

            // Only status 200 together with the expected message counts as success; both
            // conditions must hold.
            if (statusCode == 200 && message.equals(decodeString(encodedData[1], encodedData[23], encodedData[23] | 144))) {
                // getString throws JSONException when the ad address key is absent; the catch
                // below turns that into noAdListener.
                adUrl = response.getString(decodeString(encodedData[83], encodedData[42], encodedData[42] | 154));
                clickUrls = ConfigStore.getStringArray(decodeString(encodedData[26], encodedData[77], 290), response);
                impressionUrls = ConfigStore.getStringArray(decodeString(-encodedData[321], encodedData[15], encodedData[15] | 128), response);
                // A null click or impression URL is stored as "", which the dialog then treats as
                // nothing to send.
                clickUrl = response.isNull(decodeString(encodedData[26], encodedData[5], 353)) ? "" : response.getString(decodeString(encodedData[26],
                        encodedData[5], 353));
                impressionUrl = response.isNull(decodeString(-encodedData[321], encodedData[56], 339)) ? "" : response.getString(decodeString(
                        -encodedData[321], encodedData[56], 339));


                if (adUrl != null && !adUrl.isEmpty()) {
                    // The time of the next ad call is recorded only when an ad is really about to
                    // be shown.
                    AdCacheStore.setNextAdCallTime(context);

                    // Show the ad
                    Intent intent = new Intent(context, AdActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
                    // starting an activity from any other Context requires it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setAction(decodeString(encodedData[241], encodedData[56], 264));
                    intent.putExtra(decodeString(encodedData[241], encodedData[5], encodedData[5] | 312),
                            decodeString(encodedData[72] - 1, encodedData[83], encodedData[0]));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If AdActivity is not declared in the manifest the ad is not shown, the
                        // failure is only logged, and the listener is not told.
                        AdLog.logError(AdActivity.class.getSimpleName() + decodeString(encodedData[3] + 1, -encodedData[47], encodedData[5]));
                    }
                } else {
                    // An empty ad address is no ad, as a missing one is.
                    dispatcher.noAdListener();
                }
            } else {
                dispatcher.dispatchError(statusCode, message);
            }
        } catch (JSONException e) {
            AdLog.logErrorWithCause(decodeString(encodedData[6], -encodedData[119], 212), e);
            dispatcher.noAdListener();
        } catch (Exception e) {
            // Any other failure is only logged; unlike the JSON case, no listener is called.
            AdLog.logErrorWithCause(decodeString(encodedData[6], encodedData[7] + 1, -encodedData[63]), e);
        }
    }

    /**
     * synchronized, so the two calls from onPageFinished, or the two from a link tap, enter one at
     * a time on the same dialog.
     */
    private synchronized void openUrls(final boolean isMultipleLandingUrl, final String... urls) {
        try {
            // In test mode no tracking request is made at all.
            if (AdConfig.isTestMode()) {
                AdLog.logInfo(decodeString(encodedData[72] - 1, -encodedData[4], encodedData[19]));
                return;
            }

            if (urls == null || urls.length == 0) {
                AdLog.logInfo(decodeString(encodedData[72] - 1, encodedData[118], 272));
                return;
            }

            new StringBuilder().append(decodeString(32, encodedData[41], encodedData[83])).append(urls.toString());
            AdLog.init();

            // A single URL gets a callback-driven fetch; several URLs share one HttpFetchTask on
            // one named thread.
            if (!isMultipleLandingUrl) {
                ResultCallback<String> callbackListener = new ResultCallback<String>() {
                    @Override
                    public final void onSuccess(String result) {
                        AdLog.logInfo("Appwall Result: " + result);
                    }

                    @Override
                    public final void onFailure() {
                        // The callback passes itself to the new task, so whenever the task reports
                        // failure another fetch of urls[0] starts.
                        HttpFetchTask fetch = new HttpFetchTask(ConfigStore.getLocaleTag(), urls[0], this);
                        Thread thread = new Thread(fetch, "appwall_imp");
                        thread.start();
                    }
                };
                MraidSetup.checkNetwork(activity);
                // Calling onFailure directly is what starts the first fetch.
                callbackListener.onFailure();
            } else {
                HttpFetchTask fetch = new HttpFetchTask(ConfigStore.getLocaleTag(), urls);
                Thread thread = new Thread(fetch, decodeString(encodedData[241], encodedData[70], 234));
                thread.start();
            }
        } catch (Exception e) {
            // Errors here are only logged, so a failed tracking request never closes the ad.
            AdLog.logInfoWithCause(decodeString(encodedData[72] - 1, encodedData[12], 327), e);
        }
    }
}
