package com.alvatro.ads;

import android.content.Context;

/**
 * The ad server's request addresses. Each address the code names is resolved against the ad server
 * setting (ConfigStore.getUrl), so requests go to the server that setting names.
 */
final class Url {

	enum UrlKey {
		bnreq, bntes, rmbreq, rmbtes, inappreq, inapptes
	}

	private static Url instance;

	private Url() {
	}

	/**
	 * Throws when the ad server setting is missing, so a view built without it reports an
	 * integration error instead of requesting from nowhere.
	 */
	static synchronized Url getInstance(Context context) {
		// Called only for its throw; the address is not used.
		ConfigStore.getUrl("");
		// Made once and then shared; synchronized so two first calls make one instance.
		if (instance == null) {
			instance = new Url();
		}
		return instance;
	}

	// key names the request; test keys carry their own addresses, so the key adds nothing to it.
	static String getUrl(UrlKey key, String address) {
		return ConfigStore.getUrl(address);
	}
}
