/*
 * Binds the five view fields of OfflineRecipesActivity from a root view and clears them on unbind.
 * Each lookup uses findRequiredViewAsType, which throws when no view has that id or the view is of
 * another type. The field names in quotes appear in those error messages.
 */
package com.zenrolio.biryanirecipes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrolio.helper.TouchImageView;

public class OfflineRecipesActivity_ViewBinding implements Unbinder {
  private OfflineRecipesActivity target;

  @UiThread
  public OfflineRecipesActivity_ViewBinding(OfflineRecipesActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'mAdsLayout'", LinearLayout.class);
    target.mRecipeImageView = Utils.findRequiredViewAsType(source, R.id.recipe_imgv, "field 'mRecipeImageView'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineRecipesActivity target = this.target;
    // Nulling target makes unbind one-shot: a second call finds null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mAdsLayout = null;
    target.mRecipeImageView = null;
  }
}
