/*
 * Tests what a pinned shortcut does when it is tapped. launch builds the intent a pin carries,
 * using ShortcutAct.createShortcutIntent, starts ShortcutAct with it and checks that the activity
 * finishes. Each check then reads what it started, the toast it left or the system state. The
 * handlers are also called directly with malformed JSON. LedService is driven by start commands to
 * check that the torch and its ongoing notification toggle together.
 */
package com.quick.shortcut.act

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.provider.Settings
import com.quick.shortcut.act.BaseShortcutEditAct.ShortcutBuilder
import com.quick.shortcut.core.AppConfig
import com.quick.shortcut.core.handler.AppInfoShortcut
import com.quick.shortcut.core.handler.AppPageShortcut
import com.quick.shortcut.core.handler.PhoneNumberShortcut
import com.quick.shortcut.receiver.MyDeviceManger
import com.quick.shortcut.service.LedService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShortcutLaunchJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The generic failure toast shown by the activity and the editors.
     */
    private val failed = "Something went wrong, please try again"

    /** Starts ShortcutAct with the intent a pinned shortcut of [key] carries. */
    private fun launch(key: String, json: String? = null): ShortcutAct {
        // Cleared first so that a toast read afterwards belongs to this launch.
        ShadowToast.reset()
        val builder = ShortcutBuilder(key, "normal").setName("n")
        builder.setJson(json)
        val intent = ShortcutAct.createShortcutIntent(app, "normal", "n", builder)
        return Robolectric.buildActivity(ShortcutAct::class.java, intent).setup().get().also { assertTrue(it.isFinishing) }
    }

    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun pinnedShortcutsRunTheirHandlerAndFinish() {
        launch("key_flashlight")
        assertEquals("toggle_led", shadowOf(app).nextStartedService.action)

        val audio = app.getSystemService(AudioManager::class.java)
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        launch("key_volume")
        // The volume shortcut leaves the music volume unchanged and shows no toast.
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertNull(ShadowToast.getTextOfLatestToast())

        val admin = ComponentName(app, MyDeviceManger::class.java)
        launch("key_lock_screen")
        // Without an active admin, the lock shortcut asks for MyDeviceManger to be added as device
        // admin. Once the admin is active, the same shortcut locks the keyguard.
        val ask = started()
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.action)
        assertEquals(admin, ask.getParcelableExtra<ComponentName>(DevicePolicyManager.EXTRA_DEVICE_ADMIN))
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(admin)
        launch("key_lock_screen")
        assertTrue(app.getSystemService(KeyguardManager::class.java).isKeyguardLocked)

        launch("key_app_info", """{"key":"key_app_info","label":"Notes","pkgName":"com.example.notes"}""")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.example.notes", started().let { it.action to it.dataString })

        // The phone bean is converted to a normal bean so its JSON carries the number in extraStr.
        val phone = AppConfig.getInstance().phoneBean.toNormalBean().apply { extraStr = "5551234" }
        launch("key_phone_number", phone.toJson())
        assertEquals("tel:5551234", started().dataString)

        installApp("com.example.notes", "Notes", false, mapOf("com.example.notes.Main" to true))
        // app_launch opens the package's launcher activity, which installApp sets to its first
        // activity.
        launch("key_app_page", """{"key":"key_app_page","label":"Notes","pkgName":"com.example.notes","pageType":"app_launch"}""")
        assertEquals("com.example.notes.Main", started().component!!.className)

        // An unknown key does nothing: no activity and no toast.
        launch("key_unknown")
        assertNull(started())
        assertNull(ShadowToast.getTextOfLatestToast())
        // Unparseable JSON for a known key ends in the failure toast.
        launch("key_phone_number", "{")
        assertEquals(failed, ShadowToast.getTextOfLatestToast())

        // The LED intent toggles the light through the service, as the flashlight shortcut does.
        Robolectric.buildActivity(ShortcutAct::class.java, ShortcutAct.createLedIntent(app)).setup()
        assertEquals("toggle_led", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun handlersRejectBadJson() {
        // The handlers are called with an activity that is built but never created.
        val act = Robolectric.buildActivity(ShortcutAct::class.java).get()
        // A truncated object and a JSON array are both refused by every handler.
        for (json in listOf("{", "[1]")) {
            assertFalse(AppInfoShortcut().handle(act, json))
            assertFalse(AppPageShortcut().handle(act, json))
            assertFalse(PhoneNumberShortcut().handle(act, json))
        }
        // An empty package name and a phone bean with no number are refused as well, and none of
        // these calls starts an activity.
        assertFalse(AppPageShortcut().handle(act, """{"pkgName":"","pageType":"app_launch"}"""))
        assertFalse(PhoneNumberShortcut().handle(act, """{"key":"key_phone_number"}"""))
        assertNull(started())
    }

    @Test
    fun ledServiceTogglesTheTorchAndItsNotification() {
        val camera = app.getSystemService(CameraManager::class.java)
        // Registers camera 0, whose torch mode the test reads.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val notifications = app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.buildService(LedService::class.java, Intent(app, LedService::class.java).setAction("toggle_led")).create()

        // The first start turns the torch on and posts notification 1000 on the Flashlight
        // channel, marked ongoing.
        service.startCommand(0, 1)
        assertTrue(shadowOf(camera).getTorchMode("0"))
        val shown = shadowOf(notifications).getNotification(1000)
        assertEquals("Flashlight", shown.channelId)
        assertTrue(notifications.getNotificationChannel("Flashlight") != null)
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Its tap reaches ShortcutAct, which toggles the light again.
        Robolectric.buildActivity(ShortcutAct::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        assertEquals(LedService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // A second start turns the torch off, cancels the notification and makes the service stop
        // itself.
        service.startCommand(0, 2)
        assertFalse(shadowOf(camera).getTorchMode("0"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
