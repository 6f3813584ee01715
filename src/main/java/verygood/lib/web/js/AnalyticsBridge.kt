/*
 * Receives analytics calls from web page JavaScript and forwards them to AnalyticsMgr, picking
 * logEvent, logEventWithValue or logEventWithParams by how many arguments the page passed. Every
 * entry point first rejects a null or blank event name with a debug log, so nothing reaches
 * AnalyticsMgr without a name.
 */
package verygood.lib.web.js

import android.webkit.JavascriptInterface
import app.analytics.AnalyticsMgr
import com.lib.utils.fromJson
import com.lib.log.Logger
import java.io.Serializable

/**
 * 网页调用
 */
class AnalyticsBridge() : Serializable {

    companion object {
        private const val TG = "AnalyticsBridge"
    }

    /**
     * 简单事件
     */
    @JavascriptInterface
    fun event(name: String?) {
        // isNullOrBlank smart-casts name to a non-null String, so the call below receives String
        // rather than String?.
        if (name.isNullOrBlank()) {
            Logger.debug(TG, "event1 name=null")
            return
        }
        AnalyticsMgr.logEvent(name)
    }

    /**
     * 带一个参数
     */
    @JavascriptInterface
    fun event(name: String?, parameterName: String?) {
        if (name.isNullOrBlank()) {
            Logger.debug(TG, "event1 name=${name}")
            return
        }
        // Only null is rejected here; an empty parameterName still passes through.
        if (parameterName == null) {
            Logger.debug(TG, "event2 value=null")
            return
        }
        AnalyticsMgr.logEventWithValue(name, parameterName)
    }

    @JavascriptInterface
    fun event(name: String?, parameterName: String?, value: String?) {
        if (name.isNullOrBlank()) {
            Logger.debug(TG, "event1 name=${name}")
            return
        }
        // If either part is null the call returns without logging anything.
        if (parameterName != null && value != null) {
            AnalyticsMgr.logEventWithParams(name, mapOf(parameterName to value))
        }
    }

    @JavascriptInterface
    fun event(
        name: String?,
        parameterName1: String?,
        value1: String?,
        parameterName2: String?,
        value2: String?
    ) {
        if (name.isNullOrBlank()) {
            Logger.debug(TG, "event1 name=${name}")
            return
        }
        // All four must be non-null. If both names are equal, mapOf keeps the later pair, so "a"
        // to "1" and "a" to "2" yield {a=2}.
        if (parameterName1 != null && value1 != null && parameterName2 != null && value2 != null) {
            AnalyticsMgr.logEventWithParams(
                name,
                mapOf(parameterName1 to value1, parameterName2 to value2)
            )
        }
    }

    /**
     * 带任意参数
     */
    @JavascriptInterface
    fun eventJson(name: String?, json: String?) {
        if (name.isNullOrBlank()) {
            Logger.debug(TG, "eventJson1 name=null")
            return
        }
        if (json == null) {
            Logger.debug(TG, "eventJson2 json=null")
            return
        }
        try {
            // The cast is unchecked, so the map's values are not verified to be strings at this
            // point.
            @Suppress("UNCHECKED_CAST")
            val map = json.fromJson(Map::class.java) as Map<String, String>?
            if (map != null) {
                AnalyticsMgr.logEventWithParams(name, map)
            } else {
                Logger.debug(TG, "eventJson3 map=null json=$json")
            }
        } catch (ex: Throwable) {
            Logger.error(TG, "eventJson", ex)
        }
    }

}
