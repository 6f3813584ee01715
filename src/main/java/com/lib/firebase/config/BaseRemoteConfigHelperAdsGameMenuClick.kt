package com.lib.firebase.config

/**
 * 游戏菜单点击广告控制
 */
val BaseRemoteConfigHelperAdsGameMenuClick: () -> Boolean = { RemoteConfigMgr.remoteConfig.getBoolean("adsGameMenuClick") }
