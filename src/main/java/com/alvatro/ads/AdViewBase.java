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

/**
 * Shared state and setup for banner views. Subclasses supply loading, parsing, sizing and timing.
 * The setters here keep type and animation fields limited to known values.
 */
abstract class AdViewBase extends FrameLayout {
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
	protected AdListener adListener;
	protected String bannerAnimation;
	protected String bannerType;
	protected boolean canShowMR;
	protected boolean isTestMode;
	protected String placementType;

	static  {
	    decodeKey = 149;
	}
	
	protected AdViewBase(Context context)
    {
        super(context);
        // All three constructors set the same defaults. The listener and test mode are read from
        // AdConfig once here, so later AdConfig changes don't reach a view that already exists.
        placementType = decode(33, encodedStrings[39], 62);
        adListener = AdConfig.getAdListener();
        bannerType = decode(32, encodedStrings[39], 117);
        canShowMR = false;
        isTestMode = AdConfig.isTestMode();
    }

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

    protected abstract void init() throws Exception;
    
    protected abstract void updateTimer();

    protected abstract void getAd();

    protected abstract void loadRichMediaAd();
    
    protected abstract void parseAd(JSONObject jsonobject, String s);

    protected abstract void loadBannerAd();

    protected abstract void resizeBanner(String s, int i, int j);
    
    public abstract void stopAd();

    public abstract void loadAd();
    
    protected abstract int getAdWidth();
    
    protected abstract int getAdHeight();
    
    public void setBannerAnimation(String s)
    {
        // Only the listed values are kept, the ones createAnimation knows. Null or any other value
        // is logged and replaced by the same default that the first check accepts.
        if(s != null && (s.equals(decode(35, encodedStrings[77], encodedStrings[103])) || s.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)) || s.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37))))
        {
            bannerAnimation = s;
        } else
        {
            AdLog.logError((new StringBuilder()).append(decode(encodedStrings[7], encodedStrings[47], encodedStrings[28])).append(s).toString());
            bannerAnimation = decode(35, encodedStrings[77], encodedStrings[103]);
        }
    }
    
    public void setPlacementType(String s)
    {
        // Null or an unknown value falls back to the placement type that the constructors set.
        if(s != null && (s.equals(decode(33, encodedStrings[39], 62)) || s.equals(decode(encodedStrings[48] + 1, encodedStrings[39], encodedStrings[39] << 2))))
        {
            placementType = s;
        } else
        {
            AdLog.logError((new StringBuilder()).append(decode(encodedStrings[6], encodedStrings[47], encodedStrings[47] | 0x50)).append(s).toString());
            placementType = decode(33, encodedStrings[39], 62);
        }
    }
    
    public void setBannerType(String s)
    {
        // An unknown banner type falls back to the constructor default and logs an error. Accepted
        // values are logged at info level.
        if(s != null && (s.equals(decode(32, encodedStrings[39], 117)) || s.equals(decode(23, encodedStrings[84], encodedStrings[32] - 1)) || s.equals(decode(29, encodedStrings[22], encodedStrings[31]))))
        {
            AdLog.logInfo((new StringBuilder()).append(decode(-encodedStrings[90], 33, encodedStrings[144] + 1)).append(s).toString());
            bannerType = s;
        } else
        {
            AdLog.logError((new StringBuilder()).append(decode(-encodedStrings[90], encodedStrings[47], 163)).append(s).toString());
            bannerType = decode(32, encodedStrings[39], 117);
        }
    }
    
    public void showMRinInApp(boolean flag)
    {
        // Stays false unless this is called, because every constructor resets it.
        canShowMR = flag;
    }

    interface AdCallback
    {
		void onFinished();
    }

    /**
     * flag true builds the exit animation and false the entry one. Returns null when
     * bannerAnimation is null or matches no case, so callers must allow for no animation.
     */
    protected Animation createAnimation(boolean flag)
    {
        if(flag)
        {
            if(bannerAnimation != null && bannerAnimation.equals(decode(35, encodedStrings[77], encodedStrings[103])))
            {
                AlphaAnimation alphaanimation1 = new AlphaAnimation(1.0F, 0.0F);
                alphaanimation1.setDuration(700L);
                return alphaanimation1;
            }
            if(bannerAnimation != null && bannerAnimation.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)))
            {
                // The banner slides right by one full parent width.
                TranslateAnimation translateanimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                translateanimation.setDuration(900L);
                translateanimation.setInterpolator(new AccelerateInterpolator());
                return translateanimation;
            }
            if(bannerAnimation != null && bannerAnimation.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37)))
            {
                // Slides down by one full parent height.
                TranslateAnimation translateanimation1 = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                        Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
                translateanimation1.setDuration(900L);
                translateanimation1.setInterpolator(new AccelerateInterpolator());
                return translateanimation1;
            }
        } else
        if(bannerAnimation != null && bannerAnimation.equals(decode(35, encodedStrings[77], encodedStrings[103])))
        {
            // The fade-in runs 1200 ms, longer than the 700 ms fade-out.
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(1200L);
            return alphaanimation;
        }
        if(bannerAnimation != null && bannerAnimation.equals(decode(encodedStrings[48], encodedStrings[15], encodedStrings[15] | 0x61)))
        {
            // Enters from one parent width to the left and ends in place.
            TranslateAnimation translateanimation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
            translateanimation2.setDuration(900L);
            translateanimation2.setInterpolator(new AccelerateInterpolator());
            return translateanimation2;
        }
        if(bannerAnimation != null && bannerAnimation.equals(decode(31, encodedStrings[6], encodedStrings[6] | 0x37)))
        {
            // Enters from one parent height above.
            TranslateAnimation translateanimation3 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                    Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0.0F);
            translateanimation3.setDuration(900L);
            translateanimation3.setInterpolator(new AccelerateInterpolator());
            return translateanimation3;
        } else
        {
            return null;
        }
    }
    
    // Rebuilds a string from running differences stored in the encoded table.
    private static String decode(int i, int j, int k)
    {
        // Output length is 39 - i, so i must stay below 39: 39 makes the first store fail on an
        // empty array, and more than 39 gives a negative size. The first char is 116 - j, and each
        // later one subtracts the next table byte, starting at index k + 5. For example, i = 33
        // gives 6 chars and reads indexes k + 5 to k + 9, which must lie inside the table.
        byte abyte0[] = encodedStrings;
        int l = k + 4;
        byte byte2 = (byte)(116 - j);
        byte abyte1[] = new byte[39 - i];
        int i1 = -1;
        int j1 = abyte1.length - 1;
        if(abyte0 == null)
            byte2 = (byte)(-byte2 + l);
        do
        {
            i1++;
            abyte1[i1] = byte2;
            if(i1 == j1)
                return (new String(abyte1, 0)).intern();
            byte2 += -abyte0[++l];
        } while(true);
    }

    public static final String ANIMATION_TYPE_FADE = "fade";
    public static final String ANIMATION_TYPE_LEFT_TO_RIGHT = "left_to_right";
    public static final String ANIMATION_TYPE_TOP_DOWN = "top_down";
    static final int REFRESH_AD = 30;
    public static final String BANNER_TYPE_RICH_MEDIA = "rich_media";
    public static final String BANNER_TYPE_MEDIUM_RECTANGLE = "medium_rectangle";
    public static final String BANNER_TYPE_IN_APP_AD = "inappad";
    public static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";
    public static final String PLACEMENT_TYPE_INLINE = "inline";
    static final int BANNER_MEDIUM_RECTANGLE_HEIGHT = 250;
    static final int BANNER_MEDIUM_RECTANGLE_WIDTH = 300;
    static final int BANNER_HEIGHT_TABLET = 90;
    static final int BANNER_WIDTH_TABLET = 728;
    static final int BANNER_HEIGHT_MOBILE = 50;
    static final int BANNER_WIDTH_MOBILE = 320;
    static final int BACKGROUND_COLOR_DEFAULT = 0;
    static final int TEXT_COLOR_DEFAULT = -1;
    static final String AD_TYPE_BAU = "BAU";
    static final String AD_TYPE_BACM = "BACM";
    static final String AD_TYPE_BACC = "BACC";
    protected static final int EVENT_BANNER_ERROR = 89;
    protected static final int EVENT_BANNER_IMPRESSION = 14;
    protected static final int EVENT_BANNER_CLICK = 13;
    protected static final String BANNER_TYPE_TEXT = "text";
    protected static final String BANNER_TYPE_IMAGE = "image";
}
