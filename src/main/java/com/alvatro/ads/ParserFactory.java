package com.alvatro.ads;

/**
 * Hands out the parser for video ad documents.
 */
final class ParserFactory {

	/**
	 * A new parser on each call, so callers share no parser.
	 */
	static XmlParser getParser() {
		return new XmlParser();
	}
}
