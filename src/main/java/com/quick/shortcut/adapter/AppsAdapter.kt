/*
 * Feeds a RecyclerView of AppItem rows, each showing a label and an icon, and reports taps to
 * clickListener along with the tapped holder. setItems swaps in a whole list and triggers a full
 * rebind, and onBindViewHolder passes each position's item to Holder.bind. A holder shows a cached
 * icon right away. Otherwise it shows a default image and fetches the icon in a coroutine tied to
 * lifecycleOwner, dropping the result if the holder was rebound to another item first.
 */
package com.quick.shortcut.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.quick.shortcut.bean.AppItem
import com.quick.shortcut.maker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lib.log.Logger

internal class AppsAdapter(act: Activity, val lifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<AppsAdapter.Holder>() {
    private val inflater: LayoutInflater
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private var items: List<AppItem> = emptyList()
    var clickListener: OnAppClickListener? = null

    init {
        inflater = act.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View = inflater.inflate(R.layout.item_app, parent, false)
        return Holder(view)
    }

    fun setItems(list: List<AppItem>) {
        // This uses List equality, so a new list with equal elements in the same order skips the
        // refresh, while any difference rebinds every visible row.
        if (items != list) {
            this.items = list
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item: AppItem = items[position]
        holder.bind(item)
    }

    interface OnAppClickListener {
        fun onAppClick(item: AppItem, holder: Holder?)
    }

    internal inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val icon: ImageView
        private val label: TextView
        private var item: AppItem? = null

        init {
            icon = itemView.findViewById(R.id.iv_icon_app)
            label = itemView.findViewById(R.id.tv_label_app)
        }

        fun bind(app: AppItem) {
            item = app
            label.text = app.label
            itemView.setOnClickListener(this)
            val drawable = app.cachedIcon
            if (drawable != null) {
                icon.setImageDrawable(drawable)
                return
            }
            // The default image is set before the load starts, so a recycled holder doesn't keep
            // the previous app's icon while it waits.
            icon.setImageResource(R.mipmap.ic_android)
            // No cached icon yet: load it off the main thread
            lifecycleOwner.lifecycleScope.launch {
                // app.icon is read on the IO dispatcher. The result is applied back on
                // lifecycleScope's main-thread dispatcher.
                val iconDrawable: Drawable? = withContext(Dispatchers.IO) { app.icon }
                // The holder may have been rebound to another app meanwhile.
                if (item !== app) {
                    return@launch
                }
                if (iconDrawable != null) {
                    icon.setImageDrawable(iconDrawable)
                } else {
                    // When the load yields null, the default image stays in place and only a log
                    // line records it.
                    Logger.log("vzAppsAdapter", "bind icon==null")
                }
            }
        }

        override fun onClick(v: View) {
            // A tap before the first bind, or with no listener set, is ignored.
            if (item != null && clickListener != null) {
                clickListener!!.onAppClick(item!!, this)
            }
        }
    }
}
