/*
 * Shows the ad SDK's splash with this screen's own layout, logs a view event, then after a 2000 ms
 * delay opens MainActivity and finishes. The navigation runnable is posted in onResume and removed
 * in onPause, so leaving the screen cancels the move and returning restarts the full delay. Back
 * presses are ignored so the user cannot go back from the splash.
 */
package com.zenrolio.biryanirecipes;

import android.os.Bundle;
import android.os.Handler;

import com.zenrolio.sharedPreference.SharedPref;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class SplashActivity extends BaseActivity {

    /**
     * The delay, in milliseconds, counted from each onResume.
     */
    private long splashDelayMs = 2000;

    private final Handler delayHandler = new Handler();
    private Runnable navigateRunnable = new Runnable() {

        @Override
        public void run() {
            openMainActivity();
        }
    };

    @Override
    protected void preInit(Bundle savedInstanceState) {
        // USER_DEFINED with setCustomScreen shows activity_splash as the splash content instead of
        // a built-in theme.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.context = this;
        sharedPref = new SharedPref(context);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Splash Screen");

        ((Global)getApplication()).analytics.logEvent("view_item", bundle);
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_splash;}

    @Override
    public void onBackPressed() {
        // clear back press so that user does not go back to any previous screen from splash
    }

    private void openMainActivity() {

        // Yes, Just Launch the Main Activity
        launchActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        // Removing before posting ensures at most one pending navigation, even if onResume runs
        // again without a matching onPause.
        delayHandler.removeCallbacks(navigateRunnable);
        delayHandler.postDelayed(navigateRunnable, splashDelayMs);

        super.onResume();
    }

    @Override
    protected void onPause() {
        delayHandler.removeCallbacks(navigateRunnable);
        super.onPause();
    }
}
