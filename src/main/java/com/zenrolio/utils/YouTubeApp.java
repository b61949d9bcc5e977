package com.zenrolio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenrolio.biryanirecipes.Constants;

/**
 * Plays a video outside the app: in the YouTube app when it is installed, else on the watch page
 * in a browser.
 */
public class YouTubeApp {

    private static final String appPackage = "com.google.android.youtube";

    public static void playVideo(Activity activity, String videoId) {
        Intent intent;
        if (Constants.isPackageInstalled(activity, appPackage)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
            intent.setPackage(appPackage);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        }
        activity.startActivity(intent);
    }
}
