/*
 * The single question the ad code asks to learn whether ads may be loaded.
 */
package com.lib.ads

/**
 * The app's switch for ads, given to AdManager.init. While isEnabled is false no app-open ad is
 * loaded and the splash is skipped.
 */
interface AdsConfig {
    fun isEnabled(): Boolean
}
