package com.lib.firebase.config

/**
 * 购买专业版地址
 */
val `BaseRemoteConfigHelpershopUrl`: () -> String = { RemoteConfigMgr.remoteConfig.getString("shopUrl") }
