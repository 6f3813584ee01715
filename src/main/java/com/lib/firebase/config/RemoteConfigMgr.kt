/*
 * Sets up the app's remote config in one `init` call, and the helper lambdas in this package read
 * their values from `remoteConfig`. The call applies fetch settings and XML defaults, starts a
 * fetch, and activates the result once that fetch completes, logging both outcomes.
 */
package com.lib.firebase.config

import android.annotation.SuppressLint
import androidx.annotation.XmlRes
import com.lib.log.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

/**
 * for remote config using
 */
@Suppress("WeakerAccess", "unused")
object RemoteConfigMgr {

    //  核心数据源
    @SuppressLint("StaticFieldLeak")
    val remoteConfig = Firebase.remoteConfig

    /**
     * 远程配置初始化
     */
    fun init(@XmlRes defaultsResId: Int) {
        //  设置拉取频率, 生产环境通常设置为 1 小时
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        })
        //  默认值
        remoteConfig.setDefaultsAsync(defaultsResId)
        // `fetch(0L)` passes a zero minimum interval, so this first fetch is not held back by the
        // 3600-second setting above.
        remoteConfig.fetch(0L).addOnCompleteListener(::onInitFetched)
    }

    private fun onInitFetched(task: Task<*>) {
        Logger.d("RemoteConfigMgr", "init1 fetch success=" + task.isSuccessful)
        // Activation runs even when the fetch failed; fetched values only reach the getters after
        // activate completes.
        remoteConfig.activate().addOnCompleteListener(::onActivateFetched)
    }

    private fun onActivateFetched(task: Task<*>) {
        Logger.d("RemoteConfigMgr", "init1 fetch activate=" + task.isSuccessful)
    }

}
