/*
 * Lets activities request runtime permissions through one multiple-permission launcher that is
 * registered when the activity is built. Each result map goes to whatever callback is in
 * permissionCallback when the result arrives. It also provides a private preferences file for each
 * class.
 */
package com.lib.activity

import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lib.log.Logger

open class BaseActivity : AppCompatActivity() {
    // 权限申请结果回调
    var permissionCallback: ActivityResultCallback<Map<String, Boolean>>? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires. Every requestPermission call reuses this one launcher.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        // 这里执行“最近一次设置的回调”
        permissionCallback?.onActivityResult(result)
        Logger.i("vzBaseActivity", "permissionLauncher.registerForActivityResult $result")
    }

    /**
     * 按类名区分的私有 SharedPreferences
     */
    val privateSP: SharedPreferences by lazy {
        // The file name is the runtime subclass's simple name, so each subclass gets its own file
        // and instances of one subclass share it.
        getSharedPreferences(javaClass.simpleName, MODE_PRIVATE)
    }

    fun hasPermission(permission:String):Boolean = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * 对外“发起权限申请”的入口
     */
    fun requestPermission(permissions: Array<String>) {
        permissionLauncher.launch(permissions)
    }

    /**
     * 在 Activity.onDestroy 里兜底，避免残留引用。
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionCallback = null
    }
}
