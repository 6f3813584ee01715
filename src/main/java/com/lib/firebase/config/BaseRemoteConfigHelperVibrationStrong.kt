package com.lib.firebase.config

/**
 * 默认振动强度
 */
val `BaseRemoteConfigHelpervibrationStrong`: () -> Int = { RemoteConfigMgr.remoteConfig.getLong("vibrationStrong").toInt() }
