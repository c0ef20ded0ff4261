// Stand-in for the Facebook Audience Network SDK: never fills an ad, so no listener is called.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
