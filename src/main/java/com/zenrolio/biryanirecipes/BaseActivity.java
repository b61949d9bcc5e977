/*
 * Base for the app's activities: onCreate runs a fixed sequence of hooks that each subclass fills
 * in, and launchActivity starts other screens with optional extras.
 */
package com.zenrolio.biryanirecipes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.helper.FacebookAds;
import com.zenrolio.sharedPreference.SharedPref;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public abstract class BaseActivity extends AppCompatActivity {

    /********	Global Variables ********/
    protected Context context;

    protected SharedPref sharedPref;

    protected FacebookAds facebookAds;

    protected AppExceptionHandling exceptionHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the ad SDK each time an activity is created.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

        // Order matters: preInit runs before any layout exists, and Butter Knife binds the
        // @BindView fields only after setContentView, so initViews and setupViews can use those
        // fields.
        preInit(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        setupViews(savedInstanceState);
    }

    /********  Needs to be defined in every subclass ********/
    protected abstract int getLayoutId();

    protected abstract void preInit(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);
    /********  /Needs to be defined in every subclass ********/

    protected void launchActivity(Class activityClass, Bundle bundle) {
        // Any exception from building or starting the intent, such as an activity missing from the
        // manifest, is printed and swallowed, so the caller gets no sign of failure.
        try {
            Intent intent = new Intent(this, activityClass);
            // A null bundle starts the activity with no extras.
            if (bundle != null )
                intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void launchActivity(Class activityClass) {
        launchActivity(activityClass, null);
    }
}
