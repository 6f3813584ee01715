/*
 * Converts a RemoteGuideBean into a remote guide item, preferring a bundled asset image over the
 * remote image URL, else leaving the Uri null.
 */
package com.quick.shortcut.bean

import android.content.Context
import android.net.Uri
import app.widget.parseAssetUriIfExists
import com.lib.framework.bean.RemoteGuideBean

fun RemoteGuideBean.toGuideItem(context: Context): GuideList.RemoteGuideItem {
    var uri = context.assets.parseAssetUriIfExists(imgLocalUrl)
    if (uri == null) {
        uri = imgUrl?.let { Uri.parse(it) }
    }
    return GuideList.RemoteGuideItem(this, uri)
}
