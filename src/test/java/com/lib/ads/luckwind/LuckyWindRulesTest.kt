/*
 * Checks the rules the lucky-wind page rests on: how LuckyWindDataManager picks the tip, icon,
 * colour and luck of a round, the ranges of RandomUtil, and that EmojiRainLayout stops and forgets
 * its emojis. The data manager is one shared instance whose private fields are written by
 * reflection to fix a case. Only the rain test installs a TestScheduler for the computation
 * scheduler; the hook is reset after every test.
 */
package com.lib.ads.luckwind

import android.os.Looper
import android.widget.ImageView
import com.dorrifen.emojirain.EmojiRainLayout
import com.dorrifen.emojirain.random.RandomUtil
import com.lib.ads.DrawableIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

/** Rules the lucky-wind page rests on: its data, the random ranges and the rain's stop. */
@RunWith(RobolectricTestRunner::class)
class LuckyWindRulesTest {
    private val data = LuckyWindDataManager.getInstance()

    /**
     * Writes a private field of the shared instance, so the value stays for later tests unless one
     * sets it again.
     */
    private fun set(name: String, value: Any) =
        LuckyWindDataManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(data, value)

    @After
    fun resetTimer() = RxJavaHooks.reset()

    @Test
    fun firstTipThenTipsByIndexWithFallback() {
        set("firstTime", true)
        data.randomize()
        // With firstTime set, randomize gives the fixed opening tip.
        assertEquals("Think about a question, touch me, and you'll get the answer.", data.tip)
        val tips = data.loadTips()
        assertTrue(tips.size > 1)
        set("tipIndex", 1)
        assertEquals(tips[1], data.tip)
        // An index past the end or below zero still gives the same tip that index 1 gave.
        for (outside in listOf(tips.size, -1)) {
            set("tipIndex", outside)
            assertEquals(tips[1], data.tip)
        }
    }

    @Test
    fun roundsUseEverySixIconsAndColours() {
        val icons = mutableSetOf<Int>()
        val colours = mutableSetOf<Int>()
        val lucky = mutableSetOf<Boolean>()
        repeat(400) {
            lucky += data.randomize()
            icons += data.currentIcon
            colours += data.currentColor
        }
        // The expected icons are the resource ids of the fields ic_lucky1 to ic_lucky6 of
        // DrawableIds.
        val all = with(DrawableIds::class.java) { (1..6).map { getField("ic_lucky$it").getInt(null) }.toSet() }
        assertEquals(all, icons)
        assertEquals(6, colours.size)
        assertEquals(setOf(true, false), lucky)
    }

    @Test
    fun randomUtilRanges() {
        // randomBetween(2, 5) stays in [2, 5); randomAround(10, 3) stays in [7, 13), centre minus
        // spread up to centre plus spread; randomGaussian is never negative.
        repeat(1000) {
            val between = RandomUtil.randomBetween(2f, 5f)
            assertTrue(between >= 2f && between < 5f)
            val around = RandomUtil.randomAround(10f, 3f)
            assertTrue(around >= 7f && around < 13f)
            assertTrue(RandomUtil.randomGaussian() >= 0.0)
        }
    }

    @Test
    fun rainStopsAndClearsItsEmojis() {
        val ticks = TestScheduler()
        RxJavaHooks.setOnComputationScheduler { ticks }
        val looper = shadowOf(Looper.getMainLooper())
        val rain = EmojiRainLayout(RuntimeEnvironment.getApplication())
        var added = 0
        rain.setOnHierarchyChangeListener(object : android.view.ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: android.view.View, child: android.view.View) {
                added++
                assertEquals(DrawableIds.ic_lucky2, shadowOf((child as ImageView).drawable).createdFromResId)
            }
            override fun onChildViewRemoved(parent: android.view.View, child: android.view.View) {}
        })
        rain.addEmoji(DrawableIds.ic_lucky2)
        rain.startDropping()
        ticks.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        // Tasks run one at a time until the first child appears, so the children are counted
        // before their fall removes them.
        while (added == 0 && !looper.isIdle) looper.runOneTask()
        assertTrue(rain.childCount in 1..4)
        // Stopping removes every child at once.
        rain.stopDropping()
        assertEquals(0, rain.childCount)
        val before = added
        // Two more seconds of timer add nothing once stopped.
        ticks.advanceTimeBy(2, TimeUnit.SECONDS)
        looper.idle()
        assertEquals(before, added)
        // The emojis are gone too: a new rain without one drops nothing.
        rain.startDropping()
        ticks.advanceTimeBy(2, TimeUnit.SECONDS)
        looper.idle()
        assertEquals(before, added)
    }
}
