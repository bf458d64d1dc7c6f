package com.alvatro.ads;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a video ad document (VAST) for the address of its media file.
 */
final class XmlParser {

	private static final String MEDIA_FILE = "MediaFile";

	/**
	 * Returns the first non-empty media file address, or null when the document names none.
	 */
	String getMediaFile(InputStream inputStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take it from the document.
		parser.setInput(inputStream, null);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && MEDIA_FILE.equals(parser.getName())) {
				// A blank MediaFile is skipped and the search goes on to the next one.
				String mediaFile = parser.nextText().trim();
				if (!mediaFile.isEmpty())
					return mediaFile;
			}
		}
		return null;
	}
}
