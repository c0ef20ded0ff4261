// Stand-in for the Facebook Audience Network SDK: never fills an ad. An ad unit.
package com.facebook.ads;

public interface Ad {}
