package com.zenrolio.biryanirecipes;

import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The application under Robolectric. No device service answers a bind (the ad SDK asks for the
 * advertising id from its own threads, which outlive a test, so this is decided here and not by
 * the per-test Robolectric state).
 */
public class TestGlobal extends Global {

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return false;
    }
}
