package com.quick.shortcut.util

import com.lib.firebase.config.RemoteConfigMgr

/**
 * hotGames is cached on first read, so later remote config updates are not seen in this process.
 */
object ShortcutRemoteConfig {

    // JSON list of hot games, read from remote config on first access
    val hotGames by lazy { RemoteConfigMgr.remoteConfig.getString("hotGames") }
}
