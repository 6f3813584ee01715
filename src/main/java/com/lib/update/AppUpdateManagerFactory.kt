package com.lib.update

import android.app.Activity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * for creation of AppUpdateManager
 */
@Suppress("unused")
object AppUpdateManagerFactory {

    fun createManager(activity: Activity): AppUpdateManager {
        // The same key as BaseRemoteConfigHelperAppUpdateStrategy. Before activation this returns
        // the default.
        val strategyType: Long = Firebase.remoteConfig.getLong("appUpdateStrategy")
        return AppUpdateManager(activity, strategyType)
    }
}
