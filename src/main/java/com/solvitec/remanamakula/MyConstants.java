/*
 * Collects ad unit ids and switches, request codes, and the selfie drawable count and name prefix.
 */
package com.solvitec.remanamakula;

public class MyConstants {

    public static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    /**
     * These switches are not final, so they can be changed at run time.
     */
    public static Boolean SHOW_INTERSTITIAL = true;
    public static Boolean SHOW_BANNER = true;
    public static final int INTERSTITIAL_INTERVAL = 4;
    public static final int PICK_IMAGE_REQUEST = 21;
    public static final int CAMERA_REQUEST = 63;
    /**
     * PhotoEditActivity builds the names selfie1 through selfie35 from these two values.
     */
    public static final int TOTAL_SELFIE=35;
    public static String SELFIE_TAG="selfie";

}
