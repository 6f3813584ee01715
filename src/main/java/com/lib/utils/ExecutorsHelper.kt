/*
 * Zero-argument function object that builds a new cached thread pool on each call.
 */
package com.lib.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private object SCachedPoolInitializer : Function0<ExecutorService> {
    override fun invoke(): ExecutorService {
        return Executors.newCachedThreadPool()
    }
}
