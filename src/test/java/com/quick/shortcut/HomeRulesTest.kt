/*
 * Checks the rules the home jobs rest on: GlobalSpUtil's first-start flag, stored version and
 * device id, PageBean equality and fragment creation, and the guide list's items, view types and
 * spans. GlobalSpUtil keeps its preferences and id in private static fields; newProcess clears
 * them by reflection so init runs again as in a new process. After each test the store is rebuilt
 * with the app's own channel id so later tests find it as at start.
 */
package com.quick.shortcut

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.widget.PageBean
import com.lib.framework.bean.RemoteGuideBean
import com.lib.utils.GlobalSpUtil
import com.quick.shortcut.bean.GuideList
import com.quick.shortcut.bean.toGuideItem
import com.quick.shortcut.fragment.HomeFg
import com.quick.shortcut.list.ItemListAdapter
import com.quick.shortcut.maker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the home jobs rest on: first start and id, PageBean, the guide list's items. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The fields are static, so reads and writes pass null as the receiver.
     */
    private fun spField(name: String) = GlobalSpUtil::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** Forgets what GlobalSpUtil holds in memory, as a new process would. */
    private fun newProcess() = listOf("sharedPreferences", "androidId").forEach { spField(it).set(null, null) }

    @After
    fun restoreStore() {
        newProcess()
        GlobalSpUtil.init(app, MyApp.getInstance().channelId)
    }

    @Test
    fun globalSpUtilSeesFirstStartOnceAndKeepsItsId() {
        val prefs = app.getSharedPreferences("global_shared_pref", Context.MODE_PRIVATE)
        // Emptied preferences make the next init a first start.
        prefs.edit().clear().commit()
        newProcess()
        GlobalSpUtil.init(app, 5)
        assertTrue(spField("firstStart").getBoolean(null))
        // init stores the version it is given: 5 on the first start, then 6, when the flag is
        // already false.
        assertEquals(5, prefs.getInt("app_current_version", 0))
        newProcess()
        GlobalSpUtil.init(app, 6)
        assertFalse(spField("firstStart").getBoolean(null))
        assertEquals(6, prefs.getInt("app_current_version", 0))

        // Without a system id a generated one is stored and survives a restart.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "")
        val generated = GlobalSpUtil.getAndroidId()
        assertTrue(generated.startsWith("G_"))
        newProcess()
        GlobalSpUtil.init(app, 6)
        assertEquals(generated, GlobalSpUtil.getAndroidId())
        // With a system id set and the stored id cleared, the system id is returned.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        prefs.edit().clear().commit()
        newProcess()
        GlobalSpUtil.init(app, 6)
        assertEquals("a1b2c3", GlobalSpUtil.getAndroidId())
    }

    /**
     * Abstract, so it cannot be built; createFragment falls back to a plain Fragment for it.
     */
    abstract class NoFragment : Fragment()

    @Test
    fun pageBeanEqualityAndFragment() {
        val withIcon = PageBean(R.string.home, R.drawable.ic_home, HomeFg::class.java, "HomeFg")
        val plain = PageBean(R.string.home, HomeFg::class.java, "HomeFg")
        /**
         * Equality and hash ignore the icon; the fourth argument makes the pages unequal.
         */
        assertEquals(withIcon, plain)
        assertEquals(withIcon.hashCode(), plain.hashCode())
        assertNotEquals(plain, PageBean(R.string.home, HomeFg::class.java, "HomeFg", false))
        assertTrue(withIcon.createFragment() is HomeFg)
        assertEquals(Fragment::class.java, PageBean(R.string.app, NoFragment::class.java, "x").createFragment().javaClass)
    }

    @Test
    fun guideItemsTypesSpansAndIcons() {
        val asset = "file:///android_asset/lucky_tips.json"
        val web = "https://x.example/i.png"
        fun bean(img: String?, local: String?) = RemoteGuideBean("h5", "n", null, imgUrl = img, imgLocalUrl = local)
        // A local asset file that exists is used for the icon, a missing one falls back to the
        // remote image, and with neither the uri is null.
        assertEquals(Uri.parse(asset), bean(web, asset).toGuideItem(app).uri)
        assertEquals(Uri.parse(web), bean(web, "file:///android_asset/none.png").toGuideItem(app).uri)
        assertNull(bean(null, null).toGuideItem(app).uri)

        val adapter = ItemListAdapter()
        val other = object : GuideList.GuideItem { override val title = "other" }
        adapter.data = listOf(GuideList.createHotGame(), bean(null, null).toGuideItem(app), other)
        // A hot game item has type 1, a guide entry type 2 and any other item type 0; a guide
        // entry takes one span, the others four each.
        assertEquals(listOf(1, 2, 0), (0..2).map { adapter.getItemViewType(it) })
        assertEquals(listOf(4, 1, 4), (0..2).map { adapter.getSpanSize(it) })
        val parent = FrameLayout(app)
        // Type 2 builds an app holder and type 1 a title holder.
        assertTrue(adapter.onCreateViewHolder(parent, 2) is ItemListAdapter.AppViewHolder)
        assertTrue(adapter.onCreateViewHolder(parent, 1) is ItemListAdapter.TitleViewHolder)

        // An entry with no url and no installed package opens nothing.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A package that is not installed and no url: the action starts nothing.
        RemoteGuideBean("h5", "n", "com.example.none").onAction(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
