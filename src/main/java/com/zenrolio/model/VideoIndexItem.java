package com.zenrolio.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of a list: its YouTube id, title and thumbnail URL.
 */
public class VideoIndexItem {

    public String id;
    public String title;
    public String thumb;

    public VideoIndexItem(String id, String title, String thumb) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
    }

    /**
     * Reads an item of a YouTube Data API v3 answer: a search result holds the id at id.videoId,
     * a playlist item at snippet.resourceId.videoId. Throws when a part is missing.
     */
    public VideoIndexItem(boolean isPlaylist, JSONObject item) throws JSONException {
        JSONObject snippet = item.getJSONObject("snippet");
        JSONObject idHolder = isPlaylist ? snippet.getJSONObject("resourceId") : item.getJSONObject("id");
        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
        id = idHolder.getString("videoId");
        title = snippet.getString("title");
        thumb = thumbnails.getJSONObject(thumbnails.has("medium") ? "medium" : "default").getString("url");
    }
}
