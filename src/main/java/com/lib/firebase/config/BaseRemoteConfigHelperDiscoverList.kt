package com.lib.firebase.config

/**
 * 发现列表
 */
val `BaseRemoteConfigHelperdiscoverList`: () -> String? = { RemoteConfigMgr.remoteConfig.getString("discoverList") }
