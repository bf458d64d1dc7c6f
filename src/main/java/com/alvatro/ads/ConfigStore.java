package com.alvatro.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.net.URI;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values shared by the whole library: the stored scripts, the device's capabilities and locale,
 * and the ad server's addresses.
 */
final class ConfigStore {

	// The setting that names the ad server, e.g. https://127.0.0.1:8443.
	private static final String SERVER_SETTING = "com.alvatro.ads.server";
	private static final String VERSION = "1.0";

	/**
	 * volatile, so a script stored on one thread is seen by readers on others without a lock.
	 */
	private static volatile String referrer;
	private static volatile String js;

	// The library version, logged when a view is built.
	static String getDefaultValue() {
		return VERSION;
	}

	// A digest of the library version and locale, in hex.
	static String computeSignature() {
		try {
			// The same version and locale always give the same 64 hex characters; the result is
			// empty on failure.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((VERSION + getLocaleTag()).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte, read as unsigned: -1 gives ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error while computing signature", e);
			return "";
		}
	}

	/**
	 * What the device can do for rich media ads, as bits: 1 telephony (calls and texts), 2 saving
	 * pictures to external storage, 4 inline video.
	 */
	static int getDeviceCapabilities(Context context) {
		int capabilities = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				capabilities |= 1;
			}
			if (packageManager.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				capabilities |= 2;
			}
			// Inline video is reported from API level 11 up.
			if (Build.VERSION.SDK_INT >= 11) {
				capabilities |= 4;
			}
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error while reading device capabilities", e);
		}
		return capabilities;
	}

	// The script rich media banners need (stored by MraidScriptFetchTask).
	static String getReferrer() {
		return referrer;
	}

	static void setReferrer(String script) {
		referrer = script;
	}

	// Stores the value only when no script is stored yet.
	static void addReferrer(String script) {
		if (referrer == null || referrer.isEmpty()) {
			referrer = script;
		}
	}

	// The script full-screen rich media ads need (stored by MraidAdLoader).
	static String getJs() {
		return js;
	}

	static void setJs(String script) {
		js = script;
	}

	// The device's language tag, e.g. en-US; sent with every request.
	static String getLocaleTag() {
		return Locale.getDefault().toLanguageTag();
	}

	// The strings of the JSON array under key; null when there is no such array.
	static String[] getStringArray(String key, JSONObject json) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		// An empty array gives an empty array, not null.
		String[] strings = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			strings[i] = array.optString(i);
		}
		return strings;
	}

	static boolean deleteRecursively(File file) {
		// listFiles is null for a plain file, so that file is deleted directly. The result tells
		// only whether this file itself was deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * Resolves an address the code names against the ad server setting: its path and query are
	 * kept, its scheme, host and port are the setting's. Throws when the setting is missing.
	 */
	static String getUrl(String address) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.isEmpty()) {
			throw new IllegalStateException("Ad server is not set (system property " + SERVER_SETTING + ")");
		}
		String path = address;
		try {
			URI uri = new URI(address);
			if (uri.getRawAuthority() != null) {
				// An address with a host keeps only its path and query, e.g. path a/b with query
				// c=1 becomes a/b?c=1.
				path = (uri.getRawPath() == null ? "" : uri.getRawPath()) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
			}
		} catch (Exception e) {
			// Not an address: used as the path.
		}
		// A bare name such as ads becomes /ads.
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		// Trailing slashes of the setting are dropped, so the join has exactly one slash.
		return server.replaceAll("/+$", "") + path;
	}
}
