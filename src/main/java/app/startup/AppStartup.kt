/*
 * Runs the app's one-time start-up work, which creates the notification channel used for the
 * flashlight. init is synchronized and remembers the Application it last ran for, so a repeat call
 * with the same instance returns at once.
 */
package app.startup

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.R
import com.lib.log.Logger

/**
 * Start-up work nothing else does. Both BaseApplication and MyApp call init, so it runs once per
 * application.
 */
object AppStartup {
    private var initializedApp: Application? = null

    @JvmStatic
    fun getInstance(): AppStartup = this

    @JvmStatic
    @Synchronized
    fun init(app: Application) {
        // Compared by identity: only the very same Application instance is skipped, and a
        // different instance runs the work again.
        if (initializedApp === app) {
            return
        }
        initializedApp = app
        createFlashlightChannel(app)
    }

    /**
     * LedNotificationHelper posts to the "Flashlight" channel, which must exist from Android 8.
     */
    private fun createFlashlightChannel(app: Application) {
        // Notification channels exist from API 26; earlier versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val channel = NotificationChannel(
            "Flashlight",
            app.getString(R.string.flash_light),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
        Logger.d("AppStartup", "createFlashlightChannel")
    }
}
