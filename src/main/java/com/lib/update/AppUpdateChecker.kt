/*
 * Asks Google Play for update info and calls the listener only when an update is available and the
 * flexible type is allowed. The listener gets the available version code and an `UpdatePrompt`
 * that can later start Play's update flow. Nothing is reported when either condition fails or the
 * query does not succeed.
 */
package com.lib.update

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateManager as PlayUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory as PlayUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * for check new app version and guide
 */
class AppUpdateChecker(appContext: Context) {

    private val appUpdateManager: PlayUpdateManager = PlayUpdateManagerFactory.create(appContext)

    fun checkNewVersion(callback: UpdateListener) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            val available: Boolean = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isAllowed = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            val versionCode = info.availableVersionCode()
            Log.i("UpdateFromGP", "checkNewVersion1 available=$available isAllowed=$isAllowed versionCode=$versionCode priority=${info.updatePriority()} stalenessDays=${info.clientVersionStalenessDays()}")
            // An unavailable update ends the callback silently, so the listener's strategy never
            // receives a version code.
            if (!available) {
                return@addOnSuccessListener
            }

            if (!isAllowed) {
                return@addOnSuccessListener
            }

            // The prompt keeps the `info` read here, so a later `showUpdate` starts the flow for
            // this exact update. The caller chooses the update type and the activity.
            callback.onUpdateCheck(versionCode, object : UpdatePrompt {
                override fun showUpdate(activity: Activity, updateType: Int): Boolean {
                    // 1000 is the request code handled by AppUpdateManager.onActivityResult
                    val update: Boolean = appUpdateManager.startUpdateFlowForResult(info, updateType, activity, 1000)
                    Log.w("UpdateFromGP", "update return=$update")
                    return update
                }
            })
        }
    }
}
