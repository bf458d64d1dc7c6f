package com.alvatro.ads;

import android.util.Log;

/**
 * All log methods share one 4-byte tag built by decodeString.
 */
final class AdLog {

    private static final byte[] encodedStrings = {94, 55, 72, -66, 4, -11, 11};
    private static int seed = 103;

    static final void logInfo(String string) {
        // The same tag expression is used at every level, so a tag change must be made in all five
        // methods.
        Log.i(decodeString((seed >>> 7) + (3 * seed), encodedStrings[encodedStrings.length - 4], 3 + (encodedStrings[encodedStrings.length - 4] >>> 4)).intern(), string);
    }

    static final void logWarning(String string) {
        Log.w(decodeString((seed >>> 7) + (3 * seed), encodedStrings[encodedStrings.length - 4], 3 + (encodedStrings[encodedStrings.length - 4] >>> 4)).intern(), string);
    }

    static final void logError(String string) {
        Log.e(decodeString((seed >>> 7) + (3 * seed), encodedStrings[encodedStrings.length - 4], 3 + (encodedStrings[encodedStrings.length - 4] >>> 4)).intern(), string);
    }

    static final void logInfoWithCause(String string, Throwable throwable) {
        Log.w(decodeString((seed >>> 7) + (3 * seed), encodedStrings[encodedStrings.length - 4], 3 + (encodedStrings[encodedStrings.length - 4] >>> 4)).intern(), string, throwable);
    }

    static final void logErrorWithCause(String string, Throwable throwable) {
        Log.e(decodeString((seed >>> 7) + (3 * seed), encodedStrings[encodedStrings.length - 4], 3 + (encodedStrings[encodedStrings.length - 4] >>> 4)).intern(), string, throwable);
    }

    /**
     * Does nothing; callers may call it freely.
     */
    static final void init() {}

    // Swallows the error without logging it.
    static final void ignoreError(String string, Throwable throwable) {
    }

    // The arguments are not used; the tag is always decoded from the same bytes.
    private static String decodeString(int offset, int sizeKey, int valueKey) {
        byte[] data = encodedStrings;
        // The tag is always exactly 4 bytes, taken from the array entries after index 3.
        byte[] result = new byte[4];
        int value = 83;
        int index = 3;
        int position;
        if (data == null) {
            value = value + index - 4;
            index = 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            // Stops after 4 bytes, which uses entries 4 to 6 of the 7-entry array.
            if (++position == 4) {
                return new String(result, 0);
            }
            value = value + data[index] - 4;
        }
    }
}
