/*
 * Opens the lucky-wind page and the inner page through MainBridge.startInnerPage, as a web page
 * does, and runs the page's rounds. Each round rains the current icon on a test timer, shows a tip
 * after a delay, and a tap on the tip starts the next round. The Rx computation scheduler is
 * replaced by a TestScheduler before each test and restored after it, so the rain's ticks come
 * only when a test advances time while the main looper runs the views. LuckyWindDataManager is one
 * shared instance, so its private fields are set by reflection to fix a round's starting state. A
 * lucky round asks the interstitial widget for an ad unless the page was opened with the force
 * flag.
 */
package com.lib.ads.luckwind

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.callback.EventCallback
import com.dorrifen.emojirain.EmojiRainLayout
import com.lib.ads.AdManager
import com.lib.ads.R
import com.quick.shortcut.act.AppInnerActActs
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import verygood.lib.web.js.JsBridgeHandler
import verygood.lib.web.js.JsCallbackResult
import verygood.lib.web.js.MainBridge
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Issue 11: the lucky-wind page and the inner page, reached as a web page reaches them. */
@RunWith(RobolectricTestRunner::class)
class LuckyWindJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * One instance for the whole process; state left by an earlier test or round carries over.
     */
    private val data = LuckyWindDataManager.getInstance()
    /** Drives the rain's timer. */
    private val ticks = TestScheduler()

    /**
     * Every computation-scheduler timer the rain starts now runs on [ticks], so nothing drops
     * until advanceTimeBy is called.
     */
    @Before
    fun useTestTimer() = RxJavaHooks.setOnComputationScheduler { ticks }

    @After
    fun resetTimer() = RxJavaHooks.reset()

    /** The intent MainBridge.startInnerPage starts for [cls]. */
    private fun innerPage(cls: Class<*>): Intent {
        // A bare host activity stands in for the web page; its handler accepts every event, and
        // the activity started by startInnerPage is read back from the host's shadow.
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val handler = object : JsBridgeHandler() {
            override fun handle(event: String?, result: JsCallbackResult?) = true
        }
        assertTrue(MainBridge(page, page, handler).startInnerPage(cls.name, null, null))
        return shadowOf(page).nextStartedActivity
    }

    /** One tick of the rain: the views it adds show the round's icon, fall past the bottom and go. */
    private fun assertRainsCurrentIcon(rain: EmojiRainLayout) {
        val added = mutableListOf<View>()
        val removed = mutableListOf<View>()
        rain.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { added += child }
            override fun onChildViewRemoved(parent: View, child: View) { removed += child }
        })
        // 400 ms of the test timer makes the rain add views; four seconds of the main looper then
        // lets their fall finish and removes them.
        ticks.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        looper.idleFor(Duration.ofSeconds(4))
        assertTrue(added.isNotEmpty())
        assertTrue(added.all { shadowOf((it as ImageView).drawable).createdFromResId == data.currentIcon })
        assertTrue(added.all { it.translationY > rain.height })
        assertEquals(added.toSet(), removed.toSet())
        assertEquals(0, rain.childCount)
    }

    @Test
    fun luckyWindRainsThenTipsAndTapStartsNextRound() {
        // Forces the first round, which shows the fixed opening tip instead of one from the file.
        LuckyWindDataManager::class.java.getDeclaredField("firstTime").apply { isAccessible = true }.set(data, true)
        val act = Robolectric.buildActivity(LuckyWindAct::class.java, innerPage(LuckyWindAct::class.java)).setup().get()
        val rain = act.findViewById<EmojiRainLayout>(R.id.group_emoji_container)
        val tips = act.findViewById<View>(R.id.fl_tips)
        val tvTips = act.findViewById<TextView>(R.id.tv_tips)
        assertRainsCurrentIcon(rain)
        // While the rain is falling the tip panel stays hidden.
        assertFalse(tips.isShown)

        // After another 1.5 seconds the tip shows, on a background of the round's colour.
        looper.idleFor(Duration.ofMillis(1500))
        assertTrue(tips.isShown)
        assertEquals(data.currentColor, (act.findViewById<View>(R.id.rl_tips_bg).background as ColorDrawable).color)
        assertEquals("Think about a question, touch me, and you'll get the answer.", tvTips.text.toString())

        // The tip file is read from assets to compare each round's text against the entry its
        // index names.
        val json = JSONArray(app.assets.open("lucky_tips.json").reader().readText())
        val tipIndex = LuckyWindDataManager::class.java.getDeclaredField("tipIndex").apply { isAccessible = true }
        // Five taps: each clears the tip, rains the new round's icon and then shows the tip at the
        // round's tipIndex.
        repeat(5) {
            tips.performClick()
            assertEquals("", tvTips.text.toString())
            assertRainsCurrentIcon(rain)
            looper.idleFor(Duration.ofMillis(1500))
            // Each index a round draws names a tip of the file, so the round does not keep the previous tip.
            val index = tipIndex.getInt(data)
            assertTrue("tip $index of ${json.length()}", index < json.length())
            assertEquals(json.getString(index), tvTips.text.toString())
            assertEquals(data.currentColor, (act.findViewById<View>(R.id.rl_tips_bg).background as ColorDrawable).color)
        }
    }

    @Test
    fun luckyRoundAsksForTheAdUnlessForced() {
        // Each onMessage from the widget is counted as a no-fill; one load gives exactly one after
        // the looper idles.
        var noFills = 0
        val widget = AdManager.getInterstitialWidget(app.getString(R.string.ad_id_lucky_wind))
        widget.load(app, object : EventCallback {
            override fun onMessage(msg: String) { noFills++ }
            override fun onTick() {}
            override fun shouldRemove() = false
        })
        looper.idle()
        assertEquals(1, noFills)

        // The force flag makes a lucky round show its tip without asking for an ad.
        val forced = innerPage(LuckyWindAct::class.java).putExtra("is_force_show_tips", true)
        var act: LuckyWindAct
        var tries = 0
        do {
            act = Robolectric.buildActivity(LuckyWindAct::class.java, forced).setup().get()
        } while (!data.isLucky && ++tries < 30)
        assertTrue(data.isLucky)
        looper.idleFor(Duration.ofSeconds(6))
        // Six seconds after the forced lucky round, the count is still 1: no ad was asked for.
        assertEquals(1, noFills)

        var luckyRounds = 0
        // Each tap starts a new, unforced round; the count must rise by one exactly when that
        // round is lucky. `tries` carries on from the loop above, so both loops together stop at
        // 60.
        while (luckyRounds == 0 && ++tries < 60) {
            val before = noFills
            act.findViewById<View>(R.id.fl_tips).performClick()
            val lucky = data.isLucky
            looper.idleFor(Duration.ofSeconds(6))
            assertEquals(before + if (lucky) 1 else 0, noFills)
            if (lucky) luckyRounds++
        }
        // A lucky unforced round was reached within the tries and asked for the ad once.
        assertEquals(1, luckyRounds)
    }

    @Test
    fun innerPageOpensWithItsLayout() {
        // The inner page's content root has its title as first child.
        val act = Robolectric.buildActivity(AppInnerActActs::class.java, innerPage(AppInnerActActs::class.java)).setup().get()
        val root = act.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals("App pages", (root.getChildAt(0) as TextView).text.toString())
        assertTrue(root.isShown)
    }
}
