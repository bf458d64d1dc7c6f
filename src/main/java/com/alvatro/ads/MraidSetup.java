package com.alvatro.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Posts form parameters over HTTPS and hands the response body to the callback. Every path through
 * run ends in onSuccess: with the body on HTTP 200, and with null otherwise. onFailure is never
 * called here.
 */
final class MraidSetup implements Runnable {
    private static final byte[] encodedStrings = {41, -52, 104, 115, 22, 20, -14, 10, -10, 23, -88, 74, 6, -77, 46, 7, -24, -25, 52, -20, 3, 12, 5, -10, 7, 0, -77, 88, -14, 2, 4, -6, -68, 88, -21, 9, 12, -10, 6, -6, 30, -5, -49, -25, 10, 4, 5, -13, 13, 1, -3, -65, 52, 7, -1, 10, 7, 38, 7, -14, 14, -3, -8, 16, -83, 68, 13, 0, 1, -8, -1, 18, -10, 7, 0, -77, 79, 2, 6, -83, 71, 10, 7, -6, -9, -53, 20, 15, -2, 0, 0, 6, -13, -68, 37, 30, 20, -18, -38, -25, 0, -13, -24, 12, 20, -16, 8, 13, 0, 1, -8, -1, 18, -10, 7, 0, 21, 11, -12, -3, 4, -67, 74, 11, -82, 88, -21, 9, 12, -10, 6, -6, -70, 71, 10, 4, -81, 31, -13, 14, -68, 21, 39, -1, 10, 7, 29, -11, 9, -5, 16, -31, 22, 5, -7, 11, 7, 0, -46, 52, -20, 3, 12, 5, -10, 7, 0, -77, 53, 21, 11, -2, 9, -8, -51, -25, 7, -9, 52, -20, 3, 12, 5, -10, 7, 0, -77, 53, 21, 11, -2, 9, -8, -51, -25, 1, -6, -43, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, -25, 46, 1, -2, 4, -81, 83, -12, -3, 19, -3, 0, -51, -25, 35, 1, 3, 12, 5, -70, 25, 42, -10, 13, -10, 6, 6, -6, 12, 12, 10, -15, 15, -56, -25, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, 42, -2, -3, 10, 7, -35, 35, -2, 6, -4, -11, 13, -2, -38, 52, -20, 3, 12, 5, -10, 7, 0, -77, 53, 21, 11, -2, 9, -8, -51, -25, 21, 12, -5, 10, 4, -4, -7, 0, -14, -2, -5, -6, 52, -20, 3, 12, 5, -10, 7, 0, -77, 53, 21, 11, -2, 9, -8, -51, -25, 52, -20, 3, 12, 5, -10, 7, 0, -77, 53, 21, 11, -2, 9, -8, -51, -25, 13, 0, 1, -8, -1, 18, -10, 14, -12, 12, 6, 34, -18, 20, 2, -1, -82, 68, 13, -10, 2, -42, -25, 78, 7, -68, 0, 5, 2, 35, 1, 3, 12, 5, -70, 23, 38, -6, 18, 2, -13, 16, 45, 0, 7, -14, 10, 7, -70, 25, 42, -10, 13, -10, 6, 6, -6};
    private static int seed = 118;
    private final ResultCallback<String> callback;
    private final Context context;
    private final boolean includeLocation;
    private final List<NameValuePair> params;
    private final long timeout;
    private final String url;

    public MraidSetup(Context context, ResultCallback resultCallback, List requestParams, String url, long requestedTimeout, boolean includeLocation) throws Exception {
        this.context = context;
        this.callback = resultCallback;
        // The list is stored by reference, and run appends to it, so the caller's list is
        // modified.
        this.params = requestParams;
        this.url = url;
        new StringBuilder().append(decodeString(27, encodedStrings[217], 335)).append(this.url);
        AdLog.init();
        // The requested delay is not used; requests are never delayed.
        this.timeout = 0;
        this.includeLocation = includeLocation;
    }

    @Override
    public final synchronized void run() {
        // timeout is final and set to 0, so this block never runs.
        if (this.timeout != 0) {
            try {
                new StringBuilder().append(decodeString(encodedStrings[7], encodedStrings[5], 259)).append(this.timeout).append(decodeString(encodedStrings[146] - 1, encodedStrings[80] + 1, encodedStrings[217]));
                AdLog.init();
                wait(this.timeout);
            } catch (InterruptedException e) {
                AdLog.ignoreError(decodeString(encodedStrings[35], encodedStrings[222], 357), e);
            }
        }
        try {
            if (this.includeLocation) {
                // Each call to run appends the location parameters again, so running the same
                // instance twice duplicates them.
                this.params.addAll(LocationReporter.collectParams(this.context));
            }
            new StringBuilder().append(decodeString(-encodedStrings[16], encodedStrings[71], 139)).append(this.params);
            AdLog.init();
            // Throws when no network is connected. The outer catch then logs the error, and the
            // callback receives null.
            checkNetwork(this.context);
            URL url = new URL(this.url);
            HttpsURLConnection httpsURLConnection = null;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                httpsURLConnection = (HttpsURLConnection) url.openConnection();
                // A chunk length of 0 selects the default size, so the body streams without a
                // known content length.
                httpsURLConnection.setChunkedStreamingMode(0);
                // Read and connect timeouts are 10,000 ms each. A timeout ends in the
                // SocketTimeoutException branch and a null result.
                httpsURLConnection.setReadTimeout(10000);
                httpsURLConnection.setConnectTimeout(10000);
                httpsURLConnection.setRequestMethod(decodeString(encodedStrings[146] - 1, -encodedStrings[16], encodedStrings[63]));
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setRequestProperty(decodeString(encodedStrings[71], encodedStrings[142], encodedStrings[48]), decodeString(27, encodedStrings[217], 256 | encodedStrings[217]));
                httpsURLConnection.setRequestProperty(decodeString(encodedStrings[4], encodedStrings[22], 268), decodeString(27, encodedStrings[22], 331));
                String localeTag = ConfigStore.getLocaleTag();
                // Falls back to a system property when the stored tag is null or empty. The header
                // is added only for a non-empty value.
                if (localeTag == null || localeTag.isEmpty()) {
                    localeTag = System.getProperty(decodeString(encodedStrings[4], encodedStrings[25], 327 | encodedStrings[25]));
                }
                if (!(localeTag == null || localeTag.isEmpty())) {
                    httpsURLConnection.addRequestProperty(decodeString(encodedStrings[4], encodedStrings[217], 238), localeTag);
                }
                httpsURLConnection.addRequestProperty(decodeString(encodedStrings[71] - 1, encodedStrings[142], 153), decodeString(encodedStrings[146] - 1, encodedStrings[49], 270 | encodedStrings[49]));
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(this.params);
                // The body is written before getResponseCode. connect() on an already-connected
                // connection is ignored.
                OutputStream outputStream = httpsURLConnection.getOutputStream();
                urlEncodedFormEntity.writeTo(outputStream);
                outputStream.close();
                httpsURLConnection.connect();
                int responseCode = httpsURLConnection.getResponseCode();
                new StringBuilder().append(decodeString(encodedStrings[71] - 1, encodedStrings[146] - 1, 371)).append(System.currentTimeMillis() - currentTimeMillis);
                AdLog.init();
                AdLog.logInfo(decodeString(encodedStrings[217], encodedStrings[116], encodedStrings[137]) + responseCode);
                // Only status 200 reads the body. Any other code, including other 2xx codes, logs
                // the message and ends with null.
                if (responseCode == 200) {
                    InputStream inputStream = httpsURLConnection.getInputStream();
                    String headerValue = httpsURLConnection.getHeaderField(decodeString(encodedStrings[63], encodedStrings[94], encodedStrings[25]));
                    // The value is compared with the same decoded string sent as a request
                    // property above. On a match, the stream is unwrapped with GZIPInputStream.
                    if (headerValue != null && headerValue.toLowerCase().equalsIgnoreCase(decodeString(encodedStrings[146] - 1, encodedStrings[49], 270 | encodedStrings[49]))) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    // readLine drops line terminators, so the lines are joined without separators.
                    // The reader uses the platform default charset.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer stringBuffer = new StringBuffer();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuffer.append(readLine);
                    }
                    bufferedReader.close();
                    new StringBuilder().append(decodeString(encodedStrings[71] - 1, encodedStrings[4], 289)).append(stringBuffer.toString());
                    AdLog.init();
                    // Returning here skips the final onSuccess(null), so success is reported
                    // exactly once.
                    this.callback.onSuccess(stringBuffer.toString());
                    return;
                }
                AdLog.logInfo(decodeString(encodedStrings[71], encodedStrings[222], 166) + httpsURLConnection.getResponseMessage());
            } catch (SocketTimeoutException e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[49], encodedStrings[116], 229), e);
            } catch (ClientProtocolException e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[25], encodedStrings[94], 82 | encodedStrings[94]), e);
            } catch (MalformedURLException e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[29], encodedStrings[29] | 25, encodedStrings[27]), e);
            } catch (SSLPeerUnverifiedException e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[71] - 1, encodedStrings[116], 180), e);
            } catch (IOException e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[21], encodedStrings[137], 199), e);
            } catch (Exception e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[60], encodedStrings[222], 24 | encodedStrings[222]), e);
            } catch (Throwable e) {
                AdLog.logInfoWithCause(decodeString(encodedStrings[71], encodedStrings[222], 132), e);
            } finally {
                // The connection is released on every path; a failure here is reported below.
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
        } catch (Exception e) {
            AdLog.logInfoWithCause(decodeString(encodedStrings[60], encodedStrings[222], 24 | encodedStrings[222]), e);
        }
        // Reached after any non-200 status or any caught failure.
        this.callback.onSuccess(null);
    }

    /**
     * Either returns true or throws IllegalStateException; it never returns false.
     */
    static boolean checkNetwork(Context context) throws Exception {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decodeString(encodedStrings[5], encodedStrings[22], encodedStrings[229]))).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        AdLog.logError(decodeString(encodedStrings[29], encodedStrings[137], 318));
        throw new IllegalStateException(decodeString(encodedStrings[29], encodedStrings[137], 318));
    }

    // Rebuilds a string as a running sum over the encoded table.
    private static String decodeString(int lengthKey, int valueKey, int offset) {
        // Length is 32 - lengthKey and must be at least 1. The start value is 104 - valueKey, and
        // each step adds the table entry minus 1. For example, lengthKey 27 gives 5 bytes; offset
        // 335 reads entries 40 through 43.
        int index = 375 - offset;
        int value = 104 - valueKey;
        int length = 32 - lengthKey;
        byte[] text = new byte[length];
        int stopIndex = length - 1;
        int i = -1;
        while (true) {
            i++;
            text[i] = (byte) value;
            if (i == stopIndex) {
                break;
            }
            value = value + encodedStrings[index] - 1;
            index++;
        }
        // The hibyte of 0 maps each byte to the char 0x00–0xFF. intern returns the canonical
        // instance.
        return new String(text, 0).intern();
    }
}
