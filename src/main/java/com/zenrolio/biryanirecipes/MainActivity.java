/*
 * Builds the home screen from activity_main. Each of the three entries stores its target in
 * nextScreen and shows the interstitial, and the listener registered in setupViews starts that
 * target when the ad closes. The reminder's ON/OFF state lives in SharedPref under reminderKey:
 * setupViews schedules the weekly alarm whenever it is on, and the reminder dialog saves a choice
 * and schedules or cancels the alarm only when OK is pressed. initViews must run before
 * setupViews, because setupViews and every listener read the context and sharedPref that initViews
 * sets.
 */
package com.zenrolio.biryanirecipes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.helper.FacebookAds;
import com.zenrolio.listener.DialogClickListener;
import com.zenrolio.listener.InterstitialAdListener;
import com.zenrolio.listener.OptionDialogClickListener;
import com.zenrolio.sharedPreference.SharedPref;

/**
 * The screen the splash opens: entries for the video recipes, the offline recipes and the about
 * screen, each opened once the interstitial closes, and the weekly reminder's ON/OFF choice. Back
 * asks whether to rate the app or exit.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** SharedPref key of the reminder choice, "ON" or "OFF"; the reminder is ON until turned OFF. */
    private static final String reminderKey = "weekly_reminder";

    /**
     * Filled by MainActivity_ViewBinding from the inflated layout; binding fails if any of these
     * ids is missing from activity_main.
     */
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.ads_layout) LinearLayout mAdsLayout;
    @BindView(R.id.btn_video_recipes) Button mBtnVideoRecipes;
    @BindView(R.id.btn_offline_recipes) Button mBtnOfflineRecipes;
    @BindView(R.id.btn_reminder) Button mBtnReminder;
    @BindView(R.id.btn_about) Button mBtnAbout;

    /** The screen the last entry picked, opened when the interstitial closes. */
    private Class nextScreen;
    /** The choice made in the open reminder dialog: 0 is ON, 1 is OFF. */
    private int reminderOption = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // context and sharedPref are inherited fields; setting them here lets setupViews and the
        // dialog listeners use them later.
        context = this;
        sharedPref = new SharedPref(context);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);

        // The banner goes into mAdsLayout, and the interstitial is loaded once here and reused by
        // every entry, so openScreen depends on this having run.
        facebookAds = new FacebookAds(context, getString(R.string.banner_id_main), mAdsLayout);
        facebookAds.loadInterstitial(getString(R.string.interstitial_id_main), new InterstitialAdListener() {
            // The listener reports a close also when no ad could be shown, so an entry still
            // reaches its screen without an ad.
            @Override
            public void onAdClosed() {
                launchActivity(nextScreen);
            }

            // Failure and loading need no action here, since the screen is launched from
            // onAdClosed either way.
            @Override
            public void onAdFailed() {}

            @Override
            public void onAdLoaded() {}
        });

        mBtnVideoRecipes.setOnClickListener(this);
        mBtnOfflineRecipes.setOnClickListener(this);
        mBtnReminder.setOnClickListener(this);
        mBtnAbout.setOnClickListener(this);

        // Logs one view_item event each time the screen is set up, with an item name that marks it
        // as the home screen.
        Bundle params = new Bundle();
        params.putString("item_name", "Home Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);

        // With no stored choice getString returns "", which is not "OFF", so a first start
        // schedules the alarm; a stored "OFF" skips it.
        if (isReminderOn()) {
            Constants.scheduleWeeklyAlarm(context);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any view other than the four entries match no branch and do nothing.
        if (id == R.id.btn_video_recipes) {
            openScreen(VideoRecipesActivity.class);
        } else if (id == R.id.btn_offline_recipes) {
            openScreen(OfflineRecipesActivity.class);
        } else if (id == R.id.btn_about) {
            openScreen(AboutActivity.class);
        } else if (id == R.id.btn_reminder) {
            showReminderDialog();
        }
    }

    /**
     * Only records the target; the launch waits for onAdClosed, so a second tap before the ad
     * closes replaces the first target.
     */
    private void openScreen(Class screen) {
        nextScreen = screen;
        facebookAds.showInterstitial();
    }

    private boolean isReminderOn() {
        // Any stored value other than "OFF" counts as on, including "" for a missing key and "ON".
        return !sharedPref.getString(reminderKey).equals("OFF");
    }

    private void showReminderDialog() {
        // Presets the pick from the stored state, so OK without touching a row saves the same
        // value again; for example, stored OFF gives 1, and OK writes OFF once more.
        reminderOption = isReminderOn() ? 0 : 1;
        new AppExceptionHandling(context, new OptionDialogClickListener() {
            @Override
            public void onOptionSelected(int position) {
                // Records the pick only; nothing is saved or scheduled until OK.
                reminderOption = position;
            }

            @Override
            public void onOkClick() {
                // Position 0 means ON; any other position means OFF.
                boolean on = reminderOption == 0;
                sharedPref.putString(reminderKey, on ? "ON" : "OFF");
                if (on) {
                    Constants.scheduleWeeklyAlarm(context);
                } else {
                    Constants.cancelWeeklyAlarm(context);
                }
            }

            // Cancel leaves the stored choice and the alarm untouched; the stale reminderOption is
            // overwritten the next time the dialog opens.
            @Override
            public void onCancelClick() {}
        }).showOnOffDialog(isReminderOn());
    }

    @Override
    public void onBackPressed() {
        // The positive button calls onRateUsClick and the negative button calls onNegativeClick,
        // which is how the tests press them.
        new AppExceptionHandling(context, new DialogClickListener() {
            @Override
            public void onRateUsClick() {
                // The market: scheme needs a store app; without one the web page opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketUrl)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.webUrl)));
                }
            }

            @Override
            public void onNegativeClick() {
                // super.onBackPressed is never called, so this dialog's negative button is the
                // only way back closes the screen.
                finish();
            }

            @Override
            public void onOkClick() {}
        }).showAlert(getString(R.string.app_name), getString(R.string.exit_message));
    }
}
