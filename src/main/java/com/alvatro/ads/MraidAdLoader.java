package com.alvatro.ads;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Loads one ad response, fetches the MRAID script if it is absent, then opens the ad screen.
 */
final class MraidAdLoader implements ResultCallback {

    private static final byte[] encodedStrings = {3, 57, 60, -3, 9, -8, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -69, 4, -13, 2, 13, -3, 9, 73, -75, -3, 19, -6, 7, 44, 28, -21, 8, -3, 74, -43, -22, 3, -3, 10, 67, -36, -45, 11, 2, 78, -46, -15, -4, 4, 45, 28, -43, 2, 5, -1, 84, -71, -3, 80, -48, 7, 6, -1, -14, -3, 11, 13, 9, -8, 17, -1, -3, 19, -6, 7};
    private static int seed = 106;
    /**
     * Static, so a new loader replaces the response any earlier loader left for readers of
     * getAdResponse.
     */
    private static AdResponse adResponse;

    private Context context;

    public MraidAdLoader(Context context, JSONObject response, ListenerDispatcher uiThreadCallback) {
        this.context = context;

        try {
            // If this constructor throws, adResponse keeps its previous value, and the IOException
            // branch below decides from that whether to dispatch.
            adResponse = new AdResponse(context, response);
            adResponse.load();
            // if it's mraid and the js file is missing, try to fetch it
            if (adResponse.isMraid() && (ConfigStore.getJs() == null || ConfigStore.getJs().isEmpty())) {
                // The script is fetched only when it is both MRAID and the stored script is null
                // or empty; otherwise the activity opens at once.
                onFailure();
            } else {
                launchAdActivity();
            }
        } catch (IOException e) {
            AdLog.logInfo(decodeString(encodedStrings[31] - 1, encodedStrings[8], encodedStrings[21]) + e.getMessage());
            // Errors reach the listener only when a response exists; otherwise the failure is only
            // logged.
            if (adResponse != null) {
                uiThreadCallback.dispatchError(adResponse.getErrorCode(), adResponse.getErrorMessage());
            }
        } catch (Exception e) {
            uiThreadCallback.onAdError(e.getMessage());
        }
    }

    @Override
    public void onFailure() {
        try {
            Thread thread = new Thread(new Runnable() {
                private static final byte[] encodedStrings = {112, 31, 96, -42, 36, 1, 45, -40, 42, -32, 4, 53, 37, -9, -38, 31, 39, 25, -53, 32, 40, 12, -34, 50, -22, 50, -31, 24, 0, 55, 28, -39, 60, -42, -3, 39, 50, 4, -48, 51, 37, 12, -61, 43, 13, -10, 12, 42, -22, 8, 1, 13, -4};
                private static int seed = 11;

                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        MraidSetup.checkNetwork(context);
                        int statusCode;

                        AdLog.logInfo("Getting mraid>>>>");
                        URL url = new URL(ConfigStore.getUrl(decodeString(encodedStrings[5], encodedStrings[5], encodedStrings[5]).intern()));
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod(decodeString(encodedStrings[28], encodedStrings[28], encodedStrings[28]).intern());
                        connection.setConnectTimeout(15000);
                        // Both limits are 15000 ms, 15 seconds each.
                        connection.setReadTimeout(15000);

                        connection.setUseCaches(false);
                        connection.setDefaultUseCaches(false);
                        connection.connect();
                        statusCode = connection.getResponseCode();
                        boolean error = false;

                        if (statusCode == 200) {
                            InputStream inputStream = connection.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            StringBuilder builder = new StringBuilder();

                            String line;
                            while ((line = reader.readLine()) != null) {
                                // readLine strips line endings, so each line gets a newline back;
                                // the stored script always ends with one.
                                builder.append(line).append("\n");
                            }

                            reader.close();
                            inputStream.close();

                            String js = builder.toString();
                            // The result is empty only when the body had no lines at all.
                            if (js != null && !js.isEmpty()) {
                                ConfigStore.setJs(js);
                            } else {
                                AdLog.logWarning("Invalid js file.");
                                error = true;
                            }
                        } else {
                            error = true;
                            AdLog.logInfo("Status Code: " + connection.getResponseCode());
                            AdLog.logInfo("HTTP Reason: " + connection.getResponseMessage());
                        }
                        if (!error) {
                            // Returns so the success path does not reach the launch after the
                            // finally block.
                            launchAdActivity();
                            return;
                        }
                    } catch (Exception e) {
                        AdLog.logInfoWithCause("Error in native mraid: ", e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // Reached after a non-200 status, an empty body or an exception, so the ad
                    // screen opens exactly once whether or not the script was stored.
                    launchAdActivity();
                }

                private static String decodeString(int valueKey, int offsetKey, int sizeKey) {
                    int value = valueKey * 26 + 71;
                    int length = sizeKey * 45 + 3;
                    byte[] data = encodedStrings;
                    int index = 50 - offsetKey * 47;
                    byte[] result = new byte[length];
                    int last = length - 1;
                    int position;
                    if (data == null) {
                        value = value + -last + 11;
                        position = 0;
                    } else {
                        position = 0;
                    }
                    while (true) {
                        index++;
                        result[position] = (byte) value;
                        int next = position + 1;
                        if (position == last) {
                            return new String(result, 0);
                        }
                        value = value + -data[index] + 11;
                        position = next;
                    }
                }
            }, decodeString(encodedStrings[41] + 1, -encodedStrings[37], seed & 0xbc));
            // The launch depends on this thread, so it is given the highest scheduling priority.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        } catch (Exception e) {
            AdLog.logInfoWithCause(decodeString(encodedStrings[13], encodedStrings[13] - 1, encodedStrings[13] - 1), e);
            // If the thread cannot be created or started, the ad screen still opens, without the
            // script.
            launchAdActivity();
        }
    }

    @Override
    public void onSuccess(Object object) {
        launchAdActivity();
    }

    public void launchAdActivity() {
        try {
            // The next ad call time is set before starting the activity, so it is recorded even
            // when startActivity throws.
            Main.setNextAdCallTime(context);
            Intent intent = new Intent(context, AdActivity.class);
            intent.setAction(decodeString(seed & 0x1d0, -encodedStrings[37], seed & 0xbc));
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // SINGLE_TOP reuses an AdActivity already on top of the task instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(decodeString(encodedStrings[2] - 1, -encodedStrings[32], encodedStrings[31]), decodeString(encodedStrings[9], encodedStrings[9] & 0x18, encodedStrings[33]));
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.logInfoWithCause(decodeString(-encodedStrings[61], -encodedStrings[48], encodedStrings[13] - 1), e);
        }
    }

    static AdResponse getAdResponse() {
        return adResponse;
    }

    /**
     * The argument is ignored; the shared response is cleared whatever is passed.
     */
    static void clearAdResponse(AdResponse adResponse) {
        // clear current ad response
        MraidAdLoader.adResponse = null;
    }

    private static String decodeString(int offset, int sizeKey, int valueKey) {
        byte[] data = encodedStrings;
        int index = offset + 4;
        int value = valueKey + 69;
        // length must be at least 1, so sizeKey must be below 27: sizeKey 20 gives 7 bytes.
        int length = 27 - sizeKey;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            position = 0;
            value = value + -last + 2;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(result, 0).intern();
            }
            byte delta = data[index];
            position = next;
            // Each byte follows from the previous byte and the next data entry, so offset plus
            // length must fit inside the array.
            value = value + -delta + 2;
        }
    }
}
