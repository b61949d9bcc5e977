/*
 * Fetches one page of YouTube search or playlist results through the shared Volley queue and
 * parses it off the main thread. loadVideoList builds the URL with ConstantsApi, and a JSON
 * response starts a ParseThread. That thread turns each entry of "items" into a VideoIndexItem and
 * posts the list with nextPageToken back on the UI thread. Network failures go straight to
 * onError.
 */
package com.zenrolio.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoList extends BaseRequest {

	public DownloadVideoList(Object tag, Context context) {
		super(tag, context);
	}

	/**
	 * dataId is the search query or the playlist id, depending on isPlaylist. pageToken is "" for
	 * the first page and the previous result's nextPageToken for each later page.
	 */
	public void loadVideoList(final boolean isPlaylist, String dataId, String pageToken, final DownloadListener listener){

		RequestQueue requestQueue = api.getRequestQueue(); 

		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, api.buildUrl(isPlaylist, dataId, pageToken), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A null body is reported as error code 1 instead of being parsed.
				if(response != null && !response.equals("")) {
					ParseThread parseThread = new ParseThread(isPlaylist, response, listener);
					parseThread.start();
				}else {
					listener.onErrorCode(1);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				listener.onError(e);
			}
		}){
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}
		};

		// The tag lets ConstantsApi.cancelRequests drop this request.
		jsonRequest.setTag(tag);
		// Each page is fetched fresh rather than served from Volley's cache.
		jsonRequest.setShouldCache(false);
		// Sets an initial timeout of 5000 ms and up to 3 retries, with the timeout growing by the
		// default backoff multiplier on each retry.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonRequest);
	}

	private class ParseThread extends Thread {

		/**
		 * optString leaves this "" when the response has no nextPageToken, which marks the last
		 * page.
		 */
		private String nextPageToken = "";
		private boolean isPlaylist = false;
		private ArrayList<VideoIndexItem> pendingItems = new ArrayList<VideoIndexItem>();
		private ArrayList<VideoIndexItem> parsedItems = new ArrayList<VideoIndexItem>();
		private JSONObject response;
		private DownloadListener listener;

		public ParseThread(boolean isPlaylist, JSONObject response, DownloadListener listener) {
			this.isPlaylist = isPlaylist;
			this.response = response;
			this.listener = listener;
		}

		@Override
		public void run() {
			super.run();

			try {
				nextPageToken =  response.optString("nextPageToken");
				JSONArray videoArray = response.getJSONArray("items");

				int len = videoArray.length();
				for (int i = 0; i < len; i++) {
					// A malformed entry is logged and skipped, so the list can hold fewer items
					// than the "items" array.
					try {
						JSONObject jsonObj = videoArray.getJSONObject(i);
						VideoIndexItem vii = new VideoIndexItem(isPlaylist, jsonObj);
						parsedItems.add(vii);
					}catch(JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				// A missing "items" array leaves the list empty, but the listener is still called
				// with it.
				e.printStackTrace();
			}
			// Results are delivered only when the context is an Activity, and they run on its UI
			// thread.
			if(context instanceof Activity) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onVideosLoaded(nextPageToken, parsedItems);
					}
				});
			}
		}
	}

	/**
	 * onVideosLoaded runs on the UI thread. onError and onErrorCode run where Volley delivers
	 * responses, which is the main thread by default.
	 */
	public interface DownloadListener {
		public void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> videosList);
		public void onErrorCode(int code);
		public void onError(VolleyError error);
	}

}
