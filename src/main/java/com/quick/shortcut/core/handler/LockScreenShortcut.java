/*
 * Locks the screen through DevicePolicyManager when this app's MyDeviceManger admin is active;
 * otherwise it opens the system prompt to grant device admin. The manager and admin component are
 * fetched once in the constructor and reused by every handle call.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.quick.shortcut.receiver.MyDeviceManger;

import com.lib.log.Logger;

public class LockScreenShortcut implements ShortcutAction {

    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    public LockScreenShortcut(Activity activity) {
        devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(activity, MyDeviceManger.class);
    }

    private boolean lockScreen(Activity activity) {
        boolean active = devicePolicyManager.isAdminActive(adminComponent);
        if (active) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims the calling window to 5% brightness just before locking.
            params.screenBrightness = 0.05f;
            window.setAttributes(params);
            devicePolicyManager.lockNow();
            return true;
        } else {
            // The screen is not locked on this call, so the shortcut has to be used again after
            // admin is granted.
            requestAdmin(activity);
            return false;
        }
    }

    @Override
    public boolean handle(Activity activity, String optStr) {
        Logger.info("vz-LockScreenListener", "onClick " + activity + ", " + optStr);
        return lockScreen(activity);
    }

    private void requestAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        activity.startActivity(intent);
    }
}
