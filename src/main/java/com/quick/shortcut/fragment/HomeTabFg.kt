/*
 * Hosts two swipeable pages in a ViewPager2, one for AppFg and one for SystemAppFg, with a tab
 * strip linked to the pager. Each tab's label comes from the title of its PageBean. onCreateView
 * only inflates the layout, and the pager and tabs are wired up in onViewCreated.
 */
package com.quick.shortcut.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.widget.PageBean
import app.widget.PageStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.quick.shortcut.maker.R

class HomeTabFg : BaseFragment() {
    private val appTab = PageBean(
        R.string.app,
        AppFg::class.java,
        "AppFg",
        true,
    )
    private val systemAppTab = PageBean(
        R.string.system_app,
        SystemAppFg::class.java,
        "SystemAppFg",
        true,
    )
    /**
     * The list order sets both page and tab order, so position 0 is apps and position 1 is system
     * apps.
     */
    private val tabs = listOf(appTab, systemAppTab)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pageAdapter = PageStateAdapter(this)
        pageAdapter.pages = tabs
        val viewPager = view.findViewById<ViewPager2>(R.id.pager)
        viewPager.adapter = pageAdapter
        // attach() needs the pager's adapter to be set already, which the line above does. The
        // lambda then labels each tab by its position in pages.
        TabLayoutMediator(view.findViewById(R.id.tab_layout), viewPager) { tab, position ->
            val page = pageAdapter.pages[position]
            tab.setText(page.getIdTitle())
        }.attach()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_app_home, container, false)
    }
}
