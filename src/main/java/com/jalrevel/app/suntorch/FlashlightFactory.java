package com.jalrevel.app.suntorch;

import android.content.Context;
import android.os.Build;

public class FlashlightFactory {

    /**
     * One instance per process. Only the context from the first call is used; later contexts are
     * ignored.
     */
    private static Flashlight instance = null;

    public static Flashlight getFlashlight(Context context) {
        if(instance == null){
            //use the CameraManager torch mode on api 23+, the legacy Camera api below
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                instance = new FlashlightImplAtLeast23(context);
            } else {
                instance = new FlashlightImpl(context);
            }
        }
        return instance;
    }
}
