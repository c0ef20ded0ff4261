// Stand-in for the Facebook Audience Network SDK: never fills an ad. Banner sizes.
package com.facebook.ads;

public enum AdSize { BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250 }
