/*
 * Reuses the AppFg screen and only replaces its package filter. A package is kept when it is
 * flagged as a system app and has at least one exported activity.
 */
package com.quick.shortcut.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.lib.log.Logger
import com.quick.shortcut.util.activity.hasExportedActivity

/**
 * [SystemAppFg] displays the system applications installed on the device.
 */
class SystemAppFg : AppFg() {

    /**
     * Packages missing application info or a name are rejected. Non-system packages are rejected
     * silently, while system packages with no exported activity are logged before being rejected.
     */
    override fun isUserApp(packageInfo: PackageInfo): Boolean {
        val info = packageInfo.applicationInfo
        if (info == null || packageInfo.packageName == null) {
            return false
        }
        val isSystem = (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        if (!isSystem) {
            return false
        }
        val hasExported = packageInfo.hasExportedActivity()
        if (!hasExported) {
            Logger.log(
                "SystemAppFg",
                "filterApp ${packageInfo.packageName} -> activity size=${packageInfo.activities?.size}"
            )
            return false
        }
        return true
    }
}
