/*
 * Opens a fixed wallpaper web page in a WebBaseActivity subclass, supplying its own WebViewHelper
 * and log tag to the base class. After the base onCreate, it attaches image-saving support to the
 * web view. Callers start the screen through open, which passes the page address and a localized
 * title.
 */
package com.quick.shortcut.act

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import app.ui.setLightStatusBar
import com.quick.shortcut.maker.R
import verygood.lib.web.WebBaseActivity
import verygood.lib.web.WebViewHelper
import verygood.lib.web.WebWidgetImgSave

class WallpaperHomeAct : WebBaseActivity() {

    private val tag = "vzWallpaperHomeAct"

    override fun createWebViewHelper(web: WebView): WebViewHelper {
        return WebViewHelper(this, web, false)
    }

    override fun getLogTag() = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        // The image-saving widget is attached only when getWebView returns a view; with null, the
        // page works without it.
        getWebView()?.let { WebWidgetImgSave(this, it) }
    }

    companion object {
        fun open(activity: Activity) {
            val uri = Uri.parse("https://img.wallpapers.example/")
            WebBaseActivity.startWebActivity(activity, uri, WallpaperHomeAct::class.java, activity.getString(R.string.wallpaper),null)
        }
    }


}
