/*
 * Collects the canonical paths of mounted storage roots into a set. These are the primary external
 * storage directory plus each existing path that SDCardUtils reports. A Crashlytics report is sent
 * when either source comes up empty.
 */
package com.lib.utils

import android.os.Environment
import com.blankj.utilcode.util.SDCardUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.log.Logger
import java.io.File

object CommonSDCardUtil {
    class SDCardException(msg: String) : Exception(msg);

    private fun getExternalStoragePath(): String? {
        return try {
            @Suppress("DEPRECATION")
            Environment.getExternalStorageDirectory().canonicalPath
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * 获取所有挂载了的内部存储,多个磁盘
     */
    fun getAllMountedPath(): HashSet<String> {
        val sdcardList = SDCardUtils.getMountedSDCardPath()
        val result = HashSet<String>()
        getExternalStoragePath()?.let {
            result.add(it)
        }
        sdcardList.map {
            File(it)
        }.filter {
            it.exists()
        }.forEach {
            // Canonical paths let the HashSet drop a library path that resolves to the same
            // directory as the primary storage.
            result.add(it.canonicalPath)
        }
        Logger.debug("SDCardUtil", "getAllMountedPath1 sdcardList:${sdcardList.size}, $sdcardList")
        Logger.debug("SDCardUtil", "getAllMountedPath2 result:${result.size} $result")
        // This only reports the problem; the set, possibly empty, is still returned.
        if (result.isEmpty() || sdcardList.isEmpty()) {
            val e = SDCardException("sdcardList=${sdcardList.size}, result=${result.size}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return result
    }
}
