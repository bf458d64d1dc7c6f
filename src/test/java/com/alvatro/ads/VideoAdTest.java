package com.alvatro.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest extends FullScreenSupport {

	@Test
	public void theVideoBranchPlaysTheMediaFileOfTheDocumentThenFinishes() throws Exception {
		byte[] media = "video bytes".getBytes(StandardCharsets.UTF_8);
		server.serveFile("/ad.mp4", media, "video/mp4");
		// A minimal VAST 2.0 document with one linear mp4 media file; CDATA keeps the URL's
		// characters from needing XML escapes.
		server.serveFile("/vast.xml", ("<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
				+ "<MediaFile type=\"video/mp4\"><![CDATA[" + server.url("/ad.mp4") + "]]></MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>").getBytes(StandardCharsets.UTF_8), "text/xml");
		// "content" points at the VAST document, not at the video itself.
		server.answerAd("{\"content\":\"${server}/vast.xml\"}");
		main.startInterstitialAd(AdConfig.AdType.video);
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, startedActivity()).setup();
		// The layout exists at setup, but the VideoView is added later, so poll for a child.
		final ViewGroup layout = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> {
			return layout.getChildCount() > 0;
		});
		VideoView video = (VideoView) layout.getChildAt(0);
		// The player gets a local file with the served bytes, so the media is downloaded before
		// playback.
		assertArrayEquals(media, Files.readAllBytes(Paths.get(shadowOf(video).getVideoPath())));

		// The host's part: the video has played to its end.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Completion handling is posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void aDocumentWithoutMediaFileEndsTheAdWithAnError() throws Exception {
		// An Ad element with no MediaFile at all.
		server.serveFile("/vast.xml", "<VAST version=\"2.0\"><Ad/></VAST>".getBytes(StandardCharsets.UTF_8), "text/xml");
		server.answerAd("{\"content\":\"${server}/vast.xml\"}");
		main.startInterstitialAd(AdConfig.AdType.video);
		final ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, startedActivity()).setup();
		waitFor(() -> {
			// The check ErrorCheckTask repeats every half second.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return controller.get().isFinishing();
		});
		assertEquals(Arrays.asList("error"), events);
	}
}
