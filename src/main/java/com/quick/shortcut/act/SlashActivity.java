/*
 * Shows a splash screen and then opens MainActivity and finishes. It goes straight on when
 * AdManager says to skip the splash, and otherwise waits one second with the splash layout shown.
 * The delayed Runnable is kept in a field so that onDestroy can remove the same instance.
 */
package com.quick.shortcut.act;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ThreadUtils;
import com.lib.activity.BaseActivity;
import com.lib.ads.AdManager;
import com.quick.shortcut.maker.R;

public class SlashActivity extends BaseActivity {
    private final Runnable gotoMainTask = this::gotoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AdManager.INSTANCE.shouldSkipSplash()) {
            gotoMain();
            return;
        }

        setContentView(R.layout.act_splash);

        ThreadUtils.runOnUiThreadDelayed(gotoMainTask, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the delay must not open main afterwards.
        ThreadUtils.getMainHandler().removeCallbacks(gotoMainTask);
    }

    private void gotoMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
