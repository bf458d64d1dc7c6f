/*
 * Base view for ad banners that holds the settings its subclasses share: placement type, banner
 * type, entry and exit animation, a rich-media flag and test mode. Each constructor reads the
 * listener and test mode from AdConfig and sets decoded default strings. Each setter accepts only
 * a fixed set of decoded values; anything else is logged and replaced by that setting's default.
 * createAnimation turns the chosen animation setting into an entry or exit Animation, while
 * fetching, parsing, sizing and timing are left to subclasses through abstract methods.
 */
package com.alvatro.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import org.json.JSONObject;

abstract class AdViewBase extends FrameLayout {
	/**
	 * Read only by decode, which rebuilds each string from a start value plus running differences
	 * over a slice of this table, so changing any byte alters every string whose slice covers it.
	 */
	private static final byte[] encodedStrings = {
		107, 66, 25, -12, 1, -2, 0, 15, -19, 4, 9, 6, -5, 9, -14, 8, 1, -5, 8, -4,
		12, -6, 2, 1, -2, -10, -37, -8, 21, -11, 3, 5, 68, -65, -13, 5, -4, 12,
		-19, 11, -6, 1, 78, -84, -5, 9, 11, 43, 26, -5, -6, 15, -13, -1,
		-1, 11, -11, 11, 8, -11, 5, -1, 17, -5, -11, -8, 9, -5, 2, 3,
		-5, 9, 8, 1, -5, -12, 8, 14, -19, 13, 2, -17, 19, -13, 7, -5,
		7, 5, -3, -1, -18, -15, 0, 11, -5, 7, 71, -66, 1, -13, 0, 9,
		-13, 82, -84, -5, 9, 11, 43, 26, 7, -1, -14, 21, -21, 5, 16, -19,
		9, 2, -1, -12, -5, 13, -15, 0, 15, -3, -37, -8, 21, -11, 3, 5,
		68, -80, 4, 11, -2, -2, -8, 8, -9, -6, 84, -84, -5, 9, 11, 69,
		-70, -9, -3, 82, -82, 9, 6, -5, 72, -77, 8, 1, -5, 8, 39, 26,
		1, -20, -37, -8, 21, -11, 3, 5, 68, -66, 1, -13, 0, 9, -13, 82,
		-84, -5, 9, 11, 43, 26 };
	private static int decodeKey;
	/**
	 * Read once from AdConfig in each constructor and not refreshed by anything in this class.
	 */
	protected AdListener adListener;
	/**
	 * No constructor sets this, so createAnimation returns null until setBannerAnimation has been
	 * called.
	 */
	protected String bannerAnimation;
	protected String bannerType;
	/**
	 * False after every constructor; within this class only showMRinInApp changes it.
	 */
	protected boolean canShowMR;
	protected boolean isTestMode;
	protected String placementType;

	static  {
	    decodeKey = 149;
	}
	
	/**
	 * The defaults given to placementType and bannerType are the same decoded values that
	 * setPlacementType and setBannerType fall back to, so a new view already holds a value those
	 * setters accept.
	 */
	protected AdViewBase(Context context)
    {
        super(context);
        placementType = decode(33, encodedStrings[39], 62);
        adListener = AdConfig.getAdListener();
        bannerType = decode(32, encodedStrings[39], 117);
        canShowMR = false;
        isTestMode = AdConfig.isTestMode();
    }

    /**
     * The AttributeSet form is the one Android calls when inflating a view from layout XML; it
     * sets the same defaults.
     */
    public AdViewBase(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        placementType = decode(33, encodedStrings[39], 62);
        adListener = AdConfig.getAdListener();
        bannerType = decode(32, encodedStrings[39], 117);
        canShowMR = false;
        isTestMode = AdConfig.isTestMode();
    }

    public AdViewBase(Activity activity)
    {
        super(activity);
        placementType = decode(33, encodedStrings[39], 62);
        adListener = AdConfig.getAdListener();
        bannerType = decode(32, encodedStrings[39], 117);
        canShowMR = false;
        isTestMode = AdConfig.isTestMode();
    }

    /**
     * Nothing in this class calls these abstract methods; their behaviour, and the order in which
     * they are called, belong to subclasses.
     */
    protected abstract void init() throws Exception;
    
    protected abstract void updateTimer();

    protected abstract void getAd();

    protected abstract void loadRichMediaAd();
    
    protected abstract void parseAd(JSONObject adJsonObject, String bannerKey);

    protected abstract void loadBannerAd();

    protected abstract void resizeBanner(String bannerType, int newWidth, int newHeight);
    
    public abstract void stopAd();

    public abstract void loadAd();
    
    protected abstract int getAdWidth();
    
    protected abstract int getAdHeight();
    
    public void setBannerAnimation(String animation)
    {
        // Only the listed values are kept, the ones createAnimation knows. Null or any other value
        // is logged and replaced by the same default that the first check accepts.
        if(animation != null && (animation.equals(decode(35, encodedStrings[77], encodedStrings[103])) || animation.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)) || animation.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37))))
        {
            bannerAnimation = animation;
        } else
        {
            // StringBuilder appends the text null for a null argument, so a null input still
            // produces a complete log line.
            AdLog.logError((new StringBuilder()).append(decode(encodedStrings[7], encodedStrings[47], encodedStrings[28])).append(animation).toString());
            bannerAnimation = decode(35, encodedStrings[77], encodedStrings[103]);
        }
    }
    
    /**
     * Two decoded values are accepted, and the first is the constructor default. A rejected value
     * does not keep the previous valid setting; it resets to that default.
     */
    public void setPlacementType(String placement)
    {
        if(placement != null && (placement.equals(decode(33, encodedStrings[39], 62)) || placement.equals(decode(encodedStrings[48] + 1, encodedStrings[39], encodedStrings[39] << 2))))
        {
            placementType = placement;
        } else
        {
            AdLog.logError((new StringBuilder()).append(decode(encodedStrings[6], encodedStrings[47], encodedStrings[47] | 0x50)).append(placement).toString());
            placementType = decode(33, encodedStrings[39], 62);
        }
    }
    
    /**
     * Of the three accepted values, an accepted one is logged at info level. A rejected one is
     * logged as an error and resets bannerType to the constructor default, discarding any earlier
     * valid choice.
     */
    public void setBannerType(String type)
    {
        if(type != null && (type.equals(decode(32, encodedStrings[39], 117)) || type.equals(decode(23, encodedStrings[84], encodedStrings[32] - 1)) || type.equals(decode(29, encodedStrings[22], encodedStrings[31]))))
        {
            AdLog.logInfo((new StringBuilder()).append(decode(-encodedStrings[90], 33, encodedStrings[144] + 1)).append(type).toString());
            bannerType = type;
        } else
        {
            AdLog.logError((new StringBuilder()).append(decode(-encodedStrings[90], encodedStrings[47], 163)).append(type).toString());
            bannerType = decode(32, encodedStrings[39], 117);
        }
    }
    
    /**
     * The flag is stored as given, with no check against bannerType or placementType.
     */
    public void showMRinInApp(boolean show)
    {
        canShowMR = show;
    }

    /**
     * Nothing in this class calls onFinished.
     */
    interface AdCallback
    {
		void onFinished();
    }

    /**
     * exit true builds the exit animation and false the entry one. Returns null when
     * bannerAnimation is null or matches no case, so callers must allow for no animation.
     */
    protected Animation createAnimation(boolean exit)
    {
        // With exit true and no match, control leaves this block and falls into the entry-side
        // checks below. They test the same values already rejected, so the method still returns
        // null.
        if(exit)
        {
            if(bannerAnimation != null && bannerAnimation.equals(decode(35, encodedStrings[77], encodedStrings[103])))
            {
                // The fade-out lasts 700 ms, shorter than the 1200 ms fade-in.
                AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setDuration(700L);
                return fadeOut;
            }
            if(bannerAnimation != null && bannerAnimation.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)))
            {
                // The banner slides right by one full parent width.
                TranslateAnimation slideRight = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                slideRight.setDuration(900L);
                // AccelerateInterpolator starts slowly and speeds up, so the banner moves fastest
                // as it leaves the parent.
                slideRight.setInterpolator(new AccelerateInterpolator());
                return slideRight;
            }
            if(bannerAnimation != null && bannerAnimation.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37)))
            {
                // Moves the banner down by one full parent height, leaving along the bottom edge.
                TranslateAnimation slideDown = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
                slideDown.setDuration(900L);
                slideDown.setInterpolator(new AccelerateInterpolator());
                return slideDown;
            }
        } else
        if(bannerAnimation != null && bannerAnimation.equals(decode(35, encodedStrings[77], encodedStrings[103])))
        {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(1200L);
            return fadeIn;
        }
        if(bannerAnimation != null && bannerAnimation.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)))
        {
            // Starts one parent width to the left and ends in place, so with this setting the
            // banner enters from the left and exits to the right.
            TranslateAnimation slideInFromLeft = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
            slideInFromLeft.setDuration(900L);
            slideInFromLeft.setInterpolator(new AccelerateInterpolator());
            return slideInFromLeft;
        }
        if(bannerAnimation != null && bannerAnimation.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37)))
        {
            // Starts one parent height above its resting place, matching the exit that slides
            // down.
            TranslateAnimation slideInFromTop = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0F);
            slideInFromTop.setDuration(900L);
            slideInFromTop.setInterpolator(new AccelerateInterpolator());
            return slideInFromTop;
        } else
        {
            return null;
        }
    }
    
    // Rebuilds a string from running differences stored in the encoded table.
    private static String decode(int lengthKey, int valueKey, int offsetKey)
    {
        // Output length is 39 - lengthKey, so lengthKey must stay below 39: 39 makes the first
        // store fail on an empty array, and more than 39 gives a negative size. The first char is
        // 116 - valueKey, and each later one subtracts the next table byte, starting at index
        // offsetKey + 5. For example, lengthKey 33 gives 6 chars and reads indexes offsetKey + 5
        // to offsetKey + 9, which must lie inside the table.
        byte data[] = encodedStrings;
        int index = offsetKey + 4;
        // The cast keeps only the low 8 bits. For example, valueKey -20 gives 136, which is stored
        // as byte -120.
        byte value = (byte)(116 - valueKey);
        byte chars[] = new byte[39 - lengthKey];
        int position = -1;
        int last = chars.length - 1;
        if(data == null)
            value = (byte)(-value + index);
        do
        {
            position++;
            chars[position] = value;
            if(position == last)
                return (new String(chars, 0)).intern();
            // The subtraction also wraps within byte range, so a running value can pass from 127
            // to negative and back without an error.
            value += -data[++index];
        } while(true);
    }

    /**
     * The comparisons in this class use decode results rather than these public names.
     */
    public static final String ANIMATION_TYPE_FADE = "fade";
    public static final String ANIMATION_TYPE_LEFT_TO_RIGHT = "left_to_right";
    public static final String ANIMATION_TYPE_TOP_DOWN = "top_down";
    static final int REFRESH_AD = 30;
    public static final String BANNER_TYPE_RICH_MEDIA = "rich_media";
    public static final String BANNER_TYPE_MEDIUM_RECTANGLE = "medium_rectangle";
    public static final String BANNER_TYPE_IN_APP_AD = "inappad";
    public static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";
    public static final String PLACEMENT_TYPE_INLINE = "inline";
    /**
     * Width and height pairs for each banner size: 300 by 250, 728 by 90 and 320 by 50. Choosing
     * among them is left to getAdWidth and getAdHeight in subclasses.
     */
    static final int BANNER_MEDIUM_RECTANGLE_HEIGHT = 250;
    static final int BANNER_MEDIUM_RECTANGLE_WIDTH = 300;
    static final int BANNER_HEIGHT_TABLET = 90;
    static final int BANNER_WIDTH_TABLET = 728;
    static final int BANNER_HEIGHT_MOBILE = 50;
    static final int BANNER_WIDTH_MOBILE = 320;
    static final int BACKGROUND_COLOR_DEFAULT = 0;
    /**
     * Read as Android ARGB color ints, -1 is 0xFFFFFFFF, opaque white, and 0 is fully transparent.
     */
    static final int TEXT_COLOR_DEFAULT = -1;
    static final String AD_TYPE_BAU = "BAU";
    static final String AD_TYPE_BACM = "BACM";
    static final String AD_TYPE_BACC = "BACC";
    /**
     * Event codes kept as protected constants for subclasses to report banner errors, impressions
     * and clicks.
     */
    protected static final int EVENT_BANNER_ERROR = 89;
    protected static final int EVENT_BANNER_IMPRESSION = 14;
    protected static final int EVENT_BANNER_CLICK = 13;
    protected static final String BANNER_TYPE_TEXT = "text";
    protected static final String BANNER_TYPE_IMAGE = "image";
}
