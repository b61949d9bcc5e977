/*
 * Shows an Audience Network banner inside a given layout and manages one interstitial ad. The
 * constructor adds the banner view and starts loading it at once. loadInterstitial stores the
 * caller's listener and hands this object to a FacebookInterstitialListener, which relays the ad's
 * events through the interstitialListener and showInterstitialOnLoad fields. showInterstitial
 * reports onAdClosed whenever no ad can be shown, so callers continue the same way as after a
 * dismissed ad.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.zenrolio.listener.InterstitialAdListener;

public class FacebookAds {
	
	private AdView bannerView;
	private Context context;
	private LinearLayout container;
	
	private InterstitialAd interstitialAd;
	
	/**
	 * Read by FacebookInterstitialListener; it may be null, and every call site checks it first.
	 */
	InterstitialAdListener interstitialListener = null;
	/**
	 * Package-private so that FacebookInterstitialListener can read it when the interstitial
	 * finishes loading.
	 */
	boolean showInterstitialOnLoad = false;
	static final String TAG = "FacebookAds";
	
	public  FacebookAds(Context context,String placementID,LinearLayout container) {
		this.context = context;
		this.container = container;
		// The banner is 50 dp high and spans the container's width.
		bannerView = new AdView(context, placementID, AdSize.BANNER_HEIGHT_50);
		// The view is attached before loading, so it appears as soon as the ad arrives.
		this.container.addView(bannerView);
		setupBannerListener();
		bannerView.loadAd();
		
	}
	
    /**
     * Banner events are only logged and are never passed on to callers.
     */
    private void setupBannerListener() {
    	bannerView.setAdListener(new AdListener() {
    		
    		@Override
    		public void onAdLoaded(Ad ad) {
    			Log.d(TAG, "Banner Ad Loaded");
    		}
    		
    		@Override
    		public void onError(Ad ad, AdError adError) {
    			final String errorMessage = "Banner Ad Error: " + adError.getErrorMessage();
    			Log.d(TAG, errorMessage);
    		}
    		
    		@Override
    		public void onAdClicked(Ad ad) {
    			Log.e(TAG, "Banner Ad clicked!");
    		}
    		
    		@Override
    		public void onLoggingImpression(Ad ad) {
    			Log.e(TAG, "Banner Ad Impression logged!");
    		}
    	});
    }
    

	/**
	 * Creates and loads the interstitial; its events reach the listener.
	 */
	public void loadInterstitial(String placementID, InterstitialAdListener listener) {
		interstitialListener = listener;
		FacebookInterstitialListener adListener = new FacebookInterstitialListener();
		// Back reference that the listener uses to reach interstitialListener and to call
		// showInterstitial.
		adListener.ads = this;
		// Each call replaces the previous interstitial and its listener.
		interstitialAd = new InterstitialAd(context, placementID);
		interstitialAd.setAdListener(adListener);
		interstitialAd.loadAd();
	}

	public void showInterstitial() {
		// loadInterstitial must run before this call.
		if (interstitialAd.isAdLoaded()) {
			try {
				interstitialAd.show();
			} catch (IllegalStateException ise) {
				// If show throws, the caller still gets onAdClosed, as if the ad had been
				// dismissed.
				ise.printStackTrace();
				Log.e(TAG, "No Interstitial Ad");
				if(interstitialListener != null)
					interstitialListener.onAdClosed();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "No Interstitial Ad");
				if(interstitialListener != null)
					interstitialListener.onAdClosed();
			}
		} else {
			// An ad that is not loaded yet is treated the same as a closed one.
			Log.e(TAG, "No Interstitial Ad");
			if(interstitialListener != null)
				interstitialListener.onAdClosed();
		}
	}
}
