/*
 * Helpers for answering H5 requests from bundled assets: one checks that the assets hold a URI's
 * page, one picks a response content type, and one limits which hosts qualify.
 */
package verygood.lib.web

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.widget.parseAssetUriIfExists
import com.lib.log.Logger

private const val TAG = "WebWidget"

fun isLocalH5Valid(uri: Uri, context: Context): Boolean {
    val ver = uri.getQueryParameter("ver").orEmpty()
    val path = if (ver.isNotBlank()) {
        "file:///android_asset/h5/$ver"
    } else {
        "file:///android_asset/h5" + uri.path
    }
    val ret = context.assets.parseAssetUriIfExists(path) != null
    Logger.d(TAG, "checkLocalH5VersionIsValid ret=$ret, path=$path")
    return ret
}

fun getMimeType(uri: Uri): String {
    val url: String = uri.toString()
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    // fix json type
    if (extension == "json") {
        return "application/json"
    }
    return if (extension.isNullOrBlank() || extension == "null"){
        "*/*"
    } else {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }
}

fun isSupportedHost(uri: Uri): Boolean {
    // True when either word is the host's domain name, e.g. "cdn.supermaria.com". A null host gives false.
    return uri.host?.split('.')?.dropLast(1)?.lastOrNull()?.matches("(supermaria|supergogame)".toRegex()) == true
}
