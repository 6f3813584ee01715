/*
 * Describes one guide entry and carries out its action when it is tapped. If the package is
 * installed, the app is launched whatever the type. Otherwise `actionUrl` is opened, either in
 * `GameWebActivity` for `h5-game` entries or through `ActivityUtil.openUri`.
 */
package com.lib.framework.bean

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.net.toUri
import app.analytics.AnalyticsMgr
import com.lib.log.Logger
import com.blankj.utilcode.util.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.utils.ActivityUtil
import java.io.Serializable
import verygood.lib.web.GameWebActivity

/**
 * for guide info which is obtained from remote server
 */
class RemoteGuideBean(val type: String? = null, val name: String, val pkgName: String?,
        /**
         * for local guide info
         */
        @DrawableRes val imgId: Int = 0,
        val imgUrl: String? = null, val imgLocalUrl: String? = null, var actionUrl: String? = null) : Serializable {

    val isAppType: Boolean
        get() = TYPE_APP == type

    val isInstalled: Boolean
        get() = AppUtils.isAppInstalled(pkgName)

    fun onAction(context: Activity) {
        // The emptiness check runs first, so `isInstalled` is never asked about a null or empty
        // package name.
        if (!TextUtils.isEmpty(pkgName) && isInstalled) {
            AppUtils.launchApp(pkgName)
        } else {
            val uri = actionUrl?.toUri()
            // `toUri` returns a Uri for any non-null string, so this branch is taken only when
            // `actionUrl` is null; the case is reported to Crashlytics instead of throwing.
            if (null == uri) {
                FirebaseCrashlytics.getInstance().recordException(Exception("empty url, actionUrl=$actionUrl"))
                Logger.e(TG, "onAction error url=null actionUrl=$actionUrl")
            } else {
                if (TYPE_H5_GAME == type) {
                    //  打开游戏
                    GameWebActivity.start(context, uri, name)
                } else {
                    //  跳转系统
                    AnalyticsMgr.logEvent("GUIDE_URI_ACTION_$name")
                    ActivityUtil.openUri(context, uri)
                }
            }
        }
    }

    companion object {
        const val TG = "RemoteGuideBean"
        const val TYPE_APP = "app"//（安装打开，否则跳转）
        const val TYPE_h5 = "h5"
        const val TYPE_H5_GAME = "h5-game" //（打开游戏)
    }
}
