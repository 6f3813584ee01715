/*
 * Robolectric checks of the update strategies, of the update manager's listener and of the
 * callback dispatcher. Strategies are asked whether to check and whether to guide against a store
 * whose update time is set two days back. The listener, read from the manager by reflection,
 * stores a version only when its prompt reports a start, and prompts no more once that version is
 * stored or the activity has finished. The dispatcher keeps a callback after an event only when
 * that callback's shouldRemove returns false. The checked version is reset at the end so the
 * store's state does not reach other tests.
 */
package com.lib

import android.app.Activity
import android.text.format.DateUtils
import app.callback.CallbackDispatcher
import app.callback.EventCallback
import com.lib.update.AppUpdateManager
import com.lib.update.BaseAppUpdateStrategy
import com.lib.update.UpdateGuideStore
import com.lib.update.UpdateListener
import com.lib.update.UpdatePrompt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystem
import org.robolectric.util.ReflectionHelpers

/** The rules the update and ad libraries rest on. */
@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {

    @Test
    fun strategiesGuideOnlyAKnownNewVersionAndAGuideCountsOnceShown() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val versionChange = BaseAppUpdateStrategy.VersionChangeStrategy(act)
        val daily = BaseAppUpdateStrategy.DailyStrategy(act)
        val strategies = listOf(versionChange, daily, BaseAppUpdateStrategy.AlwaysStrategy(act), BaseAppUpdateStrategy.NeverStrategy(act))
        val store = UpdateGuideStore(act)
        // Two days back lets the daily strategy both check and guide; setting the time to now
        // turns both off, as the later steps show.
        val twoDaysAgo = ShadowSystem.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS
        store.setUpdateTime(twoDaysAgo)
        try {
            // The order is version change, daily, always, never: the version-change strategy asks
            // for a check but guides nobody while no new version is known.
            assertEquals(listOf(true, true, true, false), strategies.map { it.shouldCheck() })
            assertEquals(listOf(false, false, true, false), strategies.map { it.shouldGuide() })

            // The store's answer arrives through the manager's listener (Play is absent here).
            val listener = ReflectionHelpers.getField<UpdateListener>(AppUpdateManager(act, 0), "listener")
            val shown = mutableListOf<Int>()
            // The prompt records the type it was shown with and returns [starts] as its answer to
            // whether the guide started.
            fun prompt(starts: Boolean) = UpdatePrompt { _, type -> shown += type; starts }
            // A prompt that does not start leaves the stored version at 0, so a guide the user did
            // not take is not counted.
            listener.onUpdateCheck(42, prompt(false))
            assertEquals(0, store.updateVersion)
            listener.onUpdateCheck(42, prompt(true))
            assertEquals(42, store.updateVersion)
            // The same version again shows no prompt, so only the first two calls reach `shown`,
            // each with type 0.
            listener.onUpdateCheck(42, prompt(true))
            assertEquals(listOf(0, 0), shown)
            // Once a version is stored, the version-change strategy no longer asks for a check.
            assertFalse(versionChange.shouldCheck())

            store.setUpdateTime(ShadowSystem.currentTimeMillis())
            assertFalse(daily.shouldCheck() || daily.shouldGuide())
            store.setUpdateTime(twoDaysAgo)
            assertTrue(daily.shouldCheck() && daily.shouldGuide())

            // After the activity finishes, even a newer version, 43, shows no prompt.
            act.finish()
            listener.onUpdateCheck(43, prompt(true))
            assertEquals(listOf(0, 0), shown)
        } finally {
            // Clears the stored version so later tests start without one.
            versionChange.setCheckedNewVersionCode(0)
        }
    }

    @Test
    fun callbackDispatcherDropsOneShotCallbacksAfterTheirFirstEvent() {
        val heard = mutableListOf<String>()
        val dispatcher = CallbackDispatcher()
        dispatcher.register(object : EventCallback {
            override fun onMessage(msg: String) { heard += "once:$msg" }
            override fun onTick() { heard += "once:tick" }
        })
        dispatcher.register(object : EventCallback {
            override fun onMessage(msg: String) { heard += "kept:$msg" }
            override fun onTick() { heard += "kept:tick" }
            override fun shouldRemove() = false
        })
        dispatcher.dispatchMessage("No fill.")
        dispatcher.dispatchTick()
        assertEquals(listOf("once:No fill.", "kept:No fill.", "kept:tick"), heard)
    }
}
