/*
 * Full-screen host activity for several ad formats. onCreate reads the intent's action and a kind
 * extra and compares them with strings that decodeString rebuilds from the encodedStrings table.
 * Depending on the match it sets up an interstitial web view, an app wall dialog, a landscape
 * video layout or an overlay dialog, and it finishes itself when nothing matches. MraidView and
 * VpaidLayout receive the shared handler, whose message codes drive the rest: 0 shows the prepared
 * container, -3 closes, and -4 closes and reports an error. The later lifecycle callbacks branch
 * on adKind and adType, and onDestroy notifies the listener, deletes stored ad data and destroys
 * the static web view.
 */
package com.alvatro.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AdActivity extends Activity {

	/**
	 * Static, so it outlives a single activity instance; it is set only on the interstitial path
	 * and is torn down and cleared in onDestroy.
	 */
	private static WebView webView;
	private OverlayDialog overlayDialog;
	private Intent intent;
	private VpaidLayout vpaidLayout;
	private ProgressDialog progressDialog;
	private FrameLayout container;
	Dialog dialog;
	private AppWallDialog appWallDialog;
	/**
	 * Raw kind extra from the intent, replaced by a fixed decoded value on the video path; the
	 * back, leave-hint and destroy handling branch on it, and null means none of their special
	 * cases apply.
	 */
	private String adKind;
	/**
	 * Stays null unless onCreate reaches one of its four ad branches; onDestroy notifies the
	 * listener and deletes stored data only when it is set.
	 */
	private AdConfig.AdType adType;

	int state = 0;
	
	/**
	 * Read only by decodeString; each entry is the step between successive characters, and several
	 * entries are also read directly as keys for decodeString's arguments.
	 */
	private static final byte[] encodedStrings = { 12, -98, -45, 80, -22, -12, 1, -10, 20, -3, -12, 5, 67, -75, -12, 81, -81, -1, 76, -38, -35, -16, -3, 0, 1, -12, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -81, -1, 40,
		-35, -16, -3, 0, 1, -12, -21, 3, -3, -12, 77, -67, -5, 5, -12, -37, 66, -78, -5, 6, 69, -69, -7, 1, 0, -10, 73, -72, 3, -10, -5, 1, -22, -24, -47, -2, 1, -5, 80, -75, -7, 76, -35, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -68, -1, -4, -10, 73, -82, -4, 11, -16, -2, -37, 33, -36,
		-19, 9, -15, 0, -7, 61, 24, -87, 1, 4, 48, 24, -28, 10, -19, -4, 27, -12, -13, -2, 74, -56, -21, 3, -3, -12, 77, -35, -37, 66, -70, -3, -16, -3, 0, 1, -12, 18, -1, 19, -22, 19, -20, -3, 19, -4, -5, -1, -2, -1, -12, -37, 12, -5, -7, -7, 5, 69, -16, -2, -2, -2, 1, 9, -22, -37, 12, -5, -7, -7, 5,
		55, -2, -2, -2, -53, 19, -4, -13, -6,9, -8, -1, 76, -75, -12, 81, -81, -1, 76, -38, -35, -16, -3, 0, 1, -12, -17, -2, -9, 20, -13, -2, 9, -5, -5, -18, -7, 7, 9, 5, -12, 13, -5, -28, 10, -19, -4, -5, 20, -13, -2, -2, 20, -13, -20, -3, 49, -37, 66, -71, -15, -2, 1, -5
    };
	private static int seed = 205;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * can safely touch dialogs and the content view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Ad content is ready: the progress dialog goes away and the container built in
			// onCreate becomes the content view, which is deferred until this point.
			case 0:
				try {
					if (progressDialog != null)
						progressDialog.dismiss();
					setContentView(container);
					if (AdConfig.getAdListener() != null)
						AdConfig.getAdListener().onAdShowing();
				} catch (Exception exception) {
					// If showing fails, the activity closes rather than staying blank.
					finish();
				}
				break;

			case -3:
				try {
					if (dialog != null)
						dialog.dismiss();
					if (progressDialog != null)
						progressDialog.dismiss();
					finish();
				} catch (Exception exception1) {
					finish();
				}
				break;

			// Same teardown as -3 plus an error report; onCreate's own catch sends this code, and
			// exceptions are dropped because the activity is already finishing.
			case -4:
				try {
					if (dialog != null)
						dialog.dismiss();
					if (progressDialog != null)
						progressDialog.dismiss();
					finish();
					if (AdConfig.getAdListener() != null) {
						AdConfig.getAdListener().onAdError(
								"Error occurred while loading ad.");
					}
				} catch (Exception exception2) {
					
				}
				break;
			}
		}
	};
	/**
	 * True from onCreate until onDestroy and exposed through isActive.
	 */
	private static boolean active = false;

	/**
	 * Builds a string one character per step: it has 30 - lengthKey characters, the first is
	 * valueKey + 65, and each later one is the previous value minus the next table byte minus 2,
	 * reading from offset + 4. For example, lengthKey 27 yields three characters and reads two
	 * table bytes. Each value is cast to a byte, the chars get a high byte of 0, and the result is
	 * interned.
	 */
	private static String decodeString(int lengthKey, int valueKey, int offset) {
		int index = offset + 4;
		int value = valueKey + 65;
		int length = 30 - lengthKey;
		byte[] data = encodedStrings;
		byte[] chars = new byte[length];
		int pos;

		if (data == null) {
			int next = index;
			next++;
			value = value + -index - 2;
			index = next;
			pos = 0;
		} else {
			pos = 0;
		}

		// pos counts the characters written, and the loop returns right after writing the last
		// one, so a table byte is read only between characters.
		while (true) {
			int next = pos + 1;
			chars[pos] = (byte) value;
			if (next == length)
				return (new String(chars, 0)).intern();
			byte b = data[index];
			index++;
			value = value + -b - 2;
			pos = next;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Any exception here, including one from a missing action or kind extra, is logged and
		// turned into message -4, after which the activity finishes.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			active = true;
			intent = getIntent();
			String action = intent.getAction();
			adKind = intent.getStringExtra(decodeString(encodedStrings[111], encodedStrings[27] - 1, seed + 1));
			// Interstitial path: the web view is placed in a container that is not shown yet, and
			// message 0 from the handler attaches it.
			if (action.equals(decodeString(encodedStrings[111] + 1, 44, 211))
					&& adKind.equalsIgnoreCase(decodeString(encodedStrings[121], encodedStrings[0], encodedStrings[115]))) {
				adType = AdConfig.AdType.interstitial;
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				progressDialog = ProgressDialog.show(this, null,
						decodeString(encodedStrings[142], encodedStrings[32], 152));
				container = new FrameLayout(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				container.setLayoutParams(layoutParams);
				webView = new MraidView(this, MraidAdLoader.getAdResponse(),
						handler);
				webView.setLayoutParams(layoutParams);
				container.addView(webView);
				return;
			}
			else {
				// App wall path: the dialog gets the progress dialog so it can dismiss it, and the
				// listener hears onAdShowing at once rather than waiting for message 0.
				if (action.equals(decodeString(-encodedStrings[45], encodedStrings[27] - 1, 198))
						&& adKind.equalsIgnoreCase(decodeString(-encodedStrings[117], encodedStrings[23], -encodedStrings[92]))) {
					adType = AdConfig.AdType.appwall;
					MraidSetup.checkNetwork(this);
					try {
						if (android.os.Build.VERSION.SDK_INT >= 11)
							getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					} catch (Throwable throwable) {}
					
					 progressDialog = ProgressDialog.show(this,null,decodeString(encodedStrings[144], encodedStrings[32], 166));
					 appWallDialog = new AppWallDialog(this, progressDialog);
					 if (AdConfig.getAdListener() != null) {
						 AdConfig.getAdListener().onAdShowing();
					 }
					 return;
				}
				
				// Video path, matched on the action alone: the intent's data URI goes to
				// VpaidLayout, and adKind is replaced so later callbacks see a fixed value
				// whatever the extra held.
				if (action.equals(decodeString(encodedStrings[111] - 1, -encodedStrings[180], 142))) {
					progressDialog = ProgressDialog.show(this, null,
							decodeString(encodedStrings[142], encodedStrings[32], 152));
					adType = AdConfig.AdType.video;
					adKind = decodeString(encodedStrings[121], -encodedStrings[45], seed & 0x3be);
					try {
						active = true;
						getWindow().setFormat(PixelFormat.TRANSLUCENT);
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						Uri uri = intent.getData();
						(new StringBuilder()).append(decodeString(encodedStrings[217] + 1, encodedStrings[23], -encodedStrings[1])).append(uri);
						AdLog.init();
						// USER_LANDSCAPE needs API 18, so older devices get fixed landscape.
						if (android.os.Build.VERSION.SDK_INT >= 18)
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
						else
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						requestWindowFeature(Window.FEATURE_NO_TITLE);
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						XmlParser xmlparser = ParserFactory.getParser();
						VpaidLayout layout = new VpaidLayout(this, xmlparser, handler,
								uri, null, progressDialog);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.setMargins(0, 0, 0, 0);
						layout.setLayoutParams(layoutParams);
						setContentView(layout);
						layout.start();
					} catch (Exception exception1) {
						// A setup failure here is logged and the activity finishes, but no -4
						// message is sent, so the listener's error callback is not reached on this
						// path.
						AdLog.logErrorWithCause(decodeString(-encodedStrings[4], -encodedStrings[45], encodedStrings[38] + 1),
								exception1);
						finish();
					}
					return;
				}
			}

			// Overlay kinds are matched on the extra alone, whatever the action, and only after
			// none of the earlier branches returned.
			if (adKind.equals(decodeString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
					|| adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], encodedStrings[55]))
					|| adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], 148))
					|| adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], 150))) {
				adType = AdConfig.AdType.overlay;
				if (overlayDialog == null)
					overlayDialog = new OverlayDialog(this);
				return;
			}
		} catch (Exception exception) {
			AdLog.logErrorWithCause("Error occurred while loading ad.", exception);
			handler.sendEmptyMessage(-4);
		}
		// Reached when no branch matched or after the catch above; there is nothing to show.
		finish();
	}

	@Override
	protected void onUserLeaveHint() {
		try {
			boolean overlay = false;
			// These are the same four overlay kinds as in onCreate: leaving the app closes an
			// overlay ad, while other kinds stay open.
			if (adKind != null
					&& (adKind.equals(decodeString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
							|| adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], encodedStrings[55])) ||
							adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], 148)) || adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], 150)))) {
				overlay = true;
			}
			if (overlay) {
				if (overlayDialog != null)
					overlayDialog.dismiss();
				finish();
			}
		} catch (Exception exception) {
			finish();
		}
		super.onUserLeaveHint();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Any progress dialog is dismissed on every pause, not only when the ad ends.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			try {
				// Detaches the video layout from its parent and empties it; failures are logged
				// and ignored.
				if (vpaidLayout != null) {
					((ViewGroup) vpaidLayout.getParent()).removeView(vpaidLayout);
					vpaidLayout.removeAllViews();
					AdLog.logInfo(decodeString(-encodedStrings[74], encodedStrings[142], 113));
				}
			} catch (Exception exception1) {
				AdLog.ignoreError(decodeString(-encodedStrings[186], encodedStrings[142], encodedStrings[142] | 0xc5), exception1);
			}	
	  }catch (Exception exception) {

	  }

	}

	@Override
	public void onBackPressed() {
		try {
			// super.onBackPressed is never called, so back never takes the default close. Only the
			// app wall kind finishes here; the interstitial kind returns early, and overlay and
			// other kinds do nothing.
			if (adKind == null
					|| (!adKind.equals(decodeString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163))
							&& !adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], encodedStrings[55]))
							&& !adKind.equals(decodeString(encodedStrings[121], encodedStrings[46], 148)) && !adKind
							.equals(decodeString(encodedStrings[121], encodedStrings[46], 150)))) {
				if (adKind != null
						&& adKind.equals(decodeString(-encodedStrings[117], encodedStrings[23], -encodedStrings[92]))) {
					if (progressDialog != null)
						progressDialog.dismiss();
					if (appWallDialog != null)
						appWallDialog.dismiss();
					finish();
				} else {
					if (adKind != null
							&& adKind
									.equals(decodeString(encodedStrings[121], encodedStrings[0], encodedStrings[115]))) {
						return;
					}
					if (adKind != null) {
						adKind.equals(decodeString(encodedStrings[121], -encodedStrings[45], seed & 0x3be));
					}
				}
			}
		} catch (Exception exception) {
			AdLog.logInfoWithCause(decodeString(encodedStrings[23], encodedStrings[114], encodedStrings[59]), exception);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			decodeString(encodedStrings[118], encodedStrings[23], -encodedStrings[4]);
			AdLog.init();
			active = false;
			// onAdClosed is reported only for activities that reached an ad branch.
			if (AdConfig.getAdListener() != null && adType != null)
				AdConfig.getAdListener().onAdClosed();
			Main main = Main.main;
			// The smartwall flag takes precedence: its stored data is deleted under the smartwall
			// type and the flag is cleared; otherwise the data for this ad's own type is deleted.
			if (main != null && adType != null) {
				if (main.isSmartwallAd()) {
					main.deleteJson(AdConfig.AdType.smartwall);
					main.setSmartWallAd(false);
				} else {
					main.deleteJson(adType);
				}
			} else {
				decodeString(encodedStrings[217], encodedStrings[23], encodedStrings[23] | 0x32);
				AdLog.init();
			}
			// The loaded ad response and the static web view are released, and the view is nulled
			// after destroy so the next activity does not reuse it.
			MraidAdLoader.clearAdResponse(null);
			if (webView != null) {
				webView.stopLoading();
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		} catch (Exception exception1) {
			AdLog.ignoreError(decodeString(encodedStrings[213], encodedStrings[114], 176), exception1);
		} catch (Throwable th) {
			AdLog.ignoreError(decodeString(encodedStrings[213], encodedStrings[144], encodedStrings[23]), th);
		}
		super.onDestroy();
	}

	static boolean isActive() {
		return active;
	}

	// The intent onCreate reads for a video ad (the document's address as data) or an overlay ad
	// (the image's address as data), built from the same expressions onCreate reads it with.
	static Intent newIntent(Context context, AdConfig.AdType type, String url) {
		Intent adIntent = new Intent(context, AdActivity.class);
		adIntent.setData(Uri.parse(url));
		if (type == AdConfig.AdType.video) {
			adIntent.setAction(decodeString(encodedStrings[111] - 1, -encodedStrings[180], 142));
			adIntent.putExtra(decodeString(encodedStrings[111], encodedStrings[27] - 1, seed + 1),
					decodeString(encodedStrings[121], -encodedStrings[45], seed & 0x3be));
		} else {
			adIntent.setAction(Intent.ACTION_VIEW);
			adIntent.putExtra(decodeString(encodedStrings[111], encodedStrings[27] - 1, seed + 1),
					decodeString(encodedStrings[121] - 1, encodedStrings[217] + 1, 163));
		}
		return adIntent;
	}
}
