/*
 * Checks whether a file URI under /android_asset/ names an existing asset by listing its parent
 * folder.
 */
package app.widget

import android.content.res.AssetManager
import android.net.Uri
import android.text.TextUtils
import java.io.File

fun AssetManager.isAssetExists(uri: Uri): Boolean {
    if ("file" == uri.scheme) {
        val path: String? = uri.path
        if (path?.startsWith("/android_asset/") == true) {
            // Cutting the 15-character prefix turns /android_asset/img/a.png into img/a.png, so
            // a.png is looked up in folder img. A top-level file has no parent, so the root "" is
            // listed.
            val fn: String = path.substring(15)
            val file = File(fn)
            val name = file.name
            if (TextUtils.isEmpty(name)) {
                return false
            }
            var parent = file.parent ?: ""
            if (parent.startsWith("/")) {
                parent = parent.substring(1)
            }
            val list = list(parent)
            return list?.contains(name) ?: false
        }
    }
    return false
}

/**
 * parse asset uri if exists
 */
fun AssetManager.parseAssetUriIfExists(uriString: String?): Uri? {
    val uri = uriString?.let { Uri.parse(it) }
    return if (uri != null && isAssetExists(uri)) uri else null
}
