// Stand-in for the ad service's SDK, which no registry serves: a banner that never fills and
// so takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner: the stand-in has none, so it reports no fill. */
    public void a() {
        if (listener != null) {
            listener.a(this, AdError.NO_FILL);
        }
    }
}
