package com.lib.firebase.config

/**
 * 游戏菜单native广告控制
 */
val `BaseRemoteConfigHelperadsNativeGameMenu`: () -> Boolean = { RemoteConfigMgr.remoteConfig.getBoolean("adsNativeGameMenu") }
