/*
 * Defines when to check Play for an update and when to show it. Each subclass answers
 * `shouldGuide`, and the base `shouldCheck` uses it once a version code is known. The last shown
 * time and version are kept in an `UpdateGuideStore` through `recordGuide`. The found version code
 * lives in the companion, so every strategy instance sees it.
 */
package com.lib.update

import android.content.Context
import android.text.format.DateUtils
import android.util.Log

/**
 * for define app update strategy
 */
@Suppress("SameParameterValue", "WeakerAccess", "unused")
abstract class BaseAppUpdateStrategy(context: Context) {
    private val appContext: Context = context.applicationContext
    /**
     * Created lazily from the application context, so it holds no reference to an activity.
     */
    protected val sp: UpdateGuideStore by lazy { UpdateGuideStore(appContext) }

    abstract fun shouldGuide(): Boolean

    protected val tag: String
        get() = toString()

    fun setCheckedNewVersionCode(versionCode: Int) {
        checkedNewVersionCode = versionCode
    }

    fun recordGuide(newVersion: Int) {
        sp.setUpdateTime(System.currentTimeMillis())
        sp.setUpdateVersion(newVersion)
    }

    /**
     * Until a version code has been stored, a check is always wanted. After that, checking follows
     * `shouldGuide`. Example: with code 42 stored and 42 already recorded, `VersionChangeStrategy`
     * returns false here.
     */
    open fun shouldCheck(): Boolean {
        val checkedNewVersionCode = checkedNewVersionCode
        if (checkedNewVersionCode <= 0) {
            Log.i("BaseAppUpdateStrategy", "shouldCheck1 checkedNewVersionCode=$checkedNewVersionCode")
            return true
        } else {
            return shouldGuide()
        }
    }

    override fun toString(): String {
        return javaClass.simpleName
    }

    /**
     * for always guide
     */
    class AlwaysStrategy(context: Context) : BaseAppUpdateStrategy(context) {
        override fun shouldGuide(): Boolean {
            return true
        }
    }

    /**
     * for never check and guide
     */
    class NeverStrategy(context: Context) : BaseAppUpdateStrategy(context) {
        override fun shouldCheck(): Boolean {
            return false
        }

        override fun shouldGuide(): Boolean {
            return false
        }
    }

    /**
     * for version change and guide
     */
    class VersionChangeStrategy(context: Context) : BaseAppUpdateStrategy(context) {

        override fun shouldGuide(): Boolean {
            val checkedNewVersionCode = checkedNewVersionCode
            if (checkedNewVersionCode <= 0) {
                Log.i(tag, "shouldGuide1 checkedNewVersionCode=$checkedNewVersionCode")
                return false
            } else {
                val lastVersion = sp.getUpdateVersion()
                Log.i(tag, "shouldGuide2 lastVersion=$lastVersion")
                // Any difference counts, so a recorded version higher than the found one still
                // leads to a prompt.
                return checkedNewVersionCode != lastVersion
            }
        }
    }

    /**
     * for daily guide
     */
    class DailyStrategy(context: Context) : BaseAppUpdateStrategy(context) {
        private fun isTodayGuided(): Boolean {
            val lastTime = sp.getUpdateTime()
            Log.i(tag, "isTodayHasGuide lastTime=$lastTime")
            // `isToday` compares against the device's current day in its time zone; a stored time
            // of 0 is not today.
            return DateUtils.isToday(lastTime)
        }

        /**
         * The found version code plays no part here, so at most one prompt per day is allowed by
         * checking.
         */
        override fun shouldCheck(): Boolean {
            return !isTodayGuided()
        }

        override fun shouldGuide(): Boolean {
            val checkedNewVersionCode = checkedNewVersionCode
            if (checkedNewVersionCode <= 0) {
                Log.i(tag, "shouldGuide1 checkedNewVersionCode=$checkedNewVersionCode")
                return false
            } else {
                return !isTodayGuided()
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so the value is shared across all strategies and managers in the
         * process. It stays 0 until `setCheckedNewVersionCode` is called.
         */
        private var checkedNewVersionCode: Int = 0
    }
}
