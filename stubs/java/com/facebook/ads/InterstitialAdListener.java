// Stand-in for the ad service's SDK, which no registry serves: an ad that never fills.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** Displayed. */
    void d(Ad ad);

    /** Dismissed. */
    void e(Ad ad);
}
