// Stand-in for the ad service's SDK, which no registry serves: an ad that never fills.
package com.facebook.ads;

public interface AdListener {
    /** Loaded. */
    void a(Ad ad);

    /** Failed to load. */
    void a(Ad ad, AdError adError);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
