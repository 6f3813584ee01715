package com.lib.firebase.config

/**
 *  更改设置页显示回调控制
 */
val BaseRemoteConfigHelperAdsChangeSetting: () -> Boolean = { RemoteConfigMgr.remoteConfig.getBoolean("adsChangeSetting") }
