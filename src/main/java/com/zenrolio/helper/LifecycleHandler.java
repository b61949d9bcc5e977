package com.zenrolio.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's screens: those alive (created, not yet destroyed) and those in front
 * (resumed, not yet paused). Global registers one for the process.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static LifecycleHandler current;

    private int alive = 0;
    private int resumed = 0;

    public static void register(Application application) {
        current = new LifecycleHandler();
        application.registerActivityLifecycleCallbacks(current);
    }

    /** True while a screen of the app is in front. */
    public static boolean isAppInForeground() {
        return current != null && current.resumed > 0;
    }

    /** True when no screen of the app is alive but the caller itself, if it is one. */
    public static boolean shouldLaunchApp(Context context) {
        int self = context instanceof Activity ? 1 : 0;
        return current == null || current.alive <= self;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        alive++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        alive--;
    }
}
