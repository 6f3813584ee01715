/*
 * Robolectric checks of the app's start, the main screen with its Home and App tabs, the home
 * quick-action tiles and the home guide list. startMain builds MainActivity from the intent the
 * splash activity starts, or from a given intent, and idles the main looper. Each click is
 * followed by reading the next started intent from the activity's shadow, which takes it off the
 * queue, so every click is read once and in order. The guide test at its end installs a package so
 * that an entry launches it instead of opening a link.
 */
package com.quick.shortcut

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lib.ads.AdManager
import com.lib.utils.GlobalSpUtil
import com.quick.shortcut.act.BaseShortcutEditAct.CommonEditParam
import com.quick.shortcut.act.MainActivity
import com.quick.shortcut.act.PNumberEditAct
import com.quick.shortcut.act.ShortcutEditAct
import com.quick.shortcut.act.SlashActivity
import com.quick.shortcut.act.WallpaperHomeAct
import com.quick.shortcut.list.FlexMenuPanel
import com.quick.shortcut.maker.R
import com.quick.shortcut.util.ShortcutLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import verygood.lib.web.GameWebActivity
import java.time.Duration

/** Issue 7: start, main screen, home quick actions and the home guide list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** MainActivity as SlashActivity hands on to it (or with [intent]). */
    private fun startMain(intent: Intent? = null): ActivityController<MainActivity> {
        val next = intent ?: run {
            val splash = Robolectric.buildActivity(SlashActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            shadowOf(splash).nextStartedActivity
        }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { looper.idle() }
    }

    /**
     * Takes the next started intent off the queue; it fails with a null error if nothing was
     * started.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun appStartRunsEveryStepAndSplashGoesStraightToMain() {
        assertSame(app, MyApp.getInstance())
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("Flashlight"))
        // The current app version was stored on start.
        assertEquals(21013, GlobalSpUtil.getSharedPreferences().getInt("app_current_version", 0))
        assertTrue(AdManager.shouldSkipSplash())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SlashActivity::class.java, launch).setup().get()
        assertEquals(MainActivity::class.java.name, splash.started().component!!.className)
        // The splash hands on to MainActivity and finishes at once.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenShowsTabsAndSelectsAppPage() {
        val controller = startMain()
        val main = controller.get()
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // The tab strip is the pager parent's second child.
        val tabs = (pager.parent as ViewGroup).getChildAt(1) as TabLayout
        assertEquals(listOf("Home", "App"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue((0 until tabs.tabCount).all { tabs.getTabAt(it)!!.icon != null })
        assertEquals(0, pager.currentItem)
        // The update check ran; Play is missing here, so no guide was started.
        assertTrue(ShadowLog.getLogsForTag("AppUpdateManager").any { it.msg.contains("shouldCheck=true") })
        assertNull(shadowOf(main).nextStartedActivity)

        ShortcutLauncher.openMainWithAction(main, "SELECT_PAGE_APP")
        val select = main.started()
        // The action reaches a running MainActivity through onNewIntent and selects page 1, App; a
        // new MainActivity built from the same intent opens on page 1 too.
        controller.newIntent(select)
        looper.idle()
        assertEquals(1, pager.currentItem)
        val again = startMain(select).get()
        assertEquals(1, again.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    @Test
    fun homeQuickActionsShowAndOpenTheirPages() {
        val main = startMain().get()
        val ids = listOf(R.id.rlyout_flex_flashlight, R.id.rlyout_flex_volume, R.id.rlyout_flex_lock_screen,
            R.id.rlyout_flex_phone_number, R.id.llyout_flex_app, R.id.rlyout_flex_wallpaper)
        val tiles = ids.map { main.findViewById<View>(it) }
        // The tiles scale in from 0.8 (seen on a fresh copy of the home layout).
        val fresh = main.layoutInflater.inflate(R.layout.fragment_home, null)
        FlexMenuPanel(main, fresh).buildMenu()
        assertTrue(ids.all { fresh.findViewById<View>(it).scaleX == 0.8f })
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(ids.all { fresh.findViewById<View>(it).scaleX == 1f })

        val titles = listOf("Flashlight", "Volume", "Lock screen", "Phone", "App", "Wallpapers")
        val icons = listOf(R.drawable.ic_flashlight, R.drawable.ic_volume, R.drawable.ic_lock_screen,
            R.drawable.ic_contact_list, R.drawable.ic_apps_navigate, R.drawable.ic_wallpaper)
        // The colours are ARGB longs turned to Int; each is read three pixels above the tile's
        // bottom edge, at its middle.
        val colours = listOf(0xFFE26A6B, 0xFF4DCCAF, 0xFFB481E0, 0xFFECAD66, 0xFF50B4F2, 0xFFE7C943).map { it.toInt() }
        tiles.forEachIndexed { i, tile ->
            assertEquals(titles[i], tile.findViewById<TextView>(R.id.tv_title).text.toString())
            val icon = tile.findViewById<ImageView>(R.id.iv_icon).drawable
            assertEquals(icons[i], shadowOf(icon).createdFromResId)
            // The add badge shows on the first four tiles only.
            assertEquals(i < 4, tile.findViewById<View>(R.id.iv_add).visibility == View.VISIBLE)
            val bitmap = Bitmap.createBitmap(tile.width, tile.height, Bitmap.Config.ARGB_8888)
            tile.draw(Canvas(bitmap))
            assertEquals(colours[i], bitmap.getPixel(tile.width / 2, tile.height - 3))
        }

        val keys = listOf("key_flashlight", "key_volume", "key_lock_screen")
        // The first three tiles open the shortcut editor, each with its own key in its edit
        // parameter.
        tiles.take(3).forEachIndexed { i, tile ->
            tile.performClick()
            val edit = main.started()
            assertEquals(ShortcutEditAct::class.java.name, edit.component!!.className)
            assertEquals(keys[i], edit.getParcelableExtra<CommonEditParam>("edit_param")!!.key)
        }
        tiles[3].performClick()
        val phone = main.started()
        assertEquals(PNumberEditAct::class.java.name, phone.component!!.className)
        assertEquals("key_phone_number", phone.getParcelableExtra<CommonEditParam>("edit_param")!!.key)
        // The App tile reopens MainActivity with the action that selects the App page.
        tiles[4].performClick()
        val appPage = main.started()
        assertEquals(MainActivity::class.java.name, appPage.component!!.className)
        assertEquals("SELECT_PAGE_APP", appPage.action)
        tiles[5].performClick()
        assertEquals(WallpaperHomeAct::class.java.name, main.started().component!!.className)
    }

    @Test
    fun homeGuideListOpensEachEntry() {
        val main = startMain().get()
        val list = main.findViewById<RecyclerView>(R.id.recycle_view)
        // Fails with a null error if the list has not laid out a holder at that position.
        fun item(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("Hot Game", item(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("Puzzle Game", "Tips", "Calculator"),
            (1..3).map { item(it).findViewById<TextView>(R.id.tv_label_app).text.toString() })
        assertTrue((1..3).all { item(it).findViewById<ImageView>(R.id.iv_icon_app).drawable != null })

        // The hot game and the puzzle game open GameWebActivity with their address as the intent
        // data; the tips and calculator entries open a view link.
        item(0).performClick()
        val hot = main.started()
        assertEquals(GameWebActivity::class.java.name, hot.component!!.className)
        assertEquals("https://h5.play.example", hot.dataString)
        item(1).performClick()
        val game = main.started()
        assertEquals(GameWebActivity::class.java.name, game.component!!.className)
        assertEquals("https://games.example.com/puzzle/index.html", game.dataString)
        item(2).performClick()
        val link = main.started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.example.com/tips", link.dataString)
        item(3).performClick()
        assertEquals("https://www.example.com/apps/calculator", main.started().dataString)

        // Once its package is installed, the entry launches it.
        val pkg = "com.example.calculator"
        val pm = shadowOf(app.packageManager)
        // A package with a launcher activity is registered, so the calculator entry finds it.
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        val launcher = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        item(3).performClick()
        // The start goes through the application context, so it is read from the application's
        // shadow, not the activity's.
        assertEquals(launcher, shadowOf(app).nextStartedActivity.component)
    }
}
