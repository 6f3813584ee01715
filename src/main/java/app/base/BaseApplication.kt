package app.base

import android.app.Application
import android.os.Process
import app.R
import app.analytics.AnalyticsMgr
import app.startup.AppStartup
import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.lib.ads.AdManager
import com.lib.ads.AdsConfig
import com.lib.firebase.config.RemoteConfigMgr
import com.lib.log.Logger
import com.lib.utils.GlobalSpUtil
import com.lib.utils.WebViewUtil

abstract class BaseApplication : Application() {

    abstract fun getChannelId(): Int

    abstract fun getAppPackageName(): String

    open fun isLogEnabled(): Boolean = false

    abstract fun getAdsConfig(): AdsConfig

    private fun killIfNotMainProcess() {
        // kill the process when the package name differs from getAppPackageName()
        val packageName: String? = packageName
        // Kills this process when the app package name differs from getAppPackageName(); a null or
        // blank package name never triggers it.
        if (packageName != null && packageName.isNotBlank() && packageName != getAppPackageName()) {
            Process.killProcess(Process.myPid())
        }
    }

    override fun onCreate() {
        super.onCreate()

        killIfNotMainProcess()

        // FirebaseApp is initialized before AnalyticsMgr.init, since FirebaseAnalytics.getInstance
        // needs the default app.
        FirebaseApp.initializeApp(this)
        // 用于使用utils中的一些方法并获取context
        Utils.init(this)

        Logger.setEnabled(isLogEnabled())
        // 初始化本地存储键值对
        GlobalSpUtil.init(this, getChannelId())

        WebViewUtil.setWebViewDataSuffix(this)
        AnalyticsMgr.init(this)
        RemoteConfigMgr.init(R.xml.remote_config_defaults)

        AppStartup
            .getInstance()
            .init(this)

        // Ads initialize last, after storage, analytics and remote config.
        AdManager.init(this, getAdsConfig())
    }
}
