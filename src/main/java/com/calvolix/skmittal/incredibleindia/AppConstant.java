/*
 * Holds one shared string constant, Y, with the value "Y".
 */
package com.calvolix.skmittal.incredibleindia;

public class AppConstant {
    public static final String Y = "Y";
}
