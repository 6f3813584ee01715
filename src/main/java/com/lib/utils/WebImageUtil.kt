/*
 * Saves the image under a WebView hit test to the album as PNG. saveWebImageToAlbum first checks
 * that the hit is an image. It then fetches the extra through Glide when it is a URL, or decodes
 * it as base64, optionally with a data-URI prefix. If either path yields no bitmap, it returns
 * null.
 */
package com.lib.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.webkit.URLUtil
import android.webkit.WebView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.log.Logger
import java.io.File

//解析网页图片
object WebImageUtil {
    private fun downloadBitmap(context: Context, url: String): Bitmap? {
        return try {
            // get blocks until Glide finishes, and Glide rejects this on the main thread.
            // Int.MIN_VALUE is Glide's original-size value, so dimensions are kept.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                .get()
        } catch (e: Exception) {
            Logger.error("ImgUtil", "downloadImg2Bmp $url", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    private fun decodeBase64Bitmap(data: String?): Bitmap? {
        if (data.isNullOrEmpty())
            return null
        return try {
            // Keeps the text after the first comma: "data:image/png;base64,AAAA" becomes "AAAA",
            // while plain base64 passes through.
            val str = if (data.contains(",")) data.split(",")[1] else data
            val d = Base64.decode(str, Base64.NO_WRAP)
            // Bytes that are not an image make BitmapFactory return null rather than throw.
            BitmapFactory.decodeByteArray(d, 0, d.size)
        } catch (e: Exception) {
            Logger.error("ImgUtil", "downloadImg2Bmp $data", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun saveWebImageToAlbum(activity: Activity, result: WebView.HitTestResult): File? {
        Logger.info("ImgUtil", "webData2Album0")
        if (result.isImageHitResult) {
            Logger.info("ImgUtil", "webData2Album1.1")
            val data = result.extra
            if (!data.isNullOrEmpty()) {
                val isUrl = URLUtil.isValidUrl(data)
                Logger.info("ImgUtil", "webData2Album1.2 isUrl=${isUrl}")
                val bmp = when {
                    isUrl -> downloadBitmap(activity, data)
                    else -> decodeBase64Bitmap(data)
                }
                Logger.info("ImgUtil", "webData2Album2 bmp=${bmp}")
                // Returns the file written by ImageUtils, or null when no bitmap was produced.
                return bmp?.let {
                    ImageUtils.save2Album(
                        it,
                        Bitmap.CompressFormat.PNG
                    )
                }
            }
        }
        return null
    }
}
