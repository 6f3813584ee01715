/*
 * Delivers a JsCallbackResult to the page by evaluating a callbackFromNative call, then logs the
 * value the script returned.
 */
package verygood.lib.web.js

import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.log.Logger
import org.json.JSONObject

fun WebView.evaluateCallback(callbackId: String?, result: JsCallbackResult): Boolean {
    // A null callbackId returns false without running any script.
    callbackId ?: return false

    try {
        // callbackId is quoted as a JS string literal so it cannot break out of the call
        val js = "javascript:callbackFromNative(${JSONObject.quote(callbackId)},${result.toJsParam()})";
        // Evaluation is asynchronous, so true only means the script was submitted. The lambda logs
        // the script's return value.
        evaluateJavascript(js) {
            logCallback(callbackId, it)
        }
        return true
    } catch (ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
        ex.printStackTrace()
        return false
    }
}

private fun logCallback(callbackId: String, callbackResult: String) {
    Logger.info("WebViewExt", "callbackJs callbackId=$callbackId $callbackResult")
}
