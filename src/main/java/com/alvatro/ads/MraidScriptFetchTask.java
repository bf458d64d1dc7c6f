/*
 * Background task that downloads a script over HTTP and then starts rich media loading on the ad
 * view's handler. run() builds the address through ConfigStore and the local decodeString. A 200
 * response with a non-empty body is stored with ConfigStore.setReferrer, followed by a post of
 * loadRichMediaAd. Any other status, an empty body or an exception still leads to posting a
 * RichMediaLoadTask, so the ad load continues either way. Work on the view goes through its
 * handler rather than being done in run().
 */
package com.alvatro.ads;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class MraidScriptFetchTask implements Runnable {

	private static final byte[] encodedStrings = { 
		8, 23, -106, -7, 36, 1, 45, -40, 42, -32, 4, 53, 37, -9, -38, 
		31, 39, 25, -53, 32,40, 12, -34, 50, -22, 50, -31, 24, 0, 55, 
		28, -39, 60, -42, -3, 39, 50, 4, -48, 51, 37, 12, -61, 43, 13, 
		-10, 12, 42, -22, 8, 1, 13, -4 
	};
	
	private static int offset = 214;
	
	/**
	 * Supplies the ad view whose context is checked and whose handler receives the follow-up work.
	 */
	final MraidScriptCallback callback;

	MraidScriptFetchTask(MraidScriptCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		HttpURLConnection httpURLConnection = null;
        try {
        	MraidSetup.checkNetwork(callback.adView.getContext());
        	AdLog.logInfo("Getting mraid>>>>");
            
        	// The URL path and the request method both come from decodeString, each using one
        	// table byte for two keys and another for the offset; the two calls swap those bytes.
        	byte key = encodedStrings[5];
            URL url = new URL(ConfigStore.getUrl(decodeString(key, key, encodedStrings[28]).intern()));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            
            key = encodedStrings[28];
            httpURLConnection.setRequestMethod(decodeString(key, key, encodedStrings[5]).intern());
                 
            // 15-second limits on connecting and reading, so a stalled server ends in the
            // exception path and still reaches the fallback load below.
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            
            // Caches are off so each run fetches a fresh copy.
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDefaultUseCaches(false);
            
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                // readLine strips line endings, so each line gets a newline back and the stored
                // text ends with one.
                while ((line = bufferedReader.readLine()) != null) {
                    responseBuilder.append(line);
                    responseBuilder.append("\n");
                }

                bufferedReader.close();
                inputStream.close();

                final String mraidJS = responseBuilder.toString();
                if (mraidJS != null && !mraidJS.isEmpty()) {
                	ConfigStore.setReferrer(mraidJS);
                	callback.adView.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                        	callback.adView.loadRichMediaAd();
                        }
                    });
                	// Returning skips the fallback post below, while finally still disconnects.
                	return;
                } else {
                    AdLog.logWarning("Invalid js file.");
                }
            } else {
                AdLog.logInfo("Status Code: " + httpURLConnection.getResponseCode());
                AdLog.logInfo("HTTP Reason: " + httpURLConnection.getResponseMessage());
            }
        } catch (Exception e) {
            AdLog.logInfoWithCause("Error in native mraid: ", e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        // no script was stored; load the ad anyway
        callback.adView.handler.post(new RichMediaLoadTask(callback));
	}
	
	// The address of the script run() fetches, built as run() builds it.
	static String scriptUrl() {
		byte key = encodedStrings[5];
		return ConfigStore.getUrl(decodeString(key, key, encodedStrings[28]).intern());
	}

	/**
	 * The output has sizeKey * 45 + 3 characters, starts at valueKey * 26 + 71 and reads table
	 * bytes from offsetKey * 47 + 4; each next value is the previous one minus the byte plus 11,
	 * truncated to a byte when stored. For example, sizeKey 0 gives three characters and reads two
	 * bytes. The result is not interned here, and the callers intern it.
	 */
	private static String decodeString(int valueKey, int sizeKey, int offsetKey) {
		byte[] data = encodedStrings;
		int index = offsetKey * 47 + 4;
		int length = sizeKey * 45 + 3;
		int start = valueKey * 26 + 71;
		byte[] chars = new byte[length];
		int pos = -1;
		int last = length - 1;
		int value;
		if (data == null) {
			pos = -1;
			value = index++ + -last + 11;
		} else {
			value = start;
		}

		while (true) {
			pos++;
			chars[pos] = (byte) value;
			if (pos == last)
				return (new String(chars, 0));

			byte b = data[index];
			index++;
			value = value + -b + 11;
		}
	}
}
