package com.zenrolio.biryanirecipes;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenrolio.helper.LifecycleHandler;

/**
 * The application: holds the analytics every screen logs to, starts the image loader that the
 * lists and the offline pictures use, and counts the screens for the weekly reminder.
 */
public class Global extends Application {

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LifecycleHandler.register(this);
    }
}
