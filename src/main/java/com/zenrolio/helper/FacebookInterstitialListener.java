/*
 * Relays interstitial ad events from the ads SDK to the FacebookAds instance held in its ads
 * field. A dismissal becomes onAdClosed and a failure becomes onAdFailed. A load becomes
 * onAdLoaded, followed by showing the ad when showInterstitialOnLoad is set.
 */
package com.zenrolio.helper;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {
	
	/**
	 * Set by loadInterstitial before loadAd, so it is in place before any event arrives.
	 */
	FacebookAds ads;
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(FacebookAds.TAG, "Interstitial Ad Displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d(FacebookAds.TAG, "Interstitial Ad Dismissed");
        if(ads.interstitialListener != null)
			ads.interstitialListener.onAdClosed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        final String errorMessage = "Interstitial Ad Error: " + adError.getErrorMessage();
        Log.d(FacebookAds.TAG, errorMessage);
        if(ads.interstitialListener != null)
			ads.interstitialListener.onAdFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.v(FacebookAds.TAG, "Interstitial Ad Loaded");
        if(ads.interstitialListener != null)
			ads.interstitialListener.onAdLoaded();
        // Checked after onAdLoaded, so the caller learns of the load before the ad covers the
        // screen.
        if(ads.showInterstitialOnLoad) {
        	ads.showInterstitial();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.v(FacebookAds.TAG, "Interstitial Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.v(FacebookAds.TAG, "Interstitial Ad Impression logged!");
    }

}
