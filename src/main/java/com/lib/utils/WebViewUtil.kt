/*
 * From Android P on, suffixes the WebView data directory with the process name so each process
 * gets its own.
 */
package com.lib.utils

import android.app.Application
import android.os.Build
import android.webkit.WebView

object WebViewUtil {
    fun setWebViewDataSuffix(app: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("wb${Application.getProcessName()}")
        }
    }
}
