/*
 * Exercises the ad, banner, remote config, update, file scan and analytics helpers under
 * Robolectric. It checks what each reports back through callbacks, logs and return values. Tests
 * build a resumed Activity where they need one, and idle the main looper so posted work finishes
 * before asserting. Several checks read messages from ShadowLog.
 */
package com.lib

import android.app.Activity
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import app.analytics.AnalyticsMgr
import app.callback.EventCallback
import com.lib.ads.AdManager
import com.lib.ads.AdsConfig
import com.lib.ads.AppOpenAdManager
import com.lib.ads.banner.AutoLoadBannerAdContainer
import com.lib.ads.reward.RewardADWidget
import com.lib.file.FileScanner
import com.lib.firebase.config.BaseRemoteConfigHelperDiscoverList
import com.lib.firebase.config.BaseRemoteConfigHelperGuideList
import com.lib.firebase.config.RemoteConfigMgr
import com.lib.log.Logger
import com.lib.update.AppUpdateManager
import com.lib.update.BaseAppUpdateStrategy
import com.lib.update.UpdateGuideStore
import com.quick.shortcut.maker.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystem
import java.io.File
import java.nio.file.Files
import com.google.android.gms.ads.R as AdsR

/** The app's own libraries, used the way their public calls are meant to be. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {

    /**
     * setup drives the Activity through create, start and resume, so it is ready to host views and
     * ads.
     */
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Runs everything queued on the main looper, such as posted load results.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun adsLoadThroughTheStandInAndReportTheirFailure() {
        val act = activity()
        val interstitial = AdManager.getInterstitialWidget("unit-1")
        // Widgets are cached per unit id: the same id returns the same object, and another id
        // returns a new one.
        assertSame(interstitial, AdManager.getInterstitialWidget("unit-1"))
        assertNotSame(interstitial, AdManager.getInterstitialWidget("unit-2"))
        val reward = AdManager.getRewardWidget("unit-1")
        assertSame(reward, AdManager.getRewardWidget("unit-1"))

        val heard = mutableListOf<String>()
        val listener = object : EventCallback {
            override fun onMessage(msg: String) { heard += msg }
            override fun onTick() { heard += "loaded" }
        }
        interstitial.load(act, listener)
        reward.loadAd(act, listener)
        idleMain()
        // Both loads fail and report "No fill." through onMessage; onTick is never called.
        assertEquals(listOf("No fill.", "No fill."), heard)
        assertFalse(interstitial.isAdCached())
        // With nothing cached, show returns false and reports its reason as the last message.
        assertFalse(interstitial.show(act, listener))
        assertEquals("no loaded ads to show", heard.last())
        var reason: RewardADWidget.CompletedReason? = null
        reward.show(act, object : RewardADWidget.RewardCallback {
            override fun onCompleted(reason_: RewardADWidget.CompletedReason) { reason = reason_ }
        })
        // The reward show completes synchronously with LOAD_ERROR, since its load failed.
        assertEquals(RewardADWidget.CompletedReason.LOAD_ERROR, reason)

        // Idled first, so the check below sees only what loadAd queues; with ads disabled it
        // queues nothing.
        idleMain()
        AppOpenAdManager(act.application, object : AdsConfig { override fun isEnabled() = false }).loadAd()
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun bannerLoadsOnAttachAndHidesWithTheKeyboard() {
        // ShadowLog only sees the banner's messages while Logger writes them.
        Logger.setEnabled(true)
        val act = activity()
        fun banner(id: String?, size: String?) = AutoLoadBannerAdContainer(act, Robolectric.buildAttributeSet().apply {
            id?.let { addAttribute(AdsR.attr.adUnitId, it) }
            size?.let { addAttribute(AdsR.attr.adSize, it) }
        }.build())
        val root = FrameLayout(act)
        act.setContentView(root)
        // Three banners: one with a unit and a size, one without a unit, and one whose size
        // attribute yields no size. The log checks below expect exactly one matching line for
        // each.
        val shown = banner("unit-banner", "AD_SIZE_ADAPTIVE")
        root.addView(shown)
        root.addView(banner(null, "AD_SIZE_ADAPTIVE"))
        root.addView(banner("unit-banner", "AD_SIZE_LAND_HALF_1"))
        idleMain()
        val logs = ShadowLog.getLogsForTag("AutoLoadBannerAdContainer").map { it.msg }
        assertEquals(1, logs.count { it.startsWith("bannerAdView onAdFailedToLoad code=3") })
        assertEquals(1, logs.count { it.startsWith("loadAndShow failed adId=null") })
        assertEquals(1, logs.count { it.startsWith("loadAndShow failed adSize=null") })
        // The banner whose load failed holds no ad view.
        assertEquals(0, shown.childCount)

        // The keyboard takes the lower half of a window twice the visible frame's height, then closes.
        val decor = act.window.decorView
        decor.layout(0, 0, decor.width, decor.height * 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, shown.visibility)
        // decor.height is now the doubled value, so halving it gives back the first height, for
        // example 800 to 1600 and back to 800, and the banner shows again.
        decor.layout(0, 0, decor.width, decor.height / 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, shown.visibility)
    }

    @Test
    fun remoteConfigKeepsItsXmlDefaultsAfterTheFailedFetch() {
        // Loads the defaults from XML; idling lets the fetch fail before the values are read.
        RemoteConfigMgr.init(R.xml.remote_config_defaults)
        idleMain()
        assertEquals("[]", BaseRemoteConfigHelperDiscoverList())
        assertEquals("[]", BaseRemoteConfigHelperGuideList())
        // The XML default for hotGames survives the failed fetch, while both list helpers give
        // "[]".
        assertTrue(RemoteConfigMgr.remoteConfig.getString("hotGames").startsWith("[{"))
    }

    @Test
    fun updateStrategyIsPickedByNumberAndOnlyItsResultIsConsumed() {
        val act = activity()
        val store = UpdateGuideStore(act)
        val known = BaseAppUpdateStrategy.AlwaysStrategy(act)
        // Checks strategies 0, 1, 2, 3 and 7 against the same store, with a new manager for each.
        fun checks() = listOf(0L, 1L, 2L, 3L, 7L).map { AppUpdateManager(act, it).checkAndGuideVersionUpdate(act) }
        try {
            known.setCheckedNewVersionCode(42)
            store.setUpdateVersion(42)
            store.setUpdateTime(ShadowSystem.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS)
            // The stored update version equals the checked 42 and is two days old: only strategies
            // 1 and 2 guide.
            assertEquals(listOf(false, true, true, false, false), checks())
            store.setUpdateVersion(41)
            store.setUpdateTime(ShadowSystem.currentTimeMillis())
            // Stored version 41, stored now: strategies 0, 2 and 7 guide. Strategy 2 guides in
            // both setups and 3 in neither.
            assertEquals(listOf(true, false, true, false, true), checks())
        } finally {
            // Puts the checked version back to 0, so the value set here does not carry into other
            // tests.
            known.setCheckedNewVersionCode(0)
        }
        val manager = AppUpdateManager(act, 0)
        // Only request code 1000 is taken as the manager's result, here even when cancelled.
        assertTrue(manager.onActivityResult(1000, Activity.RESULT_CANCELED, null))
        assertFalse(manager.onActivityResult(1001, Activity.RESULT_OK, null))
    }

    class Found(val file: File) : FileScanner.ScanItem {
        /**
         * Keyed by file name, so same-named files in different folders collide and the later one
         * counts as a duplicate.
         */
        override fun getKey(): String = file.name
    }

    @Test
    fun fileScanWalksTheMountedRootBreadthFirstAndStopsOnCancel() = runBlocking {
        val root = Files.createTempDirectory("sdcard").toFile()
        for (path in listOf("top.txt", "a/mid.txt", "z/top.txt", "z/y/deep.txt")) {
            File(root, path).apply { parentFile!!.mkdirs() }.writeText(path)
        }
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        val scanner = FileScanner<Found>()
        val events = mutableListOf<String>()
        var cancelAfter = Int.MAX_VALUE
        var finished: List<Any>? = null
        val listener = object : FileScanner.ScanListener<Found> {
            override suspend fun onScanStart() {}
            override suspend fun getItems() = listOf("old1", "old2", "old3").map { Found(File(it)) }
            override suspend fun onCheckFile(oldFile: Found, index: Int): Boolean {
                events += "check ${oldFile.getKey()}@$index"
                // true only for old2. The expected indices 0, 1, 1 and the old count 2 fit old2
                // being taken out of the list, leaving old1 and old3.
                return oldFile.getKey() == "old2"
            }
            override suspend fun onFileVisit(file: File) {}
            override suspend fun toItem(file: File) = Found(file)
            override suspend fun onNewFile(file: Found, count: Int, oldIndex: Int) {
                events += "new ${file.getKey()} $count $oldIndex"
                // Cancelling from inside the callback is how the second run stops after its first
                // new file.
                if (count >= cancelAfter) scanner.cancel()
            }
            override suspend fun handleDuplicate(file: Found) {
                events += "duplicate ${file.file.relativeTo(root)}"
            }
            override suspend fun onScanFinished(isCanceled: Boolean, newFiles: Map<String, Found>,
                                                duplicateFiles: Map<String, Found>, oldCount: Int, costTime: Long) {
                finished = listOf(isCanceled, newFiles.keys.sorted(), duplicateFiles.keys, oldCount)
            }
        }
        scanner.startScanByBlock(listener)
        assertEquals(listOf("check old1@0", "check old2@1", "check old3@1"), events.take(3))
        // Breadth first: top.txt at the root, then mid.txt from a/, then deep.txt two levels down.
        // The count rises 1, 2, 3, and the duplicate z/top.txt is not counted.
        assertEquals(listOf("new top.txt 1 2", "new mid.txt 2 2", "new deep.txt 3 2"), events.filter { it.startsWith("new") })
        assertEquals(listOf("duplicate z/top.txt"), events.filter { it.startsWith("duplicate") })
        // Finished uncancelled, with three new keys, the duplicate's key and two old items.
        assertEquals(listOf(false, listOf("deep.txt", "mid.txt", "top.txt"), setOf("top.txt"), 2), finished)

        events.clear()
        cancelAfter = 1
        scanner.startScanByBlock(listener)
        // The reused scanner starts from scratch: after the cancel only top.txt is new, and no
        // duplicate was reached.
        assertEquals(listOf("new top.txt 1 2"), events.filter { it.startsWith("new") })
        assertEquals(listOf(true, listOf("top.txt"), emptySet<String>(), 2), finished)
    }

    @Test
    fun analyticsEventsReachFirebase() {
        AnalyticsMgr.logEventWithValue("lib_value", "v1")
        // The entry with an empty key is dropped from the logged parameters.
        AnalyticsMgr.logEventWithParams("lib_params", mapOf("" to "dropped", "level" to 3))
        AnalyticsMgr.logScreenView("Home")
        AnalyticsMgr.logScreenView("Apps", "AppFg")
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertEquals(listOf("lib_value main=v1", "lib_params level=3", "screen_view screen_name=Home"), logged.take(3))
        // The fourth line is checked by its parts, since the order of its two parameters is not
        // asserted.
        assertTrue(logged[3].startsWith("screen_view ") && "screen_name=Apps" in logged[3] && "screen_class=AppFg" in logged[3])
    }
}
