/*
 * Stand-in for the Google Mobile Ads interstitial: the quote screens only declare a field of this
 * type and never use it, and ad services are not rebuilt here.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
