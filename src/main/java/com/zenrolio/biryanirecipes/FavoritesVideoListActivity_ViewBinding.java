/*
 * Butter Knife binding for FavoritesVideoListActivity: the constructor finds each of the nine
 * @BindView views in the source view by id and assigns it to the matching field, and unbind sets
 * all nine back to null. Field names and ids here must stay in step with the activity's
 * annotations.
 */
package com.zenrolio.biryanirecipes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoritesVideoListActivity_ViewBinding implements Unbinder {
    private FavoritesVideoListActivity target;

    @UiThread
    public FavoritesVideoListActivity_ViewBinding(FavoritesVideoListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another view
        // type, putting the quoted field description in the message.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
        target.mVideoListView = Utils.findRequiredViewAsType(source, R.id.data_listView, "field 'mVideoListView'", ListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
        target.mLayoutAdProgress = Utils.findRequiredViewAsType(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoritesVideoListActivity target = this.target;
        // Throws on a second call, since target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected even while the activity object is
        // still held.
        target.mToolBar = null;
        target.mAdsLayout = null;
        target.mTvError = null;
        target.mImgError = null;
        target.mVideoListView = null;
        target.mProgressBar = null;
        target.mLayoutNetwork = null;
        target.mLayoutProgress = null;
        target.mLayoutAdProgress = null;
    }
}
