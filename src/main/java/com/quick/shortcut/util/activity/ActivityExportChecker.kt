/*
 * Reports whether any activity in a package's info is exported; a missing activity array counts as
 * none.
 */
package com.quick.shortcut.util.activity

import android.content.pm.PackageInfo

fun PackageInfo.hasExportedActivity(): Boolean {
    val activities = activities ?: return false
    for (activity in activities) {
        if (activity.exported) {
            return true
        }
    }
    return false
}
