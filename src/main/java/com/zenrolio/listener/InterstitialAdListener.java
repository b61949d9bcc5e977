package com.zenrolio.listener;

/**
 * What FacebookAds reports of its interstitial; onAdClosed also comes when no ad could be shown.
 */
public interface InterstitialAdListener {
    void onAdClosed();

    void onAdFailed();

    void onAdLoaded();
}
