package com.alvatro.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the activities an ad's actions lead to. Every intent gets FLAG_ACTIVITY_NEW_TASK, since
 * callers may pass an application context.
 */
final class IntentLauncher {

	// Opens the address in a browser.
	static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// BROWSABLE limits the match to activities that accept links from a browser.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Opens the link in whichever app handles it (a store page, a phone number, a map).
	static void openLink(Context context, String link) {
		// startActivity throws ActivityNotFoundException when no app handles the link; the
		// exception reaches the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Lets the user pick an app to share the text with.
	static void shareContent(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, subject);
		// The chooser is the intent that gets started, so the chooser carries the flag.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
