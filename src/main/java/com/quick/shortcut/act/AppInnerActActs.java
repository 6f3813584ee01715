/*
 * Plain activity that only sets the act_app_inner_acts layout after the base onCreate runs, with
 * no state or logic of its own.
 */
package com.quick.shortcut.act;

import android.os.Bundle;

import com.lib.activity.BaseActivity;
import com.quick.shortcut.maker.R;

public class AppInnerActActs extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_inner_acts);
    }
}
