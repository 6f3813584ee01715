/*
 * Runs a two-tab home screen in which a ViewPager shows one fragment per entry of the fixed pages
 * list, and a TabLayout mirrors the pager with titles and icons from that list. onCreate binds the
 * views and builds the pager first, and only then applies the launching intent, because
 * handleIntent switches pages on the already configured viewPager. onNewIntent applies later
 * intents to the same pager. onCreate also registers for app-open ads and creates an update
 * manager, which later receives the results forwarded by onActivityResult.
 */
package com.quick.shortcut.act

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.setLightStatusBar
import app.widget.PageBean
import com.google.android.material.tabs.TabLayout
import com.lib.ads.AdManager
import com.lib.activity.BaseActivity
import com.lib.ads.AppOpenAdManager
import com.lib.update.AppUpdateManager
import com.lib.update.AppUpdateManagerFactory
import com.quick.shortcut.fragment.HomeFg
import com.quick.shortcut.fragment.HomeTabFg
import com.quick.shortcut.maker.R
import com.lib.log.Logger

class MainActivity : BaseActivity(), AppOpenAdManager.AppOpenAdListener {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var adapter: FragmentAdapter
    /**
     * Order here fixes the tab positions: index 1 is the page that the "SELECT_PAGE_APP" action
     * jumps to, and the adapter count, titles and tab icons all index into this list.
     */
    private val pages: List<PageBean> = listOf(
        PageBean(R.string.home, R.drawable.ic_home, HomeFg::class.java, "HomeFg"),
        PageBean(R.string.app, R.drawable.ic_apps, HomeTabFg::class.java, "AppHomeFg")
    )

    private var updateManager: AppUpdateManager? = null

    private fun initViewPager() {
        adapter = FragmentAdapter(supportFragmentManager)
        viewPager.setAdapter(adapter)

        val normalColor = ContextCompat.getColor(this, R.color.home_tab_normal)
        val activateColor = ContextCompat.getColor(this, R.color.home_tab_selected)
        tabLayout.setTabTextColors(normalColor, activateColor)
        tabLayout.setTabIconTintResource(R.color.ic_tab_home)
        // setupWithViewPager recreates the tabs from the adapter's page titles, so icons can only
        // be set after this call, which is why the loop below follows it.
        tabLayout.setupWithViewPager(viewPager)


        val count: Int = tabLayout.getTabCount()
        for (i in 0 until count) {
            val tab = tabLayout.getTabAt(i)
            // The tab count comes from getCount, which is pages.size, so pages[i] stays in range.
            tab?.setIcon(pages[i].getIdIcon())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_main)
        bindViews()

        initViewPager()
        // Runs after initViewPager because handleIntent calls setCurrentItem on the pager, which
        // needs the adapter already attached.
        handleIntent(intent)

        AdManager.appOpenAdManager.register(this)

        //检查更新
        updateManager = AppUpdateManagerFactory.createManager(this).apply {
            checkAndGuideVersionUpdate(this@MainActivity)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tab_layout)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        if ("SELECT_PAGE_APP" == action) {
            viewPager.setCurrentItem(1, true)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is moved to the
     * resumed state; the other page stays at most started.
     */
    private inner class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentCache = mutableMapOf<Int, Fragment>()

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
            Logger.d("vzHomeActivity", "destroyItem $position")
        }

        override fun getCount() = pages.size

        override fun getPageTitle(position: Int) = getString(pages[position].getIdTitle())

        override fun getItem(position: Int): Fragment {
            Logger.d("vzHomeActivity", "getItem $position")
            // getOrPut keeps one fragment per position for the life of this adapter, so a repeated
            // getItem call for the same position returns the same instance instead of creating
            // another.
            return fragmentCache.getOrPut(position) { pages[position].createFragment() }
        }

        fun getFragmentCache(): MutableMap<Int, Fragment> {
            return fragmentCache
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on so the update manager created in onCreate can handle the update
        // flow it started; the safe call skips this when no manager exists.
        updateManager?.onActivityResult(requestCode, resultCode, data)
    }
}
