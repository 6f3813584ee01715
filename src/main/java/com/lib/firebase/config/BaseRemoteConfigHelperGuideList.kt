package com.lib.firebase.config

/**
 * 引导列表
 */
val BaseRemoteConfigHelperGuideList: () -> String? = { RemoteConfigMgr.remoteConfig.getString("guideList") }
