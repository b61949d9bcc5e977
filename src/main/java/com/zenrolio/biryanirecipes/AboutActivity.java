/*
 * Shows the about layout with a toolbar whose back icon acts like the back button, and logs one
 * analytics view event each time setupViews runs.
 */
package com.zenrolio.biryanirecipes;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = this;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // The toolbar is wired only when present; the action-bar title is cleared so only the
        // navigation icon shows.
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            //noinspection ConstantConditions
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The event name and item_name parameter identify this screen in the analytics log.
        Bundle params = new Bundle();
        params.putString("item_name", "About Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);
    }

}
