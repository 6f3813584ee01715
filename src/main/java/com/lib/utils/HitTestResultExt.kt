/*
 * True only for image or linked-image hit results whose extra, the image source, is non-empty.
 */
package com.lib.utils

import android.webkit.WebView

//是否命中网页中的图片
val WebView.HitTestResult.isImageHitResult: Boolean
    get() = when (type) {
        WebView.HitTestResult.IMAGE_TYPE,
        WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> !extra.isNullOrEmpty()
        else -> false
    }
