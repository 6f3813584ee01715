/*
 * Starts activities from a caller's Activity without letting a failed launch crash it. openUri and
 * launchActivity each build an Intent, log it, and pass it to one shared launcher. That launcher
 * records any throwable to Crashlytics and returns false instead of rethrowing.
 */
package com.lib.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.log.Logger

//管理Activity
object ActivityUtil {

    private fun startActivitySafely(activity: Activity, intent: Intent): Boolean {
        // Catches every Throwable, not only a missing-activity error, so callers only need to
        // check the Boolean.
        return try {
            activity.startActivity(intent)
            true
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            t.printStackTrace()
            false
        }
    }

    fun openUri(activity: Activity, data: Uri): Boolean {
        Logger.debug("ActivityUtil", data.toString())
        return startActivitySafely(activity, Intent(Intent.ACTION_VIEW, data))
    }

    fun launchActivity(
        activity: Activity,
        pkg: String?,
        cls: String?,
        action: String?,
        uriString: String?
    ): Boolean {
        val intent = Intent()
        pkg?.let {
            // A class name needs a package, so cls is ignored when pkg is null; with both set, the
            // intent targets that exact component.
            if (cls != null) {
                intent.setClassName(it, cls)
            } else {
                intent.`package` = pkg
            }
        }
        action?.let {
            intent.action = it
        }
        uriString?.let {
            val uri = Uri.parse(it)
            intent.data = uri
        }
        Logger.debug("ActivityUtil", "startActivity pkg=$pkg, cls=$cls, uri=$uriString")
        return startActivitySafely(activity, intent)
    }
}
