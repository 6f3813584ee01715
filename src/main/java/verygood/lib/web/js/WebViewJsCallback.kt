/*
 * Adapts a WebView to JsBridgeHandler, so bridge results are delivered through evaluateCallback on
 * that view.
 */
package verygood.lib.web.js

import android.webkit.WebView

class WebViewJsCallback(private val webView: WebView) : JsBridgeHandler() {

    override fun handle(callbackId: String?, result: JsCallbackResult): Boolean {
        return webView.evaluateCallback(callbackId, result)
    }
}
