package com.lib.firebase.config

/**
 * 游戏菜单native广告控制
 */
val BaseRemoteConfigHelperAdsNativeGameMenu: () -> Boolean = { RemoteConfigMgr.remoteConfig.getBoolean("adsNativeGameMenu") }
