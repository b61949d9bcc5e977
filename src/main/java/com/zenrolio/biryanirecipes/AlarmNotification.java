/*
 * Activity with no content of its own: it starts SplashActivity only when
 * LifecycleHandler.shouldLaunchApp allows it, then finishes at once.
 */
package com.zenrolio.biryanirecipes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zenrolio.helper.LifecycleHandler;

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (LifecycleHandler.shouldLaunchApp(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }

        finish();
    }

}
