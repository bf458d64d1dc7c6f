package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Banner360Test extends FullScreenSupport {

	@Test
	public void the360BannerIsAddedToAndRemovedFromTheActivity() throws Exception {
		// The 360 banner is added to the activity's content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		main.start360BannerAd(activity);
		assertEquals(1, content.getChildCount());
		// The content's child wraps the AdView, which is its first child.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof AdView);

		main.remove360BannerAd(activity);
		// Removal takes out the wrapper and the AdView with it.
		assertEquals(0, content.getChildCount());
	}
}
