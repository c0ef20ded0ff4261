/*
 * Holds shared strings for the app's store listing: the listing address, a rating address and two
 * share messages built around the listing address.
 */
package com.calvolix.skmittal.incredibleindia;

public class Constant {
    public static String APP_URL = "https://play.google.com/store/apps/details?id=com.example.incredibleindia&hl=en";
    public static String RATE = "https://play.google.com/store/apps/details?id=com.example.incredibleindia";
    public static String SHARE_CONTENT = "A beautiful app designed for Tourist:"+"\n"+APP_URL+"\n ";
    public static String SHARE_CERT = " in Incredible India app. Download now:" + "\n" + APP_URL + "\n- ";

}
