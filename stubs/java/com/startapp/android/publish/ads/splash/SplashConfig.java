// Stand-in for the ad network's SDK, which no registry serves: it never has an ad.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { USER_DEFINED }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
