/*
 * Acts as an invisible trampoline that runs a feature when a pinned shortcut or the flashlight
 * notification is tapped. It is started by an intent from createShortcutIntent or createLedIntent,
 * reads that intent in onResume, runs the matching handler, and finishes at once. handleIntent
 * routes by action: the shortcut prefix passes its extras to launchShortcut, and the notification
 * action goes straight to FlashlightShortcut. launchShortcut maps the key to a ShortcutAction and
 * shows a failure toast when that handler fails, and it is static so the editor's try button can
 * reuse it.
 */
package com.quick.shortcut.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lib.utils.ToastUtil;
import com.quick.shortcut.core.handler.AppInfoShortcut;
import com.quick.shortcut.core.handler.AppPageShortcut;
import com.quick.shortcut.core.handler.FlashlightShortcut;
import com.quick.shortcut.core.handler.LockScreenShortcut;
import com.quick.shortcut.core.handler.PhoneNumberShortcut;
import com.quick.shortcut.core.handler.ShortcutAction;
import com.quick.shortcut.core.handler.VolumeShortcut;
import com.quick.shortcut.maker.R;

import app.analytics.AnalyticsMgr;
import com.lib.log.LogUtils;
import com.lib.log.Logger;

/**
 * start shortcut to launch app's feature.
 */
public class ShortcutAct extends BaseShortcutAct {

    /**
     * The fixed action set here is matched exactly in handleIntent, so the two strings must change
     * together.
     */
    public static Intent createLedIntent(Context context) {
        Intent intent = new Intent(context, ShortcutAct.class);
        intent.setAction("action.led.notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createShortcutIntent(
            Context context, String type, String name, BaseShortcutEditAct.ShortcutBuilder builder) {
        // a unique action per shortcut keeps the intents of different shortcuts apart
        Intent intent = new Intent(context, ShortcutAct.class);
        intent.setAction("action.shortcut_" + System.currentTimeMillis());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // handleIntent reads only type, key and JSON back, so version and name are not used by
        // this activity.
        intent.putExtra("version", 1);
        intent.putExtra("shortcut_type", type);
        intent.putExtra("shortcut_name", name);
        intent.putExtra("shortcut_key", builder.getKey());
        intent.putExtra("shortcut_bean_json", builder.getJson());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("vzShortcutAct", "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The intent is handled first, and then finish closes the activity, so it never shows any
        // UI of its own.
        handleIntent();

        finish();

        Logger.info("vzShortcutAct", "onResume");
    }

    private void handleIntent() {
        Intent intent = getIntent();

        Logger.info("vzShortcutAct", "handleIntent " + intent);

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A prefix match is needed because createShortcutIntent appends a timestamp, so an action
        // such as "action.shortcut_123" still reaches this branch.
        if (action.startsWith("action.shortcut")) {
            String type = intent.getStringExtra("shortcut_type");
            String key = intent.getStringExtra("shortcut_key");
            String json = intent.getStringExtra("shortcut_bean_json");

            launchShortcut(this, type, key, json);

            AnalyticsMgr.logEvent("CLICK_SHORTCUT_" + key);

            Logger.info("vzShortcutAct", "handleIntent type:" + type + "; key:" + key);
        } else if ("action.led.notification".equals(action)) {
            AnalyticsMgr.logEvent("CLICK_NOTIFI_FLASHLIGHT");

            // The notification path passes an empty JSON string and ignores the result, so unlike
            // launchShortcut it never shows a failure toast.
            new FlashlightShortcut().handle(this, "");
        }
    }

    /**
     * Runs the handler chosen by key. It is also used by the editor's try button. A null
     * activity, or an empty type or key, only logs an error. An unknown key logs and returns
     * without a toast. type is only checked for being non-empty and logged.
     */
    public static void launchShortcut(Activity activity, String type, String key, String json) {
        if (activity == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            LogUtils.error("type " + type + ", " + key);
            return;
        }

        // Each recognized key creates a fresh handler, and only VolumeShortcut and
        // LockScreenShortcut receive the activity at construction.
        ShortcutAction action = null;
        if ("key_flashlight".equals(key)) {
            action = new FlashlightShortcut();
        } else if ("key_volume".equals(key)) {
            action = new VolumeShortcut(activity);
        } else if ("key_lock_screen".equals(key)) {
            action = new LockScreenShortcut(activity);
        } else if ("key_app_info".equals(key)) {
            action = new AppInfoShortcut();
        } else if ("key_phone_number".equals(key)) {
            action = new PhoneNumberShortcut();
        } else if ("key_app_page".equals(key)) {
            action = new AppPageShortcut();
        }
        if (action == null) {
            LogUtils.error("type " + type + ", " + key);
            return;
        }

        // res stays false when handle throws, so the exception is printed and recorded with
        // Crashlytics and then still falls through to the failure toast below.
        boolean res = false;
        try {
            res = action.handle(activity, json);
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (!res) {
            ToastUtil.showToastRes(activity, R.string.tips_failed);
            Logger.warn("vzShortcutAct", "onClick error:" + json);
            LogUtils.error("type " + type + ", " + key + "json=" + json);
        }
    }
}
