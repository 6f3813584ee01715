/*
 * Lists a package's enabled, exported activities as selectable page beans and keeps the user's
 * pick. loadData checks the package name, then queries the package manager on an IO coroutine and
 * publishes the result through pages. selectPage stores the choice in a separate LiveData that
 * loading never touches.
 */
package com.quick.shortcut.viewmodel

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quick.shortcut.fragment.AppPageSelectDialogFg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.lib.log.Logger

class AppPageListViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Starts empty, so collectors see an empty list until the first load finishes.
     */
    private val pagesState = MutableStateFlow<List<AppPageSelectDialogFg.AppPageBean>>(emptyList())

    val pages: StateFlow<List<AppPageSelectDialogFg.AppPageBean>> = pagesState

    private val selectedPageState = MutableLiveData<AppPageSelectDialogFg.AppPageBean?>(null)

    val selectedPage: LiveData<AppPageSelectDialogFg.AppPageBean?> = selectedPageState

    /**
     * Blocking package manager lookup; loadData runs it on an IO coroutine. Every failure path
     * returns an empty list instead of throwing.
     */
    fun getExportedActivityList(context: Context, pkgName: String): List<AppPageSelectDialogFg.AppPageBean> {
        val pm = context.packageManager
        if (pm == null) {
            Logger.e("AppPageListViewModel", "getExportedActivityList1 failed pm=null")
            return emptyList()
        }
        try {
            // Without GET_ACTIVITIES the activities array stays null, and the next check would
            // return empty.
            val pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
            if (pkgInfo.activities == null) {
                Logger.e("AppPageListViewModel", "getExportedActivityList1 failed pm=null")
                return emptyList()
            }
            return pkgInfo.activities.asSequence()
                .filter {
                    // A disabled or unexported activity is dropped, so the list can be empty even
                    // for an installed app.
                    it.name != null && it.exported && it.enabled
                }
                .map { activityInfo ->
                    AppPageSelectDialogFg.AppPageBean(pkgName, activityInfo.name, activityInfo, pm)
                }
                .toList()
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("AppPageListViewModel", "getExportedActivityList $e")
        }
        // Reached only after NameNotFoundException, when no package has that name.
        return emptyList()
    }

    fun loadData(pkgName: String?): Boolean {
        Logger.d("AppPageListViewModel", "loadData=$pkgName")
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }
        // Returns true once the load is started, not when it finishes; results arrive later
        // through pages.
        viewModelScope.launch(Dispatchers.IO) {
            pagesState.value = getExportedActivityList(app, pkgName!!)
        }
        return true
    }

    fun selectPage(bean: AppPageSelectDialogFg.AppPageBean?) {
        // Passing null clears the selection.
        selectedPageState.value = bean
    }

}
