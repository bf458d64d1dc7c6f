/*
 * Caches ad JSON per ad type in a private SharedPreferences file, with an expiry stamp two hours
 * ahead, and reports an ad as available only while that stamp lies in the future, purging expired
 * entries when it does not. It also stores an SDK-enabled flag, a smart-wall flag and next-call
 * timestamps for general ads, video and 360 banners in further preference files. Every preference
 * file name and key is produced by decodeString from the shared byte table. Instance methods read
 * the static context set by the constructor, so a subclass must be built before they run, while
 * static methods take a Context argument instead.
 */
package com.alvatro.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

abstract class AdCacheStore {

    private static final String AD_CACHING = "cache_pref";
    /**
     * Static, so it is shared by every instance; each successful construction replaces it and all
     * instance methods read whichever value was set last.
     */
    protected static Context context;

    /**
     * Read by decodeString as per-character deltas; callers also index into it to compute their
     * own decodeString arguments.
     */
    private static final byte[] encodedTable = new byte[]{109, 103, -25, -123, -10, 18, -5, -22, 1, 2, -6, 3, -3, 10, -1, 0, -20, 16, 1, -33, 20, 3, -9, -12, 3, -9, -14, -6, 0, 9, -17, 21, -4, -7, -16, 6, -44, 68, 8, -14, 0, 9, -8, -2, -43, -27, 29, 1, 4, -4, -70, 68, 18, -9, -8, 8, -14, -2, -43, -27, -3, 1, 4, -4, -7, 16, 1, -14, 0, -2, 12, -1, -10, 12, -64, 2, -7, 46, 1, 2, -6, 3, -3, 10, -1, 50, -22, 1, 10, 3, -12, 5, -2, -79, 78, -13, -1, 17, -4, -1, -14, -2, -69, 86, -16, 0, 2, -8, -70, 68, 8, -14, 0, 9, -4, 4, -8, -72, 82, -16, 6, 0, -20, 16, 1, 10, -12, -12, 3, -9, 32, 6, -8, 14, -12, 4, -8, -72, 73, 8, -5, -2, -53, -27, 25, -22, 17, 0, 43, -2, 5, -16, 18, -5, -85, 66, -3, 12, -79, 77, 0, 4, -85, 65, 2, -70, 77, 6, -10, -1, -63, 22, 18, -5, -85, 50, 25, -13, 16, 1, -85, 54, 9, 10, -1, -77, 64, 2, -69, 66, -3, 10, -1, -77, 83, -12, 3, -9, -44, -27, 22, 18, -5, -85, 33, 30, 12, -1, -10, 12, -83, 18, 2, -7, -17, 64, 2, -69, 66, -3, 10, -1, -77, 83, -12, 3, -9, -44, -27, -27, -14, -6, 0, 9, -17, 1, 2, -6, 3, -3, 10, -1, 22, 18, -5, -85, 53, 18, -6, 0, 9, -80, 64, 2, -69, 64, 2, -69, 66, -3, 10, -1, -77, 83, -12, 3, -9, -44, -27, -16, 6, -7, 40, -14, 0, 9, -8, -2, -16, 6, -28, 33, -14, 0, 12, -13, 0, 9, -33, 25, -13, 16, 1, -30, 9, 10, -1};
    private static int decodeKey = 46;
    private static boolean isEulaShowing = false;
    protected static int PLACEMENT_TOP = 10, PLACEMENT_BOTTOM = 12;


    protected static void setEulaShowing(boolean value) {
        isEulaShowing = value;
    }


    protected static boolean isEulaShowing() {
        return isEulaShowing;
    }


    /**
     * The null check runs before the assignment, so a null argument throws and leaves any earlier
     * static context in place.
     */
    protected AdCacheStore(Context c) throws NullPointerException {
        if (c == null) {
            throw new NullPointerException(decodeString(137, -encodedTable[95], decodeKey + 5));
        }
        context = c;
    }

    /**
     * Returns the stored flag only when its key exists; a missing key, a null prefs object or any
     * exception (such as a null context) all give false, and exceptions are logged rather than
     * thrown.
     */
    public static boolean isSDKEnabled(final Context context_) {
        try {
            SharedPreferences prefs;
            prefs = context_.getSharedPreferences(decodeString(-encodedTable[33]
                    , encodedTable[46], encodedTable[11]), Context.MODE_PRIVATE);
            if (prefs != null && !prefs.equals(null)) {
                if (prefs.contains(decodeString(encodedTable[17], -encodedTable[45], 35))) {
                    return prefs.getBoolean(decodeString(encodedTable[17], -encodedTable[45], 35), false);
                }
            }
        } catch (Exception e) {
            AdLog.logErrorWithCause(decodeString(200, encodedTable[15], 49), e);
        }
        return false;
    }

    /**
     * Writes true only when the flag key is absent, so a value stored earlier by
     * enableSDK(context, false) is never overwritten here.
     */
    protected static void enableSDK(final Context context_) {
        SharedPreferences prefs;
        prefs = context_.getSharedPreferences(decodeString(-encodedTable[33]
                , encodedTable[46], encodedTable[11]), Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains(decodeString(encodedTable[17], -encodedTable[45], 35))) {
                return;
            }
        }
        enableSDK(context_, true);
    }

    /**
     * Writes the flag unconditionally and commits synchronously; any failure is printed and
     * swallowed, so callers get no signal that the write failed.
     */
    public static void enableSDK(final Context context_, boolean yes) {
        try {
            SharedPreferences prefs;
            prefs = context_.getSharedPreferences(decodeString(-encodedTable[33], encodedTable[46]
                    , encodedTable[11]), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(decodeString(encodedTable[17], -encodedTable[45], 35), yes);
            edit.commit();
            AdLog.logInfo(decodeString(251, 24, 35) + yes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the JSON under the type's name and an expiry under a decoded prefix plus the type.
     * The offset is 60*60*2*1000 = 7,200,000 ms, so JSON saved at time t counts as available in
     * isAdAvilable until t + 7,200,000. Returns the commit result.
     */
    protected boolean saveJson(final AdConfig.AdType type, final String json) throws Exception {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        edit.putString(type.toString(), json);
        long callTime = System.currentTimeMillis() + (60 * 60 * 2 * 1000);
        // Appending type uses its toString, the same form used by isAdAvilable and deleteJson, so
        // all three address one key.
        edit.putLong(decodeString(262, encodedTable[204], encodedTable[9]) + type, callTime);
        return edit.commit();
    }


    /**
     * Stores the smart-wall JSON under the video type's name and the video JSON under a separate
     * key, with one shared two-hour expiry under the video type.
     */
    protected boolean saveVideoJson(final String smartWallJson, final String videoJson) throws Exception {
        SharedPreferences adPreferences;

        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        edit.putString(AdConfig.AdType.video.toString(), smartWallJson);
        edit.putString(decodeString(259, -encodedTable[280], encodedTable[15]), videoJson);
        long callTime = System.currentTimeMillis() + (60 * 60 * 2 * 1000);
        edit.putLong(decodeString(262, encodedTable[204], encodedTable[9])
                + AdConfig.AdType.video.toString(), callTime);
        return edit.commit();
    }


    /**
     * Returns null when nothing is stored; no expiry check is made here, so callers rely on
     * isAdAvilable for freshness.
     */
    protected String getJson(final AdConfig.AdType type) throws NullPointerException {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        String json = adPreferences.getString(type.toString(), null);
        return json;
    }


    /**
     * Index 0 holds the smart-wall JSON and index 1 the video JSON, matching saveVideoJson; either
     * may be null.
     */
    protected String[] getVideoAdJson() throws Exception {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        String json[] = new String[2];
        json[0] = adPreferences.getString(AdConfig.AdType.video.toString(), null);
        json[1] = adPreferences.getString(decodeString(259, -encodedTable[280]
                , encodedTable[15]), null);
        return json;
    }


    //delete the cache
    protected void deleteJson(final AdConfig.AdType type) throws Exception {
        // Removes the type's JSON and its expiry key in one commit; the commit result only feeds a
        // message that is built but not passed on.
        SharedPreferences adPreferences;

        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        edit.remove(type.toString());
        edit.remove(decodeString(262, encodedTable[204], encodedTable[9]) + type.toString());
        boolean isjsonDeleted = edit.commit();
        StringBuilder message = new StringBuilder();
        message.append(decodeString(155, encodedTable[171], encodedTable[85])).append(type)
                .append(decodeString(56, 35, 60)).append(isjsonDeleted);
        AdLog.init();
    }

    /**
     * Removes the video type's JSON, the separate video JSON key and the video expiry key, undoing
     * everything saveVideoJson wrote.
     */
    protected void deleteVideoJson() throws Exception {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        edit.remove(AdConfig.AdType.video.toString());
        edit.remove(decodeString(259, -encodedTable[280], encodedTable[15]));
        edit.remove(decodeString(262, encodedTable[204], encodedTable[9]) + AdConfig.AdType.video.toString());
        edit.commit();
    }


    /**
     * The flag lives in the same file as the cached JSON; isSmartwallAd reads it with a default of
     * false.
     */
    protected void setSmartWallAd(boolean yes) throws NullPointerException {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = adPreferences.edit();
        edit.putBoolean(decodeString(encodedTable[15], encodedTable[15] | 0x18
                , encodedTable[9]), yes);
        edit.commit();
    }


    protected boolean isSmartwallAd() throws NullPointerException {
        SharedPreferences adPreferences;
        adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
        return adPreferences.getBoolean(decodeString(encodedTable[15], encodedTable[15] | 0x18
                , encodedTable[9]), false);
    }

    /**
     * When caching is disabled this returns false without reading or purging anything. Otherwise
     * it returns true only for non-empty JSON whose expiry is still in the future. A missing
     * expiry reads as 0, so JSON without a stamp counts as expired. Exceptions from the delete
     * calls propagate.
     */
    protected boolean isAdAvilable(final AdConfig.AdType type) throws NullPointerException
            , Exception {
        SharedPreferences adPreferences;
        if (AdConfig.isCachingEnabled()) {
            adPreferences = context.getSharedPreferences(decodeString(225, -encodedTable[45]
                    , -encodedTable[45] & 0x77), Context.MODE_PRIVATE);
            String json = adPreferences.getString(type.toString(), null);

            long cacheTimeOut = adPreferences.getLong(decodeString(262, encodedTable[204]
                    , encodedTable[9]) + type, 0);
            // An empty string is treated like a missing entry: false is returned and nothing is
            // deleted.
            if (json != null && !json.equals("")) {
                if (cacheTimeOut > System.currentTimeMillis()) {
                    return true;
                }
                AdLog.logWarning(decodeString(decodeKey | 0xc1, encodedTable[171]
                        , decodeKey + 5) + type);
                // Expired entries are purged by type: video clears the video entries; smartwall
                // clears its own entry and the smart-wall flag, and also the video entries when
                // the JSON contains the decoded marker; other types clear their JSON and expiry.
                switch (type) {
                    case video:
                        deleteVideoJson();
                        break;
                    case smartwall:
                        if (json.contains(decodeString(141, encodedTable[130]
                                , encodedTable[130] | 0x1a))) {
                            deleteJson(type);
                            deleteVideoJson();
                            setSmartWallAd(false);
                        } else {
                            deleteJson(type);
                            setSmartWallAd(false);
                        }
                        break;
                    default:
                        deleteJson(type);
                        break;
                }

            }
            return false;
        }
        return false;
    }


    /**
     * Stamps now plus 10,000 ms, so a call at t = 1,000,000 stores 1,010,000; the commit result is
     * not returned.
     */
    protected static void setNextAdCallTime(final Context context) throws NullPointerException {
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences(decodeString(281, encodedTable[144]
                , encodedTable[38]), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long callTime = (System.currentTimeMillis() + (10 * 1000));
        editor.putLong(decodeString(270, -encodedTable[280], encodedTable[11]), callTime);
        editor.commit();
        AdLog.logInfo(decodeString(114, -encodedTable[33], encodedTable[272]) + new Date(callTime).toString());
    }

    /**
     * Returns 0 when no stamp was stored, a value earlier than any current time.
     */
    protected static long getNextAdCallTime(final Context context) throws NullPointerException {
        SharedPreferences sharedPref = context.getSharedPreferences(decodeString(281, encodedTable[144]
                , encodedTable[38]), Context.MODE_PRIVATE);
        return sharedPref.getLong(decodeString(270, -encodedTable[280]
                , encodedTable[11]), 0);
    }

    /**
     * Stamps now plus 30,000 ms, using a key built from the same decodeString arguments as the
     * general ad call key. The message built here is not passed on before the commit.
     */
    protected void setNextVideoAdCall() throws NullPointerException {
        SharedPreferences videoPreferences;
        videoPreferences = context.getSharedPreferences(decodeString(encodedTable[181] + 1
                , encodedTable[144] - 1, encodedTable[15]), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = videoPreferences.edit();
        long callTime = (System.currentTimeMillis() + (30 * 1000));
        edit.putLong(decodeString(270, -encodedTable[280], encodedTable[11]), callTime);
        StringBuilder message = new StringBuilder();
        message.append(decodeString(encodedTable[148], encodedTable[29], encodedTable[272]))
                .append(new Date(callTime).toString());
        AdLog.init();
        edit.commit();
    }

    /**
     * Reads through the Context argument, not the static field; returns 0 when never set.
     */
    protected long getNextVideoAdCallTime(final Context context) throws NullPointerException {
        SharedPreferences videoPreferences = context.getSharedPreferences(decodeString(encodedTable[181] + 1
                , encodedTable[144] - 1, encodedTable[15]), Context.MODE_PRIVATE);
        return videoPreferences.getLong(decodeString(270, -encodedTable[280]
                , encodedTable[11]), 0);
    }

    //360 views call
    protected boolean setNext360AdCallTime() {
        // Stays false when context is null or any exception occurs, since exceptions are
        // swallowed; otherwise it holds the commit result for a stamp 10,000 ms ahead.
        boolean iscommited = false;
        try {
            if (context != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(decodeString(216
                        , encodedTable[20], encodedTable[20]), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                long callTime = (System.currentTimeMillis() + (10 * 1000));
                editor.putLong(decodeString(164, -encodedTable[45], 35), callTime);
                iscommited = editor.commit();
                AdLog.logInfo(decodeString(-encodedTable[154], -encodedTable[33], encodedTable[272]) + new Date(callTime).toString());
            }
        } catch (Exception e) {
        }
        return iscommited;
    }

    /**
     * Returns 0 when context is null, the prefs object is null, or no stamp was stored.
     */
    protected long getNext360AdCallTime() {
        long callTime = 0l;
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(decodeString(216
                    , encodedTable[20], encodedTable[20]), Context.MODE_PRIVATE);
            if (sharedPref != null) {
                callTime = sharedPref.getLong(decodeString(164, -encodedTable[45], 35), 0);
            }
        }
        return callTime;
    }

    /**
     * Subclasses supply JSON parsing and how interstitial, cached and 360 banner ads are started,
     * shown and removed.
     */
    protected abstract void parseAdJson(final String json);

    public abstract void startInterstitialAd(final AdConfig.AdType type);

    public abstract void showCachedAd(final AdConfig.AdType type) throws Exception;

    public abstract void start360BannerAd(final Activity activity);

    public abstract void remove360BannerAd(Activity activity);

    // Each character is the previous one plus the next table delta plus one.
    private static String decodeString(int offset, int lengthKey, int seed) {
        byte[] table = encodedTable;
        // The first byte is 118 minus seed, reading starts at index 284 minus offset, and the
        // result has 37 minus lengthKey bytes, so lengthKey must stay below 37 and offset must
        // keep every read index inside the table.
        int value = 118 - seed;
        int index = 284 - offset;
        int length = 37 - lengthKey;
        byte[] decoded = new byte[length];
        int position = 0;
        if (table == null) {
            value = length + value + 1;
        }
        while (true) {
            // The index is advanced before the next delta is read, so the entry at the start index
            // itself is never used. For example, offset 284 and lengthKey 34 give index 0 and
            // length 3, with deltas taken from table[1] and table[2] only.
            decoded[position++] = (byte) value;
            index++;
            if (position == length) {
                // The constructor with high byte 0 maps each byte to a char whose upper eight bits
                // are zero, and intern lets repeated decodes of the same key share one String
                // instance.
                return new String(decoded, 0).intern();
            }
            value = value + table[index] + 1;
        }
    }
}
