package com.alvatro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends FullScreenSupport {

	@Test
	public void theBrowserShowsThePageAndSurvivesACalendarRequestItCannotRead() throws Exception {
		// The page comes from the test server, so the last loaded URL must equal the server's own
		// address for it exactly.
		Intent intent = new Intent(app, BrowserActivity.class).setData(Uri.parse(server.url("/landing.html")));
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.url("/landing.html"), shadowOf(page).getLastLoadedUrl());

		// The page's script asks for a calendar event through the browser's bridge.
		Object bridge = shadowOf(page).getJavascriptInterface(BrowserActivity.BRIDGE_NAME);
		// setAccessible lets the reflective call go through even when the bridge's class is not
		// public.
		Method createCalendarEvent = bridge.getClass().getMethod("createCalendarEvent", String.class);
		createCalendarEvent.setAccessible(true);
		// Deliberately malformed JSON: the activity must stay open and start no activity for it.
		createCalendarEvent.invoke(bridge, "{not a calendar event");
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aRecurrenceRuleListsTheMonthsItRepeatsIn() throws Exception {
		CalendarEvent.Recurrence recurrence = new CalendarEvent.Recurrence("{}");
		recurrence.byMonth = new short[] { 3, 11 };
		// Any single non-word character may separate 3 and 11, e.g. "3,11", so the rule's exact
		// punctuation is not pinned.
		assertTrue(recurrence.getRrule(), recurrence.getRrule().matches(".*\\b3\\W11\\b.*"));
	}
}
