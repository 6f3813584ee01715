/*
 * Function object that creates a Handler bound to the main looper on each call.
 */
package com.lib.utils

import android.os.Handler
import android.os.Looper

private object MainHandlerInitializer : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
