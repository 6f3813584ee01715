/*
 * Shows installed non-system apps in a four-column grid and opens an edit page when one is tapped.
 * Creating the view inflates the layout, wires the grid and a retry view, then builds the adapter,
 * which starts the first load. Loading runs on a background dispatcher, sorts by label with the
 * default-locale Collator, and hands the list and the empty state back on the main thread. The
 * retry button reloads and hides the error view, and tearing down the view clears the shared
 * bitmap cache.
 */
package com.quick.shortcut.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quick.shortcut.adapter.AppsAdapter
import com.quick.shortcut.bean.AppItem
import com.quick.shortcut.core.BitmapLruCache
import com.quick.shortcut.list.RetryViewController
import com.quick.shortcut.maker.R
import com.quick.shortcut.util.ShortcutLauncher
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lib.log.LogUtils

open class AppFg : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Stays null when no activity is attached, and then loaded results are dropped.
     */
    private var appsAdapter: AppsAdapter? = null
    private var emptyWidget: RetryViewController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app, container, false)
        initViews(view)
        setupAdapter()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Evicts everything held by the shared BitmapLruCache whenever the view is torn down.
        BitmapLruCache.getInstance().evictAll()
        // Cleared so that a load finishing after the view is gone skips the old error view.
        emptyWidget = null
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_apps)
        gridLayoutManager = GridLayoutManager(activity, 4)
        recyclerView.layoutManager = gridLayoutManager

        val errorView: ViewStub = view.findViewById(R.id.vs_root_empty_widget)
        val errorWidget = RetryViewController(errorView)
        // The controller itself is passed, so the retry handler can hide it after starting a
        // reload.
        errorWidget.retryListener = View.OnClickListener { onEmptyRetry(errorWidget, it) }
        emptyWidget = errorWidget
    }

    private fun onEmptyRetry(widget: RetryViewController, view: View) {
        fetchAppList()
        // Hidden right away; the next load shows it again if the list is still empty.
        widget.setErrorVisible(false)
    }

    private fun setupAdapter() {
        val activity = activity ?: return
        val adapter = AppsAdapter(activity, this)
        recyclerView.adapter = adapter
        adapter.clickListener = AppClickHandler(activity)
        appsAdapter = adapter
        // Must come after the adapter is stored, since results reach the screen only through
        // appsAdapter.
        fetchAppList()
    }

    private fun fetchAppList() {
        val activity = activity ?: return
        lifecycleScope.launch(Dispatchers.Default) {
            val packageManager = activity.packageManager
            val packages = try {
                packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
            } catch (tr: Throwable) {
                tr.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(tr)
                // A failed package query becomes an empty list, which brings up the retry view.
                emptyList()
            }

            val collator = Collator.getInstance()
            val newData = packages
                .asSequence()
                .filter { isUserApp(it) }
                .map { AppItem(it.applicationInfo, packageManager, it.packageName) }
                .sortedWith { lhs, rhs -> collator.compare(lhs.label.toString(), rhs.label.toString()) }
                .toList()

            LogUtils.log("AppFg", "initData app list=${newData.size}")

            // UI changes go back to the main thread, and an empty result shows the error view.
            withContext(Dispatchers.Main) {
                appsAdapter?.setItems(newData)
                emptyWidget?.setErrorVisible(newData.isEmpty())
            }
        }
    }

    /**
     * Opens the edit page for the tapped app through ShortcutLauncher and ignores the holder.
     */
    internal class AppClickHandler(private val activity: FragmentActivity) : AppsAdapter.OnAppClickListener {
        override fun onAppClick(item: AppItem, holder: AppsAdapter.Holder?) {
            ShortcutLauncher.openAppPageEdit(activity, item)
        }
    }

    // Apps without the system flag count as user-installed.
    open fun isUserApp(info: PackageInfo): Boolean =
        info.applicationInfo?.run { (flags and ApplicationInfo.FLAG_SYSTEM) == 0 } ?: false
}
