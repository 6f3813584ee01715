/*
 * Models a list of guide entries that share only a title: link entries carry a URL, and remote
 * entries wrap a RemoteGuideBean with an optional image Uri.
 */
package com.quick.shortcut.bean

import android.net.Uri
import com.lib.framework.bean.RemoteGuideBean

class GuideList(val items: List<GuideItem>) {

    interface GuideItem {
        val title: String
    }

    class LinkGuideItem(
        override val title: String, tips: String, private val moreUrl: String,
    ) : GuideItem {
        fun getMoreUrl() = moreUrl
    }

    class RemoteGuideItem(
        val guideBean: RemoteGuideBean,
        val uri: Uri?,
    ) : GuideItem {
        /**
         * Derived on each read from the bean's name, so it tracks whatever the bean holds.
         */
        override val title: String
            get() = guideBean.name
    }

    companion object Defaults {
        /**
         * Default link entry pointing at the companion's url constant.
         */
        fun createHotGame() = LinkGuideItem("Hot Game", "", url)

        const val url = "https://h5.play.example"
    }
}
