package com.alvatro.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

/**
 * Checks the app's integration off the main thread: the manifest must request the permissions the
 * library needs to reach the ad server. Answers the callback with true when it does; otherwise the
 * missing piece goes to onIntegrationError and the callback gets false.
 */
final class InitTask extends AsyncTask<String, Void, String> {

	/**
	 * Checked in this order against the manifest; the first one missing is the one reported.
	 */
	private static final String[] REQUIRED_PERMISSIONS = { Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE };

	private final Context context;
	private final ResultCallback<Boolean> callback;
	private final ListenerDispatcher dispatcher;

	InitTask(Context context, ResultCallback<Boolean> callback, ListenerDispatcher dispatcher) {
		this.context = context;
		this.callback = callback;
		this.dispatcher = dispatcher;
	}

	// Returns what is missing, or null when nothing is.
	@Override
	protected String doInBackground(String... strings) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests none; every required
			// permission then counts as missing.
			List<String> requested = info.requestedPermissions == null ? Arrays.<String>asList()
					: Arrays.asList(info.requestedPermissions);
			for (String permission : REQUIRED_PERMISSIONS) {
				if (!requested.contains(permission)) {
					return "Missing permission in AndroidManifest.xml: " + permission;
				}
			}
			return null;
		} catch (Exception e) {
			AdLog.logInfoWithCause("Error while checking integration", e);
			return "Error while checking integration: " + e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String missing) {
		if (missing == null) {
			callback.onSuccess(true);
		} else {
			dispatcher.onIntegrationError(missing);
			callback.onSuccess(false);
		}
	}
}
