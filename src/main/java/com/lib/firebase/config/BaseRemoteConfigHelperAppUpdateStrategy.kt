package com.lib.firebase.config

/**
 * the strategy for checking update
 * 0- version change, guide when the new version differs from the last guided one, default
 * 1- daily, guide within one day
 * 2- always, check and guide
 * 3- never check and guide, act as disabled
 */
val BaseRemoteConfigHelperAppUpdateStrategy: () -> Long = { RemoteConfigMgr.remoteConfig.getLong("appUpdateStrategy") }
