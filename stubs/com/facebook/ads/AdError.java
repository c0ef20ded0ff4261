// Stand-in for the Facebook Audience Network SDK: never fills an ad. An ad error (never raised).
package com.facebook.ads;

public class AdError {}
