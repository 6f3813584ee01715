/*
 * Shows GuideItem entries from SimpleListAdapter's data in a grid, mapping each item's class to a
 * view type and a layout. A RemoteGuideItem becomes an app tile (type 2) whose icon Glide loads
 * from its uri. A LinkGuideItem (type 1) and any other item (type 0) both get a title row.
 * getSpanSize lets a grid give app tiles one span and every other row four.
 */
package com.quick.shortcut.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.widget.SimpleListAdapter
import app.widget.BaseViewHolder as SimpleViewHolder
import com.bumptech.glide.Glide
import com.quick.shortcut.bean.GuideList.GuideItem
import com.quick.shortcut.bean.GuideList.LinkGuideItem
import com.quick.shortcut.bean.GuideList.RemoteGuideItem
import com.quick.shortcut.maker.R

internal class ItemListAdapter :
    SimpleListAdapter<GuideItem, ItemListAdapter.BaseViewHolder>() {
    fun getSpanSize(position: Int): Int {
        val type = getItemViewType(position)
        // For example, a RemoteGuideItem gives type 2 and span 1, while a LinkGuideItem gives type
        // 1 and span 4.
        return if (type == 2) 1 else 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only type 2 is checked here, so types 0 and 1 share TitleViewHolder and item_list_title.
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
            return AppViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        // RemoteGuideItem is tested first, so an item that matches both subtypes counts as an app
        // tile.
        if (item is RemoteGuideItem) {
            return 2
        } else if (item is LinkGuideItem) {
            return 1
        }
        return 0
    }

    open class BaseViewHolder(itemView: View) : SimpleViewHolder<GuideItem>(itemView)

    class TitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tv_title)
        }

        override fun setData(data: GuideItem) {
            super.setData(data)
            titleView.setText(data.title)
        }
    }

    class AppViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val iconView: ImageView
        private val labelView: TextView

        init {
            labelView = itemView.findViewById(R.id.tv_label_app)
            iconView = itemView.findViewById(R.id.iv_icon_app)
        }

        override fun setData(data: GuideItem) {
            super.setData(data)
            labelView.setText(data.title)
            if (data is RemoteGuideItem) {
                // Without a uri, no load starts and ic_launcher replaces the recycled icon.
                if (data.uri == null) {
                    Glide.with(itemView.context).clear(iconView)
                    iconView.setImageResource(R.mipmap.ic_launcher)
                } else {
                    Glide.with(itemView.context)
                        .asBitmap()
                        .placeholder(R.mipmap.ic_launcher)
                        .load(data.uri)
                        .into(iconView)
                }
            }
        }
    }
}
