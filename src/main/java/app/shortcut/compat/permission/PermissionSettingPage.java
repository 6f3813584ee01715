/*
 * Opens the system details page of the hosting app from the activity it was given; start reports
 * whether that page could be opened.
 */
package app.shortcut.compat.permission;

import android.app.Activity;

import base.common.util.IntentHelper;

/**
 * This app's settings page, where the user can allow it to create home screen shortcuts.
 */
public class PermissionSettingPage {
    private final Activity activity;

    public PermissionSettingPage(Activity activity) {
        this.activity = activity;
    }

    public boolean start() {
        return IntentHelper.openAppSettings(activity, activity.getPackageName());
    }
}
