/*
 * Installs the activity's toolbar, id toolbar_tittle_act, as the support action bar during
 * construction, so that view must already be in the activity's layout. The returned helper is then
 * configured by chained calls: setupNavigation adds a back icon that calls onBackPressed, and
 * setTitle sets and shows the title.
 */
package com.quick.shortcut.list;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quick.shortcut.maker.R;

public class ToolbarHelper {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private AppCompatActivity activity;

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar_tittle_act);
        activity.setSupportActionBar(toolbar);
        // The action bar is read after setSupportActionBar, so setTitle acts on the toolbar that
        // was just installed.
        actionBar = activity.getSupportActionBar();
    }

    public ToolbarHelper setupNavigation() {
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        return this;
    }

    public ToolbarHelper setTitle(int resId) {
        actionBar.setTitle(resId);
        actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    private void onBackClick(View v) {
        activity.onBackPressed();
    }

}
