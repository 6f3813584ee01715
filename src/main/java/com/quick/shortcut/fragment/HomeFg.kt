/*
 * Shows a four-column grid of guide items that HomePageViewModel publishes through its state flow,
 * and reacts to taps on them. onCreateView builds the menu panel and the list first, then starts
 * collecting state and asks the view model to load. Each item's column span comes from
 * ItemListAdapter. Taps on remote items run the item's own action, and taps on link items open its
 * URL in GameWebActivity.
 */
package com.quick.shortcut.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widget.SimpleListAdapter
import com.quick.shortcut.bean.GuideList
import com.quick.shortcut.list.FlexMenuPanel
import com.quick.shortcut.list.ItemListAdapter
import com.quick.shortcut.maker.R
import com.quick.shortcut.viewmodel.HomePageViewModel
import verygood.lib.web.GameWebActivity
import com.lib.log.Logger
import kotlinx.coroutines.launch

class HomeFg : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * The adapter lives as long as the fragment, so a recreated view reuses it and binds it to the
     * new RecyclerView.
     */
    private val adapter = ItemListAdapter()

    private fun initRecyclerView(view: View) {
        val flexMenuPanel = FlexMenuPanel(requireActivity(), view)
        flexMenuPanel.buildMenu()

        // Each row has four spans, and the adapter decides how many of them an item takes. For
        // example, an item whose span size is 4 fills a whole row, and four items of size 1 share
        // one row.
        val ln = GridLayoutManager(context, 4)
        ln.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position)
            }
        }
        this.layoutManager = ln

        recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        // The item's runtime type picks the click handling.
        adapter.setOnItemClickListener(object : SimpleListAdapter.OnItemClickListener<ItemListAdapter.BaseViewHolder> {

            override fun onItemClick(holder: ItemListAdapter.BaseViewHolder) {
                val data = holder.getData()
                if (data is GuideList.RemoteGuideItem) {
                    val remoteGuideBean = data.guideBean
                    remoteGuideBean.onAction(requireActivity())
                } else if (data is GuideList.LinkGuideItem) {
                    GameWebActivity.start(requireActivity(), Uri.parse(data.getMoreUrl()), data.title, 1)
                } else {
                    // Items of any other type are only logged and do nothing else.
                    Logger.d("vz-HomeFg","")
                }
            }
        })
    }

    private val viewModel by viewModels<HomePageViewModel>()

    private fun initData() {
        // The view's owner, so a recreated view does not add a collector next to the old one.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and restarts each time it
            // is resumed again, so the adapter is only updated while the page is in the
            // foreground.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect {
                    // Each emission replaces the adapter's whole list rather than merging into it.
                    adapter.data = it.items
                }
            }
        }
        // This runs on every view creation, including after the view is recreated.
        viewModel.loadData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_home,
            container, false
        )
        // The adapter is attached before initData, so state updates land on a list that is already
        // shown.
        initRecyclerView(root)
        initData()
        return root
    }
}
