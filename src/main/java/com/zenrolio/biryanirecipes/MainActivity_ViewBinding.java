/*
 * Binds MainActivity's six view fields from a source view and clears them again. The constructor
 * looks up each id with findRequiredViewAsType, which fails when the id is absent or the view has
 * another type, so the layout must provide all six. unbind nulls every field and may run only
 * once.
 */
package com.zenrolio.biryanirecipes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which activity to clear; set to null once unbound.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
        target.mBtnVideoRecipes = Utils.findRequiredViewAsType(source, R.id.btn_video_recipes, "field 'mBtnVideoRecipes'", Button.class);
        target.mBtnOfflineRecipes = Utils.findRequiredViewAsType(source, R.id.btn_offline_recipes, "field 'mBtnOfflineRecipes'", Button.class);
        target.mBtnReminder = Utils.findRequiredViewAsType(source, R.id.btn_reminder, "field 'mBtnReminder'", Button.class);
        target.mBtnAbout = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'mBtnAbout'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Because target was nulled by the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mAdsLayout = null;
        target.mBtnVideoRecipes = null;
        target.mBtnOfflineRecipes = null;
        target.mBtnReminder = null;
        target.mBtnAbout = null;
    }
}
