package com.alvatro.ads;

import android.os.Handler;

/**
 * Forwards each ad event to the listener on the handler's thread, so listener code runs where the
 * handler was built.
 */
final class ListenerDispatcher implements AdListener {

    private final Handler handler;
    private final AdListener listener;

    private static final byte[] encodedStrings = {28, -117, 87, 105, 3, 45, -39, -1, -2, 16, 27, -27, -8, 1, 17, -7, 11, -11, 3, 47, -33, 26, -33, 16, -1, 1, 3, 26, -27, -8, 1, 17, -7, 11, -11, 3, 47, -33, 26, -33, 16, -1, -3, -3, 9, 29, -27, -8, 1, 17, -7, 11, -11, 1, 48, -33, 26, -27, -8, 1, 17, -7, 11, -11, 3, 47, -33, 35, -28, 0, -3, 5, 3, 3, 47, -33, 33, -43, 2, 5, -1, -33, 70, -33, -28, 0, -3, 5, 3, 44, 28, 3, 47, -33, 19, -19, -5, -6, 16, -3, 9, 3, 39, -35, -4, 17, 0, -9, 19, -17, 13, -4, 3, 43, -43, 2, 5, -1, 3, 47, -33, 35, -39, 5, 8, -6, 8, 3, 26, -27, -8, 1, 17, -7, 11, -11, 3, 47, -33, 35, -39, -1, -2, 16, 3, -43, 2, 5, -1, 84, -71, -3, 80, -84, 23, -9, 5, 7, 5, -17, 17, 20, -31, 21, -17, 1, 4, 50, -42, 13, 1, 3, 47, -33, 33, -49, 10, 17, -11, 12, 1, 3, 26, -27, -8, 1, 8, 11, -11};
    private static int seed = 72;

    public ListenerDispatcher(Handler handler) {
        this.handler = handler;
        // The global listener is read once, here; setting it later does not affect this
        // dispatcher.
        this.listener = AdConfig.getAdListener();
    }

    public ListenerDispatcher(Handler handler, AdListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onAdCached(final AdConfig.AdType adType) {
        try {
            AdLog.logInfo(decodeString(encodedStrings[19] - 1, encodedStrings[78], seed + 5) + adType);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check runs on the handler's thread, so a null listener drops the
                    // event silently.
                    if (listener != null) {
                        listener.onAdCached(adType);
                    }
                }
            });
        } catch (Exception e) {
            // A failure to post is passed to ignoreError, which does nothing, so the event is lost
            // without a trace.
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[13], 60), e);
        }
    }

    @Override
    public final void onIntegrationError(final String message) {
        try {
            // Integration and ad errors are logged at error level before posting; the other events
            // are not logged.
            AdLog.logError(message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onIntegrationError(message);
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[44], 97), e);
        }
    }

    @Override
    public final void onAdError(final String message) {
        try {
            AdLog.logError(message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdError(message);
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[69], encodedStrings[69] | 69), e);
        }
    }

    @Override
    public final void noAdListener() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.noAdListener();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[13], encodedStrings[4], -encodedStrings[175]), e);
        }
    }

    @Override
    public final void onAdShowing() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowing();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[78], encodedStrings[2]), e);
        }
    }

    @Override
    public final void onAdClosed() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[13], 132), e);
        }
    }

    @Override
    public final void onAdLoadingListener() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadingListener();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[176], -encodedStrings[162]), e);
        }
    }

    @Override
    public final void onAdLoadedListener() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadedListener();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[44],
                    encodedStrings[44] + 5), e);
        }
    }

    @Override
    public final void onCloseListener() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCloseListener();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], -encodedStrings[97], encodedStrings[69]), e);
        }
    }

    @Override
    public final void onAdExpandedListner() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdExpandedListner();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[176], 167), e);
        }
    }

    @Override
    public final void onAdClickedListener() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClickedListener();
                    }
                }
            });
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(encodedStrings[69], encodedStrings[176], 114), e);
        }
    }

    protected final void dispatchError(int errorCode, String errorMessage) {
        try {
            // A null or empty message drops the error entirely, whatever its code.
            if (errorMessage != null && !errorMessage.equals("")) {
                switch (errorCode) {
                    case 100:
                        onIntegrationError(errorMessage);
                        break;
                    // Codes 120 and 130 both become onAdError.
                    case 120:
                        onAdError(errorMessage);
                        break;
                    case 130:
                        onAdError(errorMessage);
                        break;
                    case 140:
                    case 150:
                    case 204:
                    // Any code other than 100, 120 or 130, including 140, 150 and 204, is reported
                    // as having no ad.
                    default:
                        noAdListener();
                }
            }
        } catch (Exception e) {
            AdLog.ignoreError(decodeString(-encodedStrings[168], seed >>> 2, 141), e);
        }
    }

    private static String decodeString(int valueKey, int sizeKey, int offset) {
        int index = offset + 4;
        int value = 111 - valueKey;
        // length is sizeKey + 9, so sizeKey must be at least -8 to give one byte.
        int length = sizeKey + 9;
        byte[] data = encodedStrings;
        byte[] result = new byte[length];
        int position;
        if (data == null) {
            value = index + -value + 2;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                return new String(result, 0).intern();
            }
            // Reads one entry per output byte after the first, so offset + 4 + length - 1 must
            // stay within the array.
            value = value + -data[index] + 2;
            index++;
            position = next;
        }
    }
}
