/*
 * Drives the app-list screens end to end under Robolectric. Packages are faked with installApp,
 * MainActivity is opened on the App tab, and each check waits through waitUntil for the background
 * loading before it reads the rendered rows. The helpers run in order: openAppTab builds the
 * activity, page finds a tab's child fragment once that fragment has a view, and list and labels
 * read the RecyclerView rows that are laid out at that moment. One test binds the adapters
 * directly to check that a reused row keeps the icon of its last bind. Another calls isUserApp to
 * pin down which packages each tab keeps.
 */
package com.quick.shortcut.act

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quick.shortcut.adapter.AppsAdapter
import com.quick.shortcut.bean.AppItem
import com.quick.shortcut.bean.AppPageShortcutBean
import com.quick.shortcut.fragment.AppFg
import com.quick.shortcut.fragment.AppPageSelectDialogFg
import com.quick.shortcut.fragment.HomeTabFg
import com.quick.shortcut.fragment.SystemAppFg
import com.quick.shortcut.maker.R
import com.quick.shortcut.viewmodel.AppPageListViewModel
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListJobsTest {
    /**
     * installApp writes to this same package manager, so the activities opened here see the
     * packages it adds.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start and resume, so HomeTabFg and its tabs exist when this returns.
     * The app lists themselves still load in the background.
     */
    private fun openAppTab(): MainActivity {
        // The home page's App item opens MainActivity with this action (ShortcutLauncher.openMainWithAction).
        val intent = Intent(app, MainActivity::class.java).setAction("SELECT_PAGE_APP")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * The check compares javaClass exactly, so a subclass does not match. Pages are added and
     * inflated only after their tab is shown, so the check repeats until one has a view; by then
     * first() cannot throw.
     */
    private fun HomeTabFg.page(cls: Class<out Fragment>): AppFg {
        waitUntil { childFragmentManager.fragments.any { it.javaClass == cls && it.view != null } }
        return childFragmentManager.fragments.first { it.javaClass == cls } as AppFg
    }

    /**
     * requireView throws while the page has no view, so call this only after page() has returned.
     */
    private fun AppFg.list(): RecyclerView = requireView().findViewById(R.id.recycler_apps)

    /**
     * Reads only the rows attached to the RecyclerView, in screen order, so it reflects what is on
     * screen and not the adapter's whole list.
     */
    private fun AppFg.labels(): List<String> = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_label_app).text.toString() }
    }

    @Test
    fun appTabListsUserAndSystemAppsAndTapOpensThePageEditor() {
        // A label may be styled text rather than a String.
        installApp("com.example.zoo", SpannableString("Zoo"), false, mapOf("com.example.zoo.Main" to true))
        // Only exported activities count for the lists: Notes has one exported and one unexported
        // activity.
        installApp("com.example.notes", "Notes", false, mapOf("com.example.notes.Main" to true, "com.example.notes.Inner" to false))
        // Clock and Daemon are system packages. Daemon has no exported activity, which is why the
        // System apps tab later shows Clock alone.
        installApp("com.android.clock", "Clock", true, mapOf("com.android.clock.Main" to true))
        installApp("com.android.daemon", "Daemon", true, mapOf("com.android.daemon.Inner" to false))

        val activity = openAppTab()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeTabFg>().single()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The tab titles and their order are fixed, App first and System apps second, which is why
        // index 1 is clicked below.
        assertEquals(listOf("App", "System apps"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val apps = home.page(AppFg::class.java)
        // There are three user rows: Notes, Zoo and the app under test itself, sorted by label.
        // The two system packages stay out of this tab.
        waitUntil { apps.list().childCount == 3 }
        assertEquals(listOf("Notes", "Shortcut Maker", "Zoo"), apps.labels())
        // The list is a four-column grid.
        assertEquals(4, (apps.list().layoutManager as GridLayoutManager).spanCount)
        // Each row first shows the ic_android placeholder, then the app's own icon.
        waitUntil { apps.list().getChildAt(0).findViewById<ImageView>(R.id.iv_icon_app).drawable
            .let { shadowOf(it).createdFromResId != R.mipmap.ic_android } }

        // Clicking the tab's view selects it, which brings in SystemAppFg; until then page() would
        // keep waiting.
        tabs.getTabAt(1)!!.view.performClick()
        val system = home.page(SystemAppFg::class.java)
        waitUntil { system.list().childCount > 0 }
        assertEquals(listOf("Clock"), system.labels())

        // Row 0 is Notes in the sorted list above, so the editor is expected to get Notes' package
        // with the app_launch page type.
        apps.list().getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AppShortcutEditAct::class.java.name, started.component!!.className)
        // The bean arrives as a Parcelable extra under shortcut_bean.
        val bean = started.getParcelableExtra<AppPageShortcutBean>("shortcut_bean")!!
        assertEquals(listOf("Notes", "com.example.notes", "app_launch"), listOf(bean.label, bean.pkgName, bean.pageType))
    }

    @Test
    fun aRowReboundBeforeItsIconLoadsKeepsItsNewIcon() {
        // A bare ComponentActivity is enough to host the adapters. The test counts the child jobs
        // of its lifecycleScope to know when the icon loads are done, so it expects the adapters
        // to launch those loads in that scope.
        val act = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val loads = act.lifecycleScope.coroutineContext.job
        // Waits until no child job is still running, then compares by identity. If a late load
        // from the first bind overwrote the second, assertSame would fail.
        fun ImageView.shows(expected: Drawable) {
            waitUntil { loads.children.none() }
            assertSame(expected, drawable)
        }
        val packages = listOf("com.example.notes", "com.example.zoo")
        val apps = packages.map {
            // AppItem is built from the installed ApplicationInfo. The icon read below is the
            // exact object the row is expected to end up showing.
            AppItem(installApp(it, it, false, mapOf("$it.Main" to true)).applicationInfo, app.packageManager, it)
        }
        val appIcon = apps[1].icon
        val appsAdapter = AppsAdapter(act, act).apply { setItems(apps) }
        // Binding position 0 and then position 1 on the same holder acts like a recycled row: only
        // the second bind's icon may remain.
        val appRow = appsAdapter.onCreateViewHolder(FrameLayout(act), 0)
        appsAdapter.onBindViewHolder(appRow, 0)
        appsAdapter.onBindViewHolder(appRow, 1)
        appRow.itemView.findViewById<ImageView>(R.id.iv_icon_app).shows(appIcon)

        // Two pages whose icons differ: each app's first page.
        val pages = packages.map { AppPageListViewModel(app).getExportedActivityList(app, it)[0] }
        val pageIcon = pages[1].loadIcon()
        // The page adapter gets the same treatment, with two binds on one row, and the row must
        // end with the second page's icon.
        val pagesAdapter = AppPageSelectDialogFg.AppPageAdapter(act).apply { data = pages }
        val pageRow = pagesAdapter.onCreateViewHolder(FrameLayout(act), 0)
        pagesAdapter.onBindViewHolder(pageRow, 0)
        pagesAdapter.onBindViewHolder(pageRow, 1)
        pageRow.itemView.findViewById<ImageView>(R.id.iv_page_icon).shows(pageIcon)
    }

    @Test
    fun emptyListShowsRetryAndRetryLoadsAgain() {
        // No system app is installed before the tab opens, so the System apps list loads empty and
        // shows the retry button.
        val activity = openAppTab()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeTabFg>().single()
        home.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        val system = home.page(SystemAppFg::class.java)
        // findViewById can return null before the empty state is inflated, hence the safe call.
        waitUntil { system.requireView().findViewById<View>(R.id.btn_retry)?.isShown == true }

        // Installing after the empty load shows that retry reads the package list again instead of
        // reusing the first result.
        installApp("com.android.clock", "Clock", true, mapOf("com.android.clock.Main" to true))
        system.requireView().findViewById<View>(R.id.btn_retry).performClick()
        waitUntil { system.list().childCount == 1 }
        assertEquals(listOf("Clock"), system.labels())
        // Once rows exist, the retry button is hidden.
        assertFalse(system.requireView().findViewById<View>(R.id.btn_retry).isShown)
    }

    @Test
    fun systemTabKeepsOnlySystemAppsWithAnExportedActivity() {
        // Each call makes its own package name from its flags: p.true.false, for example, is a
        // system package whose only activity is not exported. exported == null installs the
        // package with no activities.
        fun pkg(system: Boolean, exported: Boolean?) = installApp("p.$system.$exported", "x", system,
            if (exported == null) emptyMap() else mapOf("p.A" to exported))
        // The fragments are created but never attached, and isUserApp is used as a plain filter.
        // AppFg keeps non-system packages; SystemAppFg keeps system packages that have at least
        // one exported activity.
        val user = AppFg()
        val sys = SystemAppFg()
        assertTrue(user.isUserApp(pkg(false, true)))
        assertFalse(user.isUserApp(pkg(true, true)))
        assertTrue(sys.isUserApp(pkg(true, true)))
        assertFalse(sys.isUserApp(pkg(true, false)))
        assertFalse(sys.isUserApp(pkg(false, true)))
        // A PackageInfo with no applicationInfo is rejected rather than failing.
        assertFalse(sys.isUserApp(PackageInfo().apply { packageName = "p.noinfo" }))
        // A system package with no activities at all is left out too.
        assertFalse(sys.isUserApp(pkg(true, null)))
    }
}
