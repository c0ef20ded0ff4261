// Stand-in for the Facebook Audience Network SDK: never fills an ad. A banner is an empty
// FrameLayout (no size of its own); loading it calls no listener.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) { super(context); }

    public void loadAd() {}

    public void destroy() {}

    public void loadAd(AdViewLoadConfig config) {}

    public AdViewLoadConfig buildLoadAdConfig() { return new AdViewLoadConfig(); }

    /** The load options and their builder in one. */
    public static class AdViewLoadConfig {
        public AdViewLoadConfig withAdListener(AdListener listener) { return this; }

        public AdViewLoadConfig build() { return this; }
    }
}
