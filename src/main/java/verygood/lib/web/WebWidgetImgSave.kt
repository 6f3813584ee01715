/*
 * Adds long-press image saving to a WebView. Construction installs the listener, and a long press
 * on an image shows a one-item popup. Choosing that item first asks for storage permission on
 * Android 10 and below when it is missing, otherwise it saves at once. Saving runs on the IO
 * dispatcher behind a loading dialog, then hides the dialog and shows a success or failure toast
 * on the main thread.
 */
package verygood.lib.web

import android.Manifest
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultCallback

import app.analytics.AnalyticsMgr
import app.widget.LoadingDialogFragment

import com.lib.activity.BaseActivity
import com.lib.utils.ListPopupUtil
import com.lib.utils.ToastUtil
import com.lib.utils.WebImageUtil
import com.lib.utils.isImageHitResult
import com.lib.utils.setDimBackground

import com.lib.log.Logger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebWidgetImgSave(private val activity: BaseActivity, private val web: WebView) {
    init {
        web.setOnLongClickListener { handleLongClick(it) }
    }

    private fun handleLongClick(v: View): Boolean {
        Logger.info("vzWidgetImgSaveForWeb", "setOnLongClickListener1")

        val result = web.hitTestResult
        // Returning false for targets that are not images lets the WebView's default long-press
        // handling continue.
        if (!result.isImageHitResult) {
            return false
        }
        val mPopupWindow =
            ListPopupUtil.createPopupWindow(activity, web, listOf(activity.getString(R.string.save_img)))
        // 显示弹窗的回调
        mPopupWindow.setOnItemClickListener { _, _, _, _ ->
            Logger.info("vzWidgetImgSaveForWeb", "setOnItemClickListener")
            mPopupWindow.dismiss()
            AnalyticsMgr.logEvent("CLICK_WEB_LONG_PRESS_SAVE_IMG")
            //判断是否是AndroidQ
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && !activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                // The callback is set before the request so the result comes back with the hit
                // result captured here.
                activity.permissionCallback = ActivityResultCallback { onPermissionResult(result, it) }
                activity.requestPermission(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            } else {
                saveImage(result)
            }
        }
        mPopupWindow.show()
        mPopupWindow.setDimBackground()

        return true
    }

    private fun onPermissionResult(result: WebView.HitTestResult, permissions: Map<String, Any?>) {
        Logger.info("vzWidgetImgSaveForWeb", "RequestMultiplePermissions permissions=$permissions")
        // Only the write grant decides; a missing or non-Boolean entry counts as denied.
        if (true == (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] as? Boolean)) {
            saveImage(result)
        } else {
            ToastUtil.showToastRes(activity, R.string.failed_save_img_by_permission)
        }
    }

    private fun saveImage(result: WebView.HitTestResult) {
        val loadingDialog = LoadingDialogFragment()
        loadingDialog.showLoading(activity.supportFragmentManager)
        // GlobalScope ties the job to no lifecycle, so it keeps running even if the activity
        // finishes first.
        GlobalScope.launch(Dispatchers.IO) {
            val extra = result.extra
            val start = System.currentTimeMillis()
            val file: File? = WebImageUtil.saveWebImageToAlbum(activity, result)
            val resultTips: String = if (file != null && file.exists()) {
                activity.getString(R.string.success_save_img, file.path)
            } else {
                activity.getString(R.string.failed_save_img)
            }

            // 加载框至少显示600毫秒
            val duration = (System.currentTimeMillis() - start)
            // Keeps the dialog up for at least 600 ms; for example, a 150 ms save waits 450 ms
            // more. The logged duration is the save time before this wait.
            if (duration < 600) {
                delay(600 - duration)
            }
            Logger.info(
                "vzWidgetImgSaveForWeb",
                "saveImageToGallery2 resultTips=$resultTips; extra=$extra duration=$duration"
            )

            // Hiding the dialog and showing the toast are switched to the main thread.
            withContext(Dispatchers.Main) {
                loadingDialog.hideLoading()
                ToastUtil.showToast(activity, resultTips)
            }
        }
    }
}
