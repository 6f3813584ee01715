package com.quick.shortcut.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin of the lock screen shortcut: once the user activates it, LockScreenShortcut may
 * call DevicePolicyManager.lockNow. Declared in the manifest with the force-lock policy
 * (xml/device_admin).
 */
public class MyDeviceManger extends DeviceAdminReceiver {
}
