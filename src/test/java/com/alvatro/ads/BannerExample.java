package com.alvatro.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alvatro.ads.stub.StandInAdServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The ad library's example (not a test): a plain Activity adds new AdView(activity) with a
 * listener and calls loadAd(); the stand-in ad server answers with the ad in the JSON file named
 * as the argument (${server} in it stands for the stand-in's address). Prints the listener's events
 * and what the banner loaded; then shows one interstitial through Main. Run with:
 * mvn -q test-compile antrun:run@ads-example -Dad=src/test/resources/ads/image-banner.json
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

	/**
	 * Runs run() through JUnit, so the Robolectric runner supplies the Android classes. The exit
	 * code is 0 only when it succeeded.
	 */
	public static void main(String[] args) {
		// Without an argument the image banner ad is used.
		System.setProperty("ads.example.ad", args.length > 0 ? args[0] : "src/test/resources/ads/image-banner.json");
		Result result = new JUnitCore().run(Request.method(BannerExample.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String file = System.getProperty("ads.example.ad");
		// The ad file is read as UTF-8 JSON.
		JSONObject ad = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		StandInAdServer server = StandInAdServer.start();
		server.setBannerTypeParam(AdView.bannerTypeKey());
		server.answerAd(ad.toString());
		System.out.println("Stand-in ad server at " + server.getAddress() + " serves " + file);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout layout = new FrameLayout(activity);
		activity.setContentView(layout);
		AdView adView = new AdView(activity);
		// A "rich_media" key asks for a rich media banner; otherwise a medium rectangle.
		adView.setBannerType(ad.has("rich_media") ? AdView.BANNER_TYPE_RICH_MEDIA : AdView.BANNER_TYPE_MEDIUM_RECTANGLE);
		AdListener listener = new AdListener() {
			public void noAdListener() { System.out.println("listener: no ad"); }
			public void onAdLoadingListener() { System.out.println("listener: loading"); }
			public void onAdError(String error) { System.out.println("listener: error: " + error); }
			public void onCloseListener() { System.out.println("listener: close"); }
			public void onAdLoadedListener() { System.out.println("listener: loaded"); }
			public void onAdClosed() { System.out.println("listener: closed"); }
			public void onAdClickedListener() { System.out.println("listener: clicked"); }
			public void onAdExpandedListner() { System.out.println("listener: expanded"); }
			public void onIntegrationError(String error) { System.out.println("listener: integration error: " + error); }
			public void onAdCached(AdConfig.AdType adType) { System.out.println("listener: cached " + adType); }
			public void onAdShowing() { System.out.println("listener: showing"); }
		};
		adView.setNewAdListener(listener);
		layout.addView(adView);
		adView.loadAd();

		// Up to 500 rounds of 20 ms, about 10 s, until the banner view appears.
		for (int i = 0; i < 500 && adView.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (adView.getChildCount() == 0) {
			System.out.println("No banner was shown.");
		} else {
			WebView banner = (WebView) adView.getChildAt(0);
			// The page the banner loaded, where the ad's image or content is looked for.
			String page = shadowOf(banner).getLastLoadDataWithBaseURL().data;
			System.out.println("banner: " + banner.getClass().getSimpleName() + ", " + adView.getAdWidth() + "x"
					+ adView.getAdHeight() + " px");
			String image = ad.optString("image_url").replace("${server}", server.getAddress());
			if (!image.isEmpty()) {
				System.out.println("its page shows the image " + image + ": " + page.contains(image));
			}
			if (ad.has("rich_media")) {
				System.out.println("its page shows the rich media content: " + page.contains(ad.getString("rich_media")));
			}
			// The host's part: the page has finished loading.
			shadowOf(banner).getWebViewClient().onPageFinished(banner, null);
			JSONArray impressions = ad.optJSONArray("impression_urls");
			for (int i = 0; impressions != null && i < impressions.length(); i++) {
				String url = impressions.getString(i).replace("${server}", server.getAddress());
				boolean reported = server.awaitPath(url.substring(server.getAddress().length()), 5000);
				System.out.println("impression " + url + " reached the stand-in: " + reported);
			}
		}
		// About half a second more, so events that come late are printed.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Stops the banner before the interstitial is requested.
		adView.stopAd();
		shadowOf(Looper.getMainLooper()).idle();

		// One interstitial through Main, the library's entry for full-screen ads.
		String interstitial = "<div>Example interstitial</div>";
		// The interstitial answer holds only rich media content.
		server.answerAd(new JSONObject().put("rich_media", interstitial).toString());
		AdConfig.setAdListener(listener);
		new Main(activity.getApplication()).startInterstitialAd(AdConfig.AdType.interstitial);
		Intent intent = null;
		// Up to about 10 s for Main to start AdActivity.
		for (int i = 0; i < 500 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			System.out.println("No interstitial was shown.");
		} else {
			ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, intent).setup();
			// AdActivity's view is a static field, so it is read with a null instance.
			Field field = AdActivity.class.getDeclaredField("webView");
			field.setAccessible(true);
			WebView view = (WebView) field.get(null);
			System.out.println("interstitial: " + view.getClass().getSimpleName() + " shows the ad's content: "
					+ shadowOf(view).getLastLoadDataWithBaseURL().data.contains(interstitial));
			// The host's part: the page has finished loading; then the close control is clicked.
			shadowOf(view).getWebViewClient().onPageFinished(view, null);
			shadowOf(Looper.getMainLooper()).idle();
			screen.get().findViewById(439759797).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Destroys the screen before the server stops.
			screen.destroy();
		}
		server.stop();
	}
}
