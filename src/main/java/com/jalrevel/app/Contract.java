/*
 * Preference file name and keys shared by SettingActivity and FlashLightApp.
 */
package com.jalrevel.app;

public class Contract {
    public final static String SP_FILE_NAME_SETTING = "st_cfg";
    public final static String SP_IS_OPEN_AD = "ad_cfg";

    public final static String SP_AD_SAVE_TIME = "1";
}
