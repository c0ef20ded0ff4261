// Stand-in for the Facebook Audience Network SDK: never fills an ad. loadAd calls no listener,
// isAdLoaded() is false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {}

    public RewardedVideoLoadAdConfig buildLoadAdConfig() { return new RewardedVideoLoadAdConfig(); }

    public void loadAd() {}

    public void loadAd(RewardedVideoLoadAdConfig config) {}

    public boolean isAdLoaded() { return false; }

    public boolean show() { return false; }

    public void destroy() {}

    /** The load options and their builder in one. */
    public static class RewardedVideoLoadAdConfig {
        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) { return this; }

        public RewardedVideoLoadAdConfig build() { return this; }
    }
}
