package com.lib.firebase.config

/**
 * 是否在游戏中显示banner
 */
val BaseRemoteConfigHelperAdsBannerGaming: () -> Boolean = { true }
