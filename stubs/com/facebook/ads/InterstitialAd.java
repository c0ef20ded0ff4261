// Stand-in for the Facebook Audience Network SDK: never fills an ad. loadAd calls no listener,
// isAdLoaded() is false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public InterstitialLoadAdConfig buildLoadAdConfig() { return new InterstitialLoadAdConfig(); }

    public void loadAd(InterstitialLoadAdConfig config) {}

    public boolean isAdLoaded() { return false; }

    public boolean show() { return false; }

    public void destroy() {}

    /** The load options and their builder in one. */
    public static class InterstitialLoadAdConfig {
        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) { return this; }

        public InterstitialLoadAdConfig build() { return this; }
    }
}
