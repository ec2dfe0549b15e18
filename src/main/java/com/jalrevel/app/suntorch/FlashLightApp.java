/*
 * Application start-up. It initializes the Mobile Ads SDK and resets the ad preference, then
 * starts crash reporting on a background thread so that onCreate does not wait for it.
 */
package com.jalrevel.app.suntorch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.MobileAds;
import com.jalrevel.app.Contract;
import com.tencent.bugly.crashreport.CrashReport;

public class FlashLightApp extends Application {

    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(getApplicationContext(), ADMOB_APP_ID);
        resetSP();
        initBugly();
    }

    private void resetSP(){
        SharedPreferences sp = getSharedPreferences(Contract.SP_FILE_NAME_SETTING,
                Context.MODE_PRIVATE);
        // -1 marks a first launch, when no timestamp has been stored.
        long saveTimer = sp.getLong(Contract.SP_AD_SAVE_TIME, -1);
        SharedPreferences.Editor editor = sp.edit();

        if(saveTimer == -1){
            editor.putLong(Contract.SP_AD_SAVE_TIME, System.currentTimeMillis());
            editor.putBoolean(Contract.SP_IS_OPEN_AD, true);
            editor.apply();
        }else if(System.currentTimeMillis() - saveTimer > 24 * 60 * 60 * 1000){
            editor.putBoolean(Contract.SP_IS_OPEN_AD, true);
            editor.apply();
        }
    }

    private void initBugly(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReport.initCrashReport(getApplicationContext(), BUGLY_ID, false);
            }
        }).start();
    }
}
