package com.lib.firebase.config

/**
 * 引导列表
 */
val `BaseRemoteConfigHelperguideList`: () -> String? = { RemoteConfigMgr.remoteConfig.getString("guideList") }
