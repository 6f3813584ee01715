package com.lib.firebase.config

/**
 * 购买专业版地址
 */
val BaseRemoteConfigHelperShopUrl: () -> String = { RemoteConfigMgr.remoteConfig.getString("shopUrl") }
