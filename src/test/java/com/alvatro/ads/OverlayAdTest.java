package com.alvatro.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OverlayAdTest extends FullScreenSupport {

	@Test
	public void theOverlayShowsItsImageUntilTheUserLeaves() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 20x10 PNG, so the downloaded image decodes.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		server.serveFile("/overlay.png", png.toByteArray(), "image/png");
		server.answerAd("{\"image_url\":\"${server}/overlay.png\"}");
		main.startInterstitialAd(AdConfig.AdType.overlay);
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, startedActivity()).setup();
		waitFor(() -> {
			// The dialog appears only after the image has downloaded, so poll until an
			// OverlayDialog is showing.
			return ShadowDialog.getLatestDialog() instanceof OverlayDialog && ShadowDialog.getLatestDialog().isShowing();
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(server.getRequestPaths().contains("/overlay.png"));
		assertTrue(events.contains("showing"));

		// userLeaving must both dismiss the dialog and finish the activity.
		controller.userLeaving();
		assertFalse(dialog.isShowing());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void anOverlayWhoseImageCannotBeHadEndsWithAnError() throws Exception {
		// Not a URL, so the download fails; the activity must finish without ever showing a
		// dialog.
		server.answerAd("{\"image_url\":\"no address\"}");
		main.startInterstitialAd(AdConfig.AdType.overlay);
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, startedActivity()).setup();
		waitFor(heard("error"));
		assertTrue(controller.get().isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
