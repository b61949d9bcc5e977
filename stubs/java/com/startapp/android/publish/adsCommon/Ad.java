// Stand-in for the ad network's SDK, which no registry serves: it never has an ad.
package com.startapp.android.publish.adsCommon;

public interface Ad {
}
