package com.lib.firebase.config

/**
 * 默认振动强度
 */
val BaseRemoteConfigHelperVibrationStrong: () -> Int = { RemoteConfigMgr.remoteConfig.getLong("vibrationStrong").toInt() }
