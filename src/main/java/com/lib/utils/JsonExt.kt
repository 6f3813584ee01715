/*
 * Gson extensions, exposed to Java as JsonUtils. fromJson reports parse failures to Crashlytics
 * and returns null, while toJson lets exceptions propagate.
 */
@file:JvmName("JsonUtils")
package com.lib.utils

import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun <T> String.fromJson(type: Class<T>): T? {
    return try {
        GsonUtils.fromJson(this, type)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        null
    }
}

fun Any.toJson(): String {
    return GsonUtils.toJson(this)
}
