// Stand-in for the ad service's banner view, which can't be had here: loading an ad shows a plain
// solid placeholder and reports it loaded to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.rgb(255, 193, 7));
        if (mAdListener != null) {
            mAdListener.onAdLoaded();
        }
    }
}
