/*
 * A bottom sheet lists the activities of one package and lets the user pick one. show() passes the
 * package name in the arguments; onViewCreated asks the activity-scoped AppPageListViewModel to
 * load that package and collects its pages flow into the adapter while the fragment is started.
 * Tapping a row hands the bean to selectPage and dismisses the sheet. Each row shows a label and a
 * class name, and its try button opens that activity through IntentHelper. Icons are loaded on
 * first bind and then cached in the bean.
 */
package com.quick.shortcut.fragment

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widget.BaseViewHolder
import app.widget.SimpleListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lib.utils.ToastUtil
import com.quick.shortcut.maker.R
import com.quick.shortcut.viewmodel.AppPageListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.common.util.IntentHelper

class AppPageSelectDialogFg : BottomSheetDialogFragment() {
    companion object {

        /**
         * The package name is stored in the arguments bundle under "pkg_name", so it survives
         * recreation of the fragment, and onViewCreated reads it back under the same key.
         */
        fun show(pkgName: String, fm: FragmentManager) {
            AppPageSelectDialogFg().apply {
                arguments = Bundle().also {
                    it.putString("pkg_name", pkgName)
                }
            }.show(fm, "AppPageSelectDialogFg")

        }
    }

    /**
     * activityViewModels shares this instance with the host activity, so a page passed to
     * selectPage stays reachable there after the dialog is dismissed.
     */
    private val viewModel by activityViewModels<AppPageListViewModel>()
    private var pageAdapter = AppPageAdapter(this)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_page_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_app_pages).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pageAdapter
            pageAdapter.setOnItemClickListener {
                viewModel.selectPage(it.getData())
                dismiss()
            }
        }
        // repeatOnLifecycle starts collecting when the fragment reaches STARTED, cancels when it
        // falls below, and collects again on return; each emission replaces the adapter's whole
        // list.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Bind the state of the flow to the UI
                viewModel.pages.collect { pageAdapter.data = it }
            }
        }
        // This is null when the arguments or the key are absent, and it reaches loadData
        // unchanged.
        val pkgName = arguments?.getString("pkg_name")
        // The collector is already running, so pages emitted by the load reach the list; a false
        // result shows a failure toast and closes the sheet at once.
        if (!viewModel.loadData(pkgName)) {
            ToastUtil.showToastRes(view.context, R.string.tips_failed)
            dismiss()
        }
    }

    class AppPageAdapter(val lifecycleOwner: LifecycleOwner) : SimpleListAdapter<AppPageBean, AppPageAdapter.PageHolder>() {
        inner class PageHolder(itemView: View) : BaseViewHolder<AppPageBean>(itemView) {
            private val icon: ImageView = itemView.findViewById(R.id.iv_page_icon)
            private val label: TextView = itemView.findViewById(R.id.tv_page_label)
            private val className: TextView = itemView.findViewById(R.id.tv_page_class)

            init {
                // The try button opens the activity directly without selecting the page or
                // dismissing the sheet.
                itemView.findViewById<View>(R.id.btn_try).setOnClickListener {
                    // The holder's data can be null before it is bound, and then null values are
                    // passed on to IntentHelper.
                    val page = getData()
                    IntentHelper.launchActivity(it.context, page?.pkgName, page?.className)
                }
            }

            override fun setData(data: AppPageBean) {
                super.setData(data)
                label.text = data.label
                className.text = data.className
                val dr = data.cachedIcon
                if (dr != null) {
                    icon.setImageDrawable(dr)
                } else {
                    // A missing icon is loaded on the IO dispatcher and then set back on the main
                    // thread. The load is tied to the fragment's lifecycle, so it stops when the
                    // fragment is destroyed. A row rebound meanwhile keeps its own icon.
                    icon.setImageDrawable(null)
                    lifecycleOwner.lifecycleScope.launch {
                        val result = withContext(Dispatchers.IO) {
                            // loadIcon also stores the drawable in the bean, so a later bind of
                            // the same bean takes the cachedIcon branch with no new load.
                            data.loadIcon()
                        }
                        if (getData() === data) icon.setImageDrawable(result)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            return PageHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_app_page,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * One activity of a package, plus the PackageManager used to resolve its label and icon only
     * when they are first needed.
     */
    class AppPageBean(
        val pkgName: String,
        val className: String,
        val activityInfo: ActivityInfo,
        val packageManager: PackageManager
    ) {
        /**
         * Resolved on first read, which happens in setData on the thread that binds the row.
         */
        val label: CharSequence by lazy {
            activityInfo.loadLabel(packageManager)
        }
        private var icon: Drawable? = null

        val cachedIcon: Drawable?
            get() = icon

        fun loadIcon(): Drawable {
            return icon ?: activityInfo.loadIcon(packageManager).also {
                icon = it
            }
        }

        /**
         * For "a.b.MainActivity" the last dot is at 3, giving "MainActivity"; with no dot (-1) or
         * a dot only at 0 the name is returned whole.
         */
        val simpleClassName: String by lazy {
            val separator = ".";
            val dotIndex = className.lastIndexOf(separator);
            if (dotIndex > 0) {
                className.substring(dotIndex + separator.length)
            } else {
                className
            }
        }
    }

}
