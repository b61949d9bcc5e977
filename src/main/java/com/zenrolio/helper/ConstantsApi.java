/*
 * Process-wide singleton that owns the Volley request queue, an image loader with a small
 * in-memory cache, and the YouTube Data API URL templates. The constructor resolves the provider
 * key, loading it from the encrypted asset when Constants.providerKey is empty, and writes it into
 * both templates. buildUrl then fills in the query or playlist id and appends the page token for
 * each request.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenrolio.biryanirecipes.Constants;

public class ConstantsApi {

	private static ConstantsApi instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Static so that getRequestQueue can reach it; it holds the context of whichever caller first
	 * created the instance.
	 */
	private static Context appContext;
	
	private static final String apiBase = "https://www.googleapis.com";
	// "#" is replaced by the query or playlist id, "**" by the API key
	private String searchUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=#&type=video&key=**&maxResults=50&pageToken=";
	private String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=#&key=**&pageToken=";
	
	private ConstantsApi(Context context){
		appContext = context;
		// Called while requestQueue is still null, so this call creates the queue.
		requestQueue = getRequestQueue();
		
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
	        // Holds at most 20 bitmaps, because LruCache counts entries when sizeOf is not
	        // overridden.
	        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	        @Override
	        public Bitmap getBitmap(String url) {
	            return cache.get(url);
	        }
	        @Override
	        public void putBitmap(String url, Bitmap bitmap) {
	            cache.put(url, bitmap);
	        }
	    });
		
		// The key is loaded once and stored back in Constants, so later instances skip the asset
		// read.
		if(Constants.providerKey.equals("")) {
			Constants.providerKey=FileIOUtils.loadProviderKey(context);
		}
		
		// The key is substituted once here, while the data id is substituted on each buildUrl
		// call.
		searchUrl = searchUrl.replace("**", Constants.providerKey);
		playlistUrl = playlistUrl.replace("**", Constants.providerKey);
	}

	public String buildUrl(boolean isPlaylist, String dataId, String pageToken) {
		String url;
		
		if(isPlaylist) {
			// For example, dataId "abc" with pageToken "" yields playlistId=abc and an empty
			// pageToken parameter, since each template ends with "pageToken=".
			url = playlistUrl.replace("#", dataId)+pageToken;
		}else {
			url = searchUrl.replace("#", dataId)+pageToken;
		}
		
		// The setting youtube.api.base points the requests at another server, such as the stand-in.
		return url.replace(apiBase, System.getProperty("youtube.api.base", apiBase));
	}
	
	/**
	 * Synchronized so that two concurrent first calls cannot create two instances; the context
	 * passed by any later call is ignored.
	 */
	public static synchronized ConstantsApi getInstance(Context context){
		
		if(instance == null){
			instance = new ConstantsApi(context);
		}
		
		return instance;
	}
	
	public RequestQueue getRequestQueue() {
		
		if(requestQueue == null){
			// Built on the application context so the queue does not keep an activity alive.
			requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
		}
		
		return requestQueue;
	}
	
	public void cancelRequests(Object tag) {
		// Cancels every queued request tagged with this object, such as the tag a
		// DownloadVideoList sets.
		requestQueue.cancelAll(tag);
	}

}
