package com.lib.firebase.config

/**
 * 发现列表
 */
val BaseRemoteConfigHelperDiscoverList: () -> String? = { RemoteConfigMgr.remoteConfig.getString("discoverList") }
