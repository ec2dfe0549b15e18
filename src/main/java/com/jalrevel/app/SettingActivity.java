/*
 * Settings screen with an ad toggle and three rows that open app details, email and the blog. The
 * ad-enabled flag is kept in the preference file named in Contract, and the switch shows its
 * inverse, so checked means ads off. A toggle made directly or by tapping the first row goes
 * through onCheckedChanged to onAdSwitchClick. That method stores the flag with a timestamp, which
 * FlashLightApp later checks to turn ads back on. The AdListener records whether a banner has
 * loaded, so turning ads on again does not request another.
 */
package com.jalrevel.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrevel.app.suntorch.R;

public class SettingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Set by the AdListener: true after a load succeeds, false after one fails. It is read only to
     * skip a second request when ads are turned on again.
     */
    private boolean mIsAdLoaded = false;
    private AdView mAdView;
    private SharedPreferences mSp;
    private Switch mAdSwitch;
    private View adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mSp = getSharedPreferences(Contract.SP_FILE_NAME_SETTING,
                Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        View rootView = findViewById(R.id.root_view);
        FrameLayout title = findViewById(R.id.title);
        FrameLayout bottom = findViewById(com.google.android.gms.R.id.ad_container);

        Utils.fullLayout(this, rootView);
        ScreenInfo screenInfo = Utils.getScreenInfo(this);
        int statusBarHeight = screenInfo.getStatusBarHeight();
        int navigationBarHeight = screenInfo.getNavigationBarHeight();

        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) title
                .getLayoutParams();
        titleLp.topMargin = statusBarHeight;
        title.setLayoutParams(titleLp);

        ViewGroup.MarginLayoutParams footLp = (ViewGroup.MarginLayoutParams) bottom
                .getLayoutParams();
        footLp.bottomMargin = navigationBarHeight;
        bottom.setLayoutParams(footLp);

        TextView toolbarTv = findViewById(R.id.tlb_tv);
        toolbarTv.setText(getResources().getString(R.string.setting_title));

        findViewById(R.id.tlb_iv).setOnClickListener(this);

        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.rl_4).setOnClickListener(this);

        // A missing key counts as ads enabled.
        boolean isAdOpen = mSp.getBoolean(Contract.SP_IS_OPEN_AD, true);

        mAdSwitch = findViewById(R.id.sw1);
        // Example: a stored true gives an unchecked switch and a banner request below. The
        // listener is attached after setChecked, so this first sync does not write the flag or the
        // timestamp back.
        mAdSwitch.setChecked(!isAdOpen);
        mAdSwitch.setOnCheckedChangeListener(this);

        adContainer = bottom;
        mAdView = findViewById(R.id.adView);
        // Ads are requested only when enabled, and their container is hidden while they are off.
        // Turning them on later loads them through onAdSwitchClick.
        if (isAdOpen) {
            loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached before the request so that the load result reaches mIsAdLoaded.
     * Callbacks other than loaded and failed only pass on to the base class.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mIsAdLoaded = false;
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsAdLoaded = true;
            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.sw1:
                onAdSwitchClick(isChecked);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tlb_iv:
                onBackPressed();
                break;
            case R.id.rl_1:
                // Flipping the state always changes it, so the change listener fires and
                // onAdSwitchClick runs as if the switch itself had been tapped.
                mAdSwitch.setChecked(!mAdSwitch.isChecked());
                break;
            case R.id.rl_2:
                OpenThirdPartyActivityUtils.gotoAppDetail(this);
                break;
            case R.id.rl_3:
                OpenThirdPartyActivityUtils
                        .openEmail(this, GlobalConfig.SEND_EMAIL);
                break;
            case R.id.rl_4:
                OpenThirdPartyActivityUtils.openBrowser(this,
                        GlobalConfig.AUTHOR_BLOG);
                break;

            default:
                break;
        }
    }

    /**
     * @param AdClose is ad currently close
     */
    private void onAdSwitchClick(boolean AdClose) {
        // AdClose is the switch state, where true means ads off, so the stored flag is its
        // negation. Example: checking the switch stores false with the current time, and
        // FlashLightApp turns the flag back on at a launch more than a day later. apply writes in
        // the background without waiting.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(Contract.SP_IS_OPEN_AD, !AdClose);
        editor.putLong(Contract.SP_AD_SAVE_TIME, System.currentTimeMillis());
        editor.apply();
        if (!AdClose) {
            adContainer.setVisibility(View.VISIBLE);
            // Only a successful load sets mIsAdLoaded, so after a failure, or when ads were off at
            // creation, a new request is made.
            if (!mIsAdLoaded) {
                loadAd();
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

}
