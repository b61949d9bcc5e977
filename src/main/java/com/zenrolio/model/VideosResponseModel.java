package com.zenrolio.model;

import java.util.ArrayList;

/**
 * A category's videos so far and the token of the page after them, as cached in SharedPref.
 */
public class VideosResponseModel {

    private String nextPageToken = "";
    private ArrayList<VideoIndexItem> items = new ArrayList<>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public ArrayList<VideoIndexItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VideoIndexItem> items) {
        this.items = items;
    }
}
