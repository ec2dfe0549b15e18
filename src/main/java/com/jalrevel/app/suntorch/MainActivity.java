/*
 * Runs a flashlight screen in which a tap on the sun disc in TorchView opens or closes the light,
 * reported through onChange, while the number picker level chooses how it lights. At level 0 the
 * light is steady and is switched through FlashlightService with FLASH_ON and FLASH_OFF intents;
 * at any other level a background thread runs mFlashRunnable, which toggles the Flashlight from
 * FlashlightFactory. The UI thread and that thread share stop, timeSpan and isTorchViewOpen.
 * Camera permission is checked on each resume and requested on open, and doNext finishes the open
 * once it is granted. Closing shows a banner ad when the settings preference allows it, and a
 * bottom bar fades out two seconds after start and toggles on taps.
 */
package com.jalrevel.app.suntorch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrevel.app.AboutActivity;
import com.jalrevel.app.Contract;
import com.jalrevel.app.SettingActivity;
import com.jalrevel.app.suntorch.view.NumberPicker;

public class MainActivity extends Activity implements View.OnClickListener, TorchView.TorchStateChangeListener {

    private static final String TAG = "MainActivity";
    private static final int REQUEST_CODE_CAMERA = 10;
    /**
     * Milliseconds from onCreate until the bottom bar hides on its own.
     */
    private static final int timeDelay = 2000;
    /**
     * Milliseconds each fade of the bottom bar takes, in or out.
     */
    private static final int timeShow = 1000;
    private View mTorchView;
    private boolean hasCameraPermission = false;
    /**
     * Set when a torch tap had to ask for permission; doNext opens the light only while this is
     * true.
     */
    private boolean isRequest = false;
    private Handler mHandler = new Handler();
    private View mFootBottomView;
    /**
     * The state the bar is heading to, flipped when a fade starts rather than when it ends.
     */
    private boolean isFootViewShown = true;
    private NumberPicker mNumPicker;
    /**
     * Picker level mirrored for onChange and doNext: 0 picks the steady service light, any other
     * value the blink loop.
     */
    private int levelNum;
    private boolean isTorchViewOpen = false;
    private View mAdContainer;
    private AdView mAdView;
    /**
     * Written only by the AdListener callbacks, so it stays false until a load has succeeded.
     */
    private boolean mIsAdLoaded = false;
    private boolean mIsAdOpen;
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSp = getSharedPreferences(Contract.SP_FILE_NAME_SETTING, Context.MODE_PRIVATE);
        mTorchView = findViewById(R.id.torch);
        mTorchView.setOnClickListener(this);
        TorchView view = (TorchView) mTorchView;
        view.setStateListener(this);
        mAdContainer = findViewById(R.id.ad_container);
        mAdView = findViewById(R.id.adView);
        initBottomView();
    }

    private void initBottomView() {
        mFootBottomView = findViewById(R.id.foot_bottom_view);
        findViewById(R.id.bottom_about).setOnClickListener(this);
        findViewById(R.id.bottom_setting).setOnClickListener(this);
        findViewById(R.id.mid).setVisibility(View.VISIBLE);
        mNumPicker = findViewById(R.id.horizontal_number_picker);
        mNumPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Higher levels blink faster; level 0 means a steady light
                timeSpan = (11 - newVal) * 150;
                levelNum = newVal;
                if (newVal == 0) {
                    // A running loop sees this after its current cycle and, while the torch is
                    // open, leaves the flash on, so switching to 0 turns blinking into a steady
                    // light without the service.
                    stop = true;
                } else {
                    // A blink thread starts only when none is flagged as running (stop true), and
                    // is flagged at once, so that two loops don't toggle the same flash.
                    if (isTorchViewOpen && stop) {
                        stop = false;
                        new Thread(mFlashRunnable).start();
                    }
                }
            }
        });
        // Seeds the level from the picker's starting value, so taps made before any scroll use it.
        levelNum = mNumPicker.getValue();
        // The only scheduled hide; later hides come from taps.
        mHandler.postDelayed(mHideRunnable, timeDelay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the user can revoke the permission outside the app. A
        // request made here leaves isRequest untouched, so granting it does not open the light.
        hasCameraPermission = FlashUtils.hasCameraPermission(this);
        if (!hasCameraPermission) {
            FlashUtils.requestCameraPermission(this, REQUEST_CODE_CAMERA);
        }
        // Ads count as on unless the settings screen stored false. The container is hidden only
        // when an ad has already loaded, since loadAd has not made it visible otherwise.
        mIsAdOpen = mSp.getBoolean(Contract.SP_IS_OPEN_AD, true);
        if (!mIsAdOpen && mIsAdLoaded) {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing shows while ads are off. Only the first successful load fetches an ad. Later calls
     * just show the container, and a failed load clears the flag so the next call tries again.
     */
    private void loadAd() {
        if (!mIsAdOpen) {
            return;
        }
        if (mIsAdLoaded) {
            mAdContainer.setVisibility(View.VISIBLE);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("1", "onAdClosed: 1");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("1", "onAdFailedToLoad: " + i);
                mIsAdLoaded = false;
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("1", "onAdLeftApplication: 3");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("1", "onAdOpened: 4");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mIsAdLoaded = true;
                Log.d("1", "onAdLoaded: 5");
            }

        });
        mAdView.loadAd(adRequest);
        // The container is shown at once, before the load outcome arrives.
        mAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blink loop ends and leaves the flash off once the screen is gone.
        isTorchViewOpen = false;
        stop = true;
        try {
            // Drops the pending auto-hide so it cannot animate a view of a destroyed screen.
            mHandler.removeCallbacks(mHideRunnable);
            safeCancelAnimation(mFootBottomView);
        } catch (Exception e) {
            Log.d(TAG, "onDestroy: ");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bottom_about: {
                startAboutActivity();
                // Opening another screen also toggles the bottom bar.
                changeBottomState();
                break;
            }
            case R.id.bottom_setting: {
                startSettingActivity();
                changeBottomState();
                break;
            }
            case R.id.torch: {
                // TorchView sends only taps that start outside the sun disc here, through
                // callOnClick.
                onTorchClick();
                break;
            }
        }
    }

    @Override
    public void onChange(int state) {
        if (levelNum != 0) {
            // The state is the parity of TorchView's click count: 1 means open, 0 means closed.
            if (state == TorchView.STATE_CLOSE) {
                isTorchViewOpen = false;
                stop = true;
                // The flash is switched off at once rather than after the loop's current sleep,
                // which could take up to two blink phases, and the service of a steady light opened
                // at level 0 is stopped with its wake lock.
                Flashlight flashlight = FlashlightFactory.getFlashlight(getApplicationContext());
                flashlight.turnFlashOff();
                closeTorch();
                loadAd();
            } else if (state == TorchView.STATE_OPEN) {
                if (!hasCameraPermission) {
                    FlashUtils.requestCameraPermission(this, REQUEST_CODE_CAMERA);
                    // The screen is marked open before the grant, so the light doNext starts later
                    // ends lit steadily at the end of its loop, not dark.
                    isTorchViewOpen = true;
                    isRequest = true;
                } else {
                    isTorchViewOpen = true;
                    // stop is cleared before the thread starts, so the runnable first turns the
                    // flash off and then blinks.
                    stop = false;
                    new Thread(mFlashRunnable).start();
                }
            }
        } else {
            // Clearing to true here ends any blink loop left from a nonzero level before the
            // service takes over.
            stop = true;
            if (state == TorchView.STATE_CLOSE) {
                isTorchViewOpen = false;
                closeTorch();
                loadAd();
            } else if (state == TorchView.STATE_OPEN) {
                if (!hasCameraPermission) {
                    FlashUtils.requestCameraPermission(this, REQUEST_CODE_CAMERA);
                    isRequest = true;
                    isTorchViewOpen = true;
                } else {
                    isTorchViewOpen = true;
                    openTorch();
                }
            }
        }
    }

    private void openTorch() {
        Intent intent = new Intent(FlashlightService.FLASH_ON);
        // Limits the service intent to this app's package so only its own service receives the
        // action.
        intent.setPackage("com.jalrevel.app.suntorch");
        startService(intent);
    }

    private void closeTorch() {
        Intent intent = new Intent(FlashlightService.FLASH_OFF);
        intent.setPackage("com.jalrevel.app.suntorch");
        startService(intent);
    }


    private void onTorchClick() {
        changeBottomState();
    }

    private void changeBottomState() {
        // A tap during a fade reverses it, because the flag already holds the target state.
        if (isFootViewShown) {
            hideFootView();
        } else {
            showFootView();
        }
    }

    private void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void startSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Only the first result is checked, and the light opens only if the request came from a torch
     * tap, not from onResume: blinking at a nonzero level, else steady through the service.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isRequest) {
                    if (levelNum != 0) {
                        // Same order as onChange: stop is cleared first, then one loop starts.
                        stop = false;
                        new Thread(mFlashRunnable).start();
                    } else {
                        openTorch();
                    }
                }
            }
        }
    }

    /**
     * Milliseconds per on or off phase. The picker writes it on the UI thread and the loop reads
     * it before each sleep, so a new level takes effect from the next phase.
     */
    private long timeSpan = 1000L;
    /**
     * true means no loop should be running. It starts true so the first nonzero level picked while
     * the torch is open can start a loop.
     */
    private volatile boolean stop = true;
    // Blinks the flash until stopped, then leaves it on if the torch is still open
    private Runnable mFlashRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Flashlight flashlight = FlashlightFactory.getFlashlight(getApplicationContext());
                // Each caller clears stop before starting the thread, so this normally runs and
                // the loop starts from a dark flash.
                if (!stop) {
                    flashlight.turnFlashOff();
                }
                stop = false;
                // stop is checked only after a full on-off cycle, so a stop takes effect after up
                // to two timeSpan sleeps.
                while (!stop) {
                    flashlight.turnFlashOn();
                    Thread.sleep(timeSpan);
                    flashlight.turnFlashOff();
                    Thread.sleep(timeSpan);
                }
                // After the loop ends, the flash is left on only if the screen still counts as
                // open (level changed to 0); when closed it stays off.
                if (isTorchViewOpen) {
                    flashlight.turnFlashOn();
                }
            } catch (Exception e) {
                // Any flash error or interrupted sleep ends the loop here and is only logged.
                Log.d(TAG, "run: ", e);
            }
        }
    };

    private void showFootView() {
        isFootViewShown = true;
        safeCancelAnimation(mFootBottomView);
        // Alpha is zeroed before the bar becomes visible so it does not appear fully opaque before
        // the fade starts.
        mFootBottomView.setAlpha(0);
        mFootBottomView.setVisibility(View.VISIBLE);
        // setListener(null) comes first to clear the hide listener, which would otherwise set the
        // bar GONE when alpha(1) cancels a running fade-out, or when this fade-in ends.
        mFootBottomView.animate().setListener(null)
                .alpha(1)
                .setDuration(timeShow);
    }

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFootView();
        }
    };

    /**
     * The bar stays VISIBLE until the fade ends; isFootViewShown is already false, so a tap during
     * the fade-out brings the bar back.
     */
    private void hideFootView() {
        isFootViewShown = false;
        safeCancelAnimation(mFootBottomView);
        mFootBottomView.animate().alpha(0).setDuration(timeShow)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFootBottomView.setVisibility(View.GONE);
                    }
                });
    }

    private void safeCancelAnimation(View view) {
        try {
            // Cancels only an Animation started on the view itself, and swallows any exception so
            // teardown and toggles carry on.
            Animation animation = view.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        } catch (Exception ignore) {

        }
    }
}
