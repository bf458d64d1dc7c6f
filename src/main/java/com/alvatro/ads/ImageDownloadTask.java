package com.alvatro.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image off the main thread and hands it to the callback on the main thread; the
 * callback may be null.
 */
final class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

    private static final byte[] encodedStrings = {108, -72, -89, 47, 0, -17, -25, -17, -5, 6, -5, 5, 73, -39, -47, -2, 1, -5, 68, 10, -82, 2, 5, 2, -20, 12, 67, -86, 0, -9, 87, -67, -8, 4, -10, -7, 76, -78, 9, -21, 13, -15, -46, -2, 2, 78, -69, -14, 9, -3, 41, 24, 6, -16, -2, 16, -8, 0, 41, 24, -38, 10, -8, 0, 67, -55, 1, 4, 16, 24};
    private static int decodeKey = 80;
    Bitmap bitmap = null;
    final String url;
    final ResultCallback<Bitmap> callback;

    public ImageDownloadTask(String url, ResultCallback<Bitmap> callback) {
        this.url = url;
        this.callback = callback;
        StringBuilder builder = new StringBuilder();
        // The built string is never read after this statement.
        builder.append(decodeString(-encodedStrings[65], encodedStrings[40], 36)).append(url);
        AdLog.init();
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return downloadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callback != null) {
            // Passes the field, not the parameter, so the callback gets null after a non-200 reply
            // or a failure before decoding.
            callback.onSuccess(this.bitmap);
        }
    }

    // The decoded image is stored in the bitmap field; the return value is always null.
    private Bitmap downloadBitmap() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(decodeString(-encodedStrings[16], -encodedStrings[5], -encodedStrings[60]));
            // Both limits are 20000 ms, 20 seconds each, so a stalled server ends the task with a
            // logged error instead of hanging it.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);

            connection.connect();

            int httpResponse = connection.getResponseCode();

            InputStream inputStream;
            // Only 200 is decoded; any other status logs code and reason and leaves the field
            // null.
            if (httpResponse == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } else {
                AdLog.logWarning(decodeString(37, encodedStrings[40], 37) + httpResponse + decodeString(encodedStrings[3], -encodedStrings[47], encodedStrings[4]) + connection.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.logError(decodeString(encodedStrings[16], encodedStrings[4], encodedStrings[4] | 31));
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, so the connection is released on every path.
                connection.disconnect();
            }
        }
        return null;
    }

    private static String decodeString(int offset, int sizeKey, int valueKey) {
        byte[] data = encodedStrings;
        int index = offset + 4;
        // length must stay at least 1: sizeKey 10 gives 37 - 20 = 17 bytes, while sizeKey 19 or
        // more makes it zero or negative and fails.
        int length = 37 - sizeKey * 2;
        int value = 109 - valueKey;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = index + -last - 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The high-byte-0 String constructor maps each byte to the char with the same low
                // 8 bits, so output is one char per byte.
                return new String(result, 0).intern();
            }
            index++;
            position++;
            // Each later byte comes from the previous one, so index must stay inside the array for
            // all length - 1 steps.
            value = value + -data[index] - 2;
        }
    }
}
