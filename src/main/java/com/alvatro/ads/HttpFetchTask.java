/*
 * Runs one or more blocking HTTP requests, meant to be executed as a Runnable on a worker thread.
 * In single-URL mode, run() fetches one URL and passes the body, an error text or null to the
 * callback. In multi-URL mode, run() hands off to fetchAll(), which requests each URL in turn and
 * only logs the outcome. Both paths set the same request method and two fixed request properties,
 * add an optional header, and build every literal string at runtime through decode() over the
 * shared static table.
 */
package com.alvatro.ads;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用 HTTP 异步任务。
 * 支持单 URL 模式（带自定义请求头 + 回调）和多 URL 预请求模式。
 */
final class HttpFetchTask implements Runnable {

    /**
     * Starting value for some decode() offsets; for example baseIndex & 63 evaluates to 12.
     */
    private static int baseIndex = 140;
    /**
     * Difference data read by decode(): each entry is subtracted from the previous output byte,
     * with 2 added, to give the next byte.
     */
    private static final byte[] table = new byte[] {
            126, -85, -41, 98, -33, 6, 0, -10, 3, 80, -34, -27, -17, 21, 41, 28, -7, -1, -2, 16, 7, -9, -5, 16, -15, -15,
            19, -10, 79, -76, -5, 11, 2, 3, 16, 27, -9, -10, 3, 2, 11, 4, -15, 13, -4, 3, -49, 23, 0, -9, -2, 13, -4, 3, 54,
            28, -33, 6, 0, -10, 3, 54, 28, -28, 16, -11, 71, -18, -36, 4, -7, -4, 4, -13, 5, 8, 78, -76, -5, 11, 2, -43, 2,
            5, -1, 84, -80, 15, 6, -16, 6, 3, 54, 28, -43, 2, 5, -1, 84, -77, 14, 2, -16, 5, 2, 15, 3, 70, -85, 17, 1, -1, 9,
            71, -68, -1, -7, 11, -3, 9, 73, -82, 4, 19, 0, -6, 8, -11, 1, -43, 2, 5, -1, 84, -71, -3, 80, -82, 4, 19, 0, -6,
            8, -11, 58, 28, -10, 2, 6, 68, -59, 8, 2, -9, 49, -41, 5, -11, 19, -31, 21, -17, 1, 4, 85, -65, -10, 13, 1, 45,
            28, -28, 19, 0, -6, 8, -11, 1, 85, -76, -5, 11, 2, 3, -2, 1, -32, 2, 0, -9, -2, 73, -20, -35, 9, -15, 1, 16,
            -13
    };

    /**
     * Holds exactly one element in single-URL mode; in multi-URL mode it is the caller's varargs
     * array.
     */
    private final String[] urls;
    private final String headerValue;
    private final boolean singleUrl;
    /**
     * Stays null when the multi-URL constructor is used, so the multi-URL path never reports
     * through it.
     */
    private ResultCallback<String> callback;

    /**
     * 单 URL 模式
     */
    public HttpFetchTask(String headerValue, String url, ResultCallback<String> callback) {
        this.singleUrl = true;
        this.headerValue = headerValue;
        this.urls = new String[]{url};
        this.callback = callback;

        // Only on API levels below 8, sets a JVM-wide system property with a decoded key and value
        // before any connection is opened.
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty(decode(baseIndex + 2, table[47] - 1, table[43]), decode(table[19], -table[159], table[87]));
        }
    }

    /**
     * 多 URL 模式
     */
    public HttpFetchTask(String headerValue, String... urls) {
        // callback is left unset here, since fetchAll() only logs.
        this.singleUrl = false;
        this.headerValue = headerValue;
        this.urls = urls;
    }

    @Override
    public final synchronized void run() {
        try {
            if (!singleUrl) {
                fetchAll();
                return;
            }
            String url = this.urls[0];
            String response = null;
            try {
                // A null or empty URL skips the network entirely and passes a fixed decoded string
                // to the callback instead of null.
                if (url == null || url.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(decode(table[107], table[15], table[6]));
                    }
                    return;
                }

                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Both timeouts are 15000 ms, so a stalled connect or read fails into the catch
                // below and the callback receives null.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod(decode(179, -table[186], -table[186] + 5));
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestProperty(decode(182, 22, 52), decode(table[15] + 1, -table[159], -table[186]));
                httpURLConnection.setRequestProperty(decode(-table[4], table[35] - 1, -table[67]),
                        decode(baseIndex & 63, -table[159], -table[67]));

                // The extra header is sent only when headerValue is non-empty; an empty string
                // means no header.
                if (!this.headerValue.isEmpty()) {
                    httpURLConnection.addRequestProperty(
                            decode(-table[150], -table[150] & 94, -table[186]),
                            this.headerValue);
                }

                httpURLConnection.connect();
                try {
                    int responseCode = httpURLConnection.getResponseCode();
                    AdLog.logInfo(decode(155, table[47], -table[10]) + responseCode);
                    // Only status 200 has its body read; any other status produces a decoded
                    // prefix plus the server's reason phrase as the response.
                    if (responseCode == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuffer stringBuffer = new StringBuffer();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) break;
                            // readLine() strips line terminators, so a multi-line body is joined
                            // without newlines.
                            stringBuffer.append(readLine);
                        }
                        bufferedReader.close();
                        response = stringBuffer.toString();
                    } else {
                        response = decode(-table[99], table[47] - 1, table[154] - 1)
                                + httpURLConnection.getResponseMessage();
                    }
                } finally {
                    if (httpURLConnection != null) {
                        // disconnect() runs on both the success and non-200 paths, releasing the
                        // connection before the callback fires.
                        httpURLConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                // If logging the request failure throws, that second failure is logged at error
                // level so the callback below is still reached.
                try {
                    AdLog.logInfoWithCause(
                            decode(table[14] + 1, 25, table[154] - 1),
                            e);
                } catch (Exception logException) {
                    AdLog.logErrorWithCause(
                            decode(90, table[6], table[6] | 48),
                            logException);
                }
            }
            // 请求失败时回调 null
            if (callback != null) {
                // Called on every path that gets this far: with the body, the status text, or null
                // when an exception was thrown.
                callback.onSuccess(response);
            }
        } catch (Exception e) {
            AdLog.logErrorWithCause(
                    decode(table[0] - 1, -table[67], table[154] - 1),
                    e);
        }
    }

    private void fetchAll() {
        try {
            // A null or empty URL array only logs a warning; no request is made.
            if (this.urls == null || this.urls.length == 0) {
                AdLog.logWarning(decode(167, table[47], -table[4]));
                return;
            }
            for (int i = 0; i < this.urls.length; i++) {
                try {
                    // Null or empty entries are logged and skipped, so the loop goes on to the
                    // next URL.
                    if (this.urls[i] == null || this.urls[i].isEmpty()) {
                        AdLog.logWarning(decode(-table[192], table[35] - 1, 37));
                    } else {
                        AdLog.logInfo(decode(52, table[15], 51) + this.urls[i]);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.urls[i]).openConnection();
                        // These requests use a shorter 7000 ms timeout than single-URL mode.
                        httpURLConnection.setReadTimeout(7000);
                        httpURLConnection.setConnectTimeout(7000);
                        httpURLConnection.setRequestMethod(decode(table[149], -table[4], table[169] + 1));
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.setRequestProperty(decode(182, 22, 52), decode(table[15] + 1, -table[159], -table[186]));
                        httpURLConnection.setRequestProperty(decode(-table[4], table[35] - 1, -table[67]),
                                decode(baseIndex & 63, -table[159], -table[67]));

                        if (!this.headerValue.isEmpty()) {
                            httpURLConnection.addRequestProperty(
                                    decode(-table[150], -table[150] & 94, -table[186]),
                                    this.headerValue);
                        }

                        httpURLConnection.connect();
                        try {
                            int responseCode = httpURLConnection.getResponseCode();
                            AdLog.logInfo(decode(155, table[47], -table[10]) + responseCode);
                            if (responseCode == 200) {
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                                StringBuffer stringBuffer = new StringBuffer();
                                while (true) {
                                    String readLine = bufferedReader.readLine();
                                    if (readLine == null) break;
                                    stringBuffer.append(readLine);
                                }
                                bufferedReader.close();
                                // The response body goes only to the log; nothing is returned or
                                // stored.
                                AdLog.logInfo(decode(table[6], table[47], 51) + stringBuffer.toString());
                            } else {
                                AdLog.logInfo(decode(-table[99], table[47] - 1, table[154] - 1)
                                        + httpURLConnection.getResponseMessage());
                            }
                        } finally {
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Catching inside the loop means one failing URL does not stop the requests
                    // for the others.
                    AdLog.logInfoWithCause(
                            decode(table[14] + 1, 25, table[154] - 1),
                            exception);
                    // 单个URL失败继续处理下一个
                }
            }
        } catch (Exception e) {
            AdLog.logErrorWithCause(
                    decode(90, table[6], table[6] | 48),
                    e);
        }
    }

    /**
     * 从 table 的差分数据中还原字符串
     */
    private static String decode(int offset, int lengthKey, int startKey) {
        // Rebuilds a string of 36 - lengthKey bytes. The first byte is 117 - startKey, and each
        // later byte is the previous one minus table[offset + 4 + k] plus 2. For example,
        // lengthKey 33 gives 3 bytes, using table[offset + 4] and table[offset + 5]. A lengthKey
        // of 36 or more gives a zero or negative length, which makes the array allocation or the
        // first store throw.
        int start = 117 - startKey;
        int length = 36 - lengthKey;
        int index = offset + 4;
        byte[] source = table;
        byte[] dest = new byte[length];
        int last = length - 1;
        int pos = 0;
        int current;
        int delta;
        int next;
        if (source == null) {
            delta = start;
            next = index;
            current = index;
        } else {
            // The first byte comes from startKey alone; a one-byte result returns here without
            // reading the table.
            dest[pos] = (byte) start;
            if (pos == last) {
                return new String(dest, 0).intern();
            }
            pos++;
            delta = source[index];
            next = index;
            current = start;
        }
        while (true) {
            next++;
            // current is an int, so the byte cast keeps only its low 8 bits and a negative
            // difference wraps around.
            current = current - delta + 2;
            dest[pos] = (byte) current;
            if (pos == last) {
                break;
            }
            pos++;
            delta = source[next];
        }
        // The hibyte-0 String constructor maps each byte to a char in 0..255, and intern() returns
        // the canonical shared instance of the string.
        return new String(dest, 0).intern();
    }
}
