/*
 * Decides whether to look for a Play update and whether to show it, using one strategy picked from
 * `strategyType`. `checkAndGuideVersionUpdate` asks the strategy whether to check, then runs an
 * `AppUpdateChecker` with `listener`. When an update is found, the listener stores the version
 * code in the strategy and asks the manager's `shouldGuide`, which also needs a live activity. If
 * the prompt starts the flow, the guide is recorded. `onActivityResult` then consumes that flow's
 * result.
 */
package com.lib.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lib.update.BaseAppUpdateStrategy.AlwaysStrategy
import com.lib.update.BaseAppUpdateStrategy.DailyStrategy
import com.lib.update.BaseAppUpdateStrategy.NeverStrategy
import com.lib.update.BaseAppUpdateStrategy.VersionChangeStrategy
import java.lang.ref.SoftReference

/**
 * check and guide version update
 */
class AppUpdateManager(activity: Activity, private val strategyType: Long) {

    /**
     * A soft reference, so this manager does not by itself keep the activity alive; it may be null
     * when the async check returns.
     */
    private val activityRef = SoftReference(activity)
    /**
     * Built on first use. Any code other than 0 to 3, for example 7, falls back to
     * `VersionChangeStrategy`.
     */
    private val strategy: BaseAppUpdateStrategy by lazy {
        // 0 version change, 1 daily, 2 always, 3 never
        when (strategyType) {
            0L -> VersionChangeStrategy(activity)
            1L -> DailyStrategy(activity)
            2L -> AlwaysStrategy(activity)
            3L -> NeverStrategy(activity)
            else -> VersionChangeStrategy(activity)
        }
    }

    private val listener: UpdateListener = object : UpdateListener {
        override fun onUpdateCheck(newVersion: Int, widget: UpdatePrompt) {
            strategy.apply {
                setCheckedNewVersionCode(newVersion)
                // The qualified call reaches the manager's `shouldGuide`, which first rejects a
                // missing, finishing or destroyed activity before asking the strategy.
                val shouldGuide = this@AppUpdateManager.shouldGuide()
                if (shouldGuide) {
                    val activity = activityRef.get()
                    when (activity) {
                        null -> {
                            Log.e("AppUpdateManager", "onGetAvailableVersion error activity recycled")
                            // This returns from `onUpdateCheck`, so the log line below is skipped
                            // in this case.
                            return
                        }
                        else -> {
                            // The guide is recorded only when `showUpdate` reports that the flow
                            // started. Otherwise the next check may prompt again for the same
                            // version.
                            if (widget.showUpdate(activity)) {
                                recordGuide(newVersion)
                            }
                        }
                    }
                }
                Log.i("AppUpdateManager", "onGetAvailableVersion shouldGuide=$shouldGuide newVersion=$newVersion")
            }
        }
    }

    private fun shouldCheck(): Boolean {
        return strategy.shouldCheck()
    }

    private fun shouldGuide(): Boolean {
        val activity = activityRef.get()
        return when {
            activity == null || activity.isDestroyed || activity.isFinishing -> {
                Log.e("AppUpdateManager", "shouldCheckAndGuide0.1 activity destroyed activity=$activity")
                false
            }
            else -> strategy.shouldGuide()
        }
    }

    /**
     * Returns whether a check was started; the result arrives later through `listener`.
     */
    fun checkAndGuideVersionUpdate(activity: Context): Boolean {
        val shouldCheck = shouldCheck()
        if (shouldCheck) {
            val appContext = activity.applicationContext
            AppUpdateChecker(appContext).checkNewVersion(listener)
        }

        Log.i("AppUpdateManager", "checkAndGuideVersionUpdate3 $strategy shouldCheck=$shouldCheck ")
        return shouldCheck
    }

    /**
     * on activity result
     *
     * @return true on processed by us, false otherwise
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 1000 is the request code of the update flow started by AppUpdateChecker
        return if (1000 != requestCode) {
            // Other request codes are left for the caller to handle.
            false
        } else {
            if (Activity.RESULT_OK != resultCode) {
                Log.w("AppUpdateManager", "onActivityResult failed")
            } else {
                Log.i("AppUpdateManager", "onActivityResult success")
            }
            true
        }
    }
}
