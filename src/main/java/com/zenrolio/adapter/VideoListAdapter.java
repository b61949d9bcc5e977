/*
 * Binds a list of VideoIndexItem entries to rows of video_list_row, each showing a title and a
 * thumbnail loaded by the shared ImageLoader. getView reuses recycled rows through a ViewHolder
 * stored in each row's tag. The loading listener toggles that row's progress bar while the
 * thumbnail downloads. The adapter reads straight from the list it was given, so callers that
 * change that list must call notifyDataSetChanged.
 */
package com.zenrolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrolio.biryanirecipes.R;
import com.zenrolio.model.VideoIndexItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private DisplayImageOptions imageOptions;

    private Context context;

    /**
     * Held by reference, not copied; getCount and getView read it on every call, so changes made
     * by the owner show up after a notify.
     */
    ArrayList<VideoIndexItem> items;

    public VideoListAdapter(Context context, DisplayImageOptions imageOptions, ArrayList<VideoIndexItem> items) {
        this.context = context;
        this.imageOptions = imageOptions;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Caches the three child views of one row so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView thumb;
        TextView title;
        ProgressBar progressBar;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after the list changes an id refers to whatever item now sits at
        // that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String title = items.get(position).title;
        String imgUrl = items.get(position).thumb;

        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag; otherwise the tag already holds the holder made for that row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_row, parent, false);
            holder = new ViewHolder();
            assert convertView != null;
            holder.thumb = convertView.findViewById(R.id.img_thumb);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.progressBar = convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(title);

        // Copied to a final local so the anonymous listener can reach this row's progress bar.
        final ViewHolder finalHolder = holder;
        // The progress bar is reset and shown when loading starts and hidden on both failure and
        // completion; imageOptions decides which placeholder or error image shows meanwhile.
        ImageLoader.getInstance().displayImage(imgUrl, holder.thumb, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                finalHolder.progressBar.setProgress(0);
                finalHolder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                finalHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                finalHolder.progressBar.setVisibility(View.GONE);
            }
        });

        return convertView;
    }
}
