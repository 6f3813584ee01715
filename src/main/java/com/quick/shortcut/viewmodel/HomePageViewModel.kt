/*
 * Builds the home screen's guide list from the hot-games JSON in remote config and exposes it as a
 * state flow. loadData parses that JSON into guide beans, converts them, and replaces the state
 * only when parsing yields entries.
 */
package com.quick.shortcut.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lib.framework.bean.RemoteGuideBean
import com.lib.utils.fromJson
import com.quick.shortcut.bean.GuideList
import com.quick.shortcut.bean.toGuideItem
import com.quick.shortcut.util.ShortcutRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomePageViewModel(val app: Application) : AndroidViewModel(app) {

    private val statePending = MutableStateFlow<GuideList>(GuideList(emptyList()))

    val state: StateFlow<GuideList> = statePending


    fun loadData() {
        viewModelScope.launch {
            val hotGames = ShortcutRemoteConfig.hotGames
            val remoteGuideBeans =
                hotGames.fromJson(Array<RemoteGuideBean>::class.java)
            // A null or empty parse leaves the previous list in place.
            if (remoteGuideBeans.isNullOrEmpty()) {
                return@launch
            }
            // The hot-game entry always comes first; null beans and beans whose conversion returns
            // null are dropped.
            val guideItems = mutableListOf<GuideList.GuideItem>(GuideList.createHotGame())
            guideItems.addAll(remoteGuideBeans.filterNotNull().map { bean ->
                bean.toGuideItem(app)
            }.filterNotNull())
            statePending.value = GuideList(guideItems)
        }
    }
}
