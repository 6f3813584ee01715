/*
 * Exercises the JavaScript bridges that a game page registers on its WebView, calling their
 * methods as page script would. Each test checks both the app's reaction and the answer sent back
 * through callbackFromNative. A test opens a game page through the shared launcher path and
 * fetches a bridge by its registered name from the shadow WebView. It then idles the main looper
 * so that posted work and callbacks run before lastAnswer is read. The last test moves two pages
 * through their lifecycles to show that CocosBridgeManager sends calls to whichever game page is
 * resumed, and gives fallbacks once none remains.
 */
package verygood.lib.web.js

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.view.View
import com.google.android.gms.ads.LoadAdError
import com.quick.shortcut.act.MainActivity
import com.quick.shortcut.act.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import verygood.lib.web.GameWebActivity
import verygood.lib.web.R
import verygood.lib.web.idleMain
import verygood.lib.web.lastAnswer
import verygood.lib.web.openPage
import verygood.lib.web.pageController
import verygood.lib.web.webOf
import java.time.Duration

/** What a game page asks of the app through its bridges, as the page's JavaScript calls them. */
@RunWith(RobolectricTestRunner::class)
class BridgeJobsTest {

    private fun openGame() = openPage(GameWebActivity::class.java) {
        GameWebActivity.start(it, Uri.parse("https://games.example.com/puzzle/index.html"), "Games")
    }

    @Test
    fun mainBridgeAnswersThePageAndActsOnIt() {
        val game = openGame()
        val web = webOf(game)
        val main = shadowOf(web).getJavascriptInterface("MainBridge") as MainBridge
        assertEquals(1, main.getJsVersion())
        assertEquals(1, main.getAppVersion())
        assertEquals("com.quick.shortcut.maker", main.getPkgName())
        // The review request runs through the main looper; after idling, the count it keeps has
        // risen to 1.
        main.tryReview()
        idleMain()
        assertEquals(1, main.getReviewedCount())

        // showBackButton hides or shows the back icon, then answers under the given callback id
        // with result 1 and the flag as a string in params.
        main.showBackButton(false, "b1")
        idleMain()
        assertEquals(View.GONE, game.findViewById<View>(R.id.ic_back).visibility)
        val (id, answer) = lastAnswer(web)
        assertEquals("b1", id)
        assertEquals(1, answer.getInt("result"))
        assertEquals("false", answer.getJSONArray("params").getString(0))
        main.showBackButton(true, "b2")
        idleMain()
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.ic_back).visibility)

        // startInnerPage takes a class name within the app, and startPage takes a package and a
        // class; both should return true and start that activity.
        assertTrue(main.startInnerPage(MainActivity::class.java.name, null, null))
        assertEquals(MainActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        assertTrue(main.startPage(game.packageName, MainActivity::class.java.name, null, null))
        assertEquals(MainActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)

        main.vibrate(40)
        val vibrator = shadowOf(game.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // The vibration may be recorded later, so the test waits until the shadow vibrator holds
        // 40 ms.
        waitUntil { vibrator.milliseconds == 40L }
        assertEquals(40L, vibrator.milliseconds)

        main.requestPageOrientation(0, false)
        assertEquals(0, main.getPageOrientation())
        // getUid must give a non-empty id, and the same id on a second call.
        val uid = main.getUid()
        assertTrue(uid.isNotEmpty())
        assertEquals(uid, main.getUid())
        main.finishPage()
        assertTrue(game.isFinishing)
    }

    @Test
    fun adsBridgeAnswersEachAdCallWithItsResultCode() {
        val web = webOf(openGame())
        val ads = shadowOf(web).getJavascriptInterface("GGBridge") as AdsBridge
        // Runs one ad call, idles so its answer is posted, and returns the result code and message
        // from the last callback.
        fun answer(call: () -> Unit): Pair<Int, String> {
            call()
            idleMain()
            return lastAnswer(web).second.let { it.getInt("result") to it.getString("msg") }
        }
        // A blank or null unit id is refused with -2 and an empty message. A real unit id with
        // nothing to load fails with -1 and the load error's message, and showing before a load
        // answers -1.
        assertEquals(-2 to "", answer { ads.loadInterstitial(" ", "a") })
        assertEquals(-1 to "No fill.", answer { ads.loadInterstitial("unit-i", "a") })
        assertEquals(-1 to "no loaded ads to show", answer { ads.showInterstitial("unit-i", "a") })
        assertEquals(-2 to "", answer { ads.loadReward(null, "a") })
        assertEquals(-1 to "No fill.", answer { ads.loadReward("unit-r", "a") })
        assertEquals(-1 to "", answer { ads.showReward("unit-r", "a") })

        // The network stays silent past the page's timeout: the stand-in's pending no-fill is dropped.
        ads.loadReward("unit-r", "t", 3000)
        val looper = shadowOf(Looper.getMainLooper())
        // runOneTask runs only the load itself. The next queued message is the pending failure,
        // whose callback class is nested in LoadAdError, and removing it leaves the load without
        // an answer.
        looper.runOneTask()
        val noFill = ReflectionHelpers.getField<Message>(Looper.getMainLooper().queue, "mMessages")
        assertTrue(noFill.callback.javaClass.name.startsWith(LoadAdError::class.java.name))
        noFill.target.removeCallbacks(noFill.callback)
        // Idling past 3000 ms, the timeout given to loadReward, must produce the answer under id t
        // with result -3.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals("t" to -3, lastAnswer(web).let { it.first to it.second.getInt("result") })
    }

    @Test
    fun analyticsBridgeEventsReachAnalytics() {
        val analytics = shadowOf(webOf(openGame())).getJavascriptInterface("AnalyticsBridge") as AnalyticsBridge
        // With no value, event logs main as empty; one value is logged as main=value, and further
        // arguments are taken as key-value pairs. eventJson logs each field of the JSON object.
        analytics.event("js_open")
        analytics.event("js_level", "3")
        analytics.event("js_win", "level", "3")
        analytics.event("js_pair", "a", "1", "b", "2")
        analytics.eventJson("js_json", "{\"k\":\"v\"}")
        // A blank name logs nothing: the filter also keeps blank messages, yet the count stays at
        // five.
        analytics.event(" ")
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("js_") || it.isBlank() }
        assertEquals(5, logged.size)
        assertEquals(listOf("js_open main=", "js_level main=3", "js_win level=3"), logged.take(3))
        // The two pairs may appear in either order, so the test only checks that each one is
        // present.
        assertTrue(logged[3].startsWith("js_pair ") && "a=1" in logged[3] && "b=2" in logged[3])
        assertEquals("js_json k=v", logged[4])
    }

    @Test
    fun cocosBridgeManagerDispatchesToTheFrontGamePagesBridges() {
        val start: (Activity) -> Unit = {
            GameWebActivity.start(it, Uri.parse("https://games.example.com/puzzle/index.html"), "Games")
        }
        val ctl = pageController(GameWebActivity::class.java, start)
        val game = ctl.get()
        // The first page is paused and a second one opened, so the call without a page reaches
        // only the second page's bridge.
        ctl.pause()
        val over = pageController(GameWebActivity::class.java, start)
        CocosBridgeManager.callReturnVoid("MainBridge", "showBackButton", "[false,\"c0\"]")
        idleMain()
        assertEquals(View.GONE, over.get().findViewById<View>(R.id.ic_back).visibility)
        over.pause()
        // Resuming the first page before the second is destroyed hands dispatch back, and the
        // first page's icon was never touched.
        ctl.resume()
        over.stop().destroy()
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.ic_back).visibility)
        assertEquals(game.packageName, CocosBridgeManager.callReturnString("MainBridge", "getPkgName", null))
        assertEquals(1, CocosBridgeManager.callReturnInt("MainBridge", "getJsVersion", "[]"))
        // The load call goes out with an empty unit id, so the first page's WebView answers under
        // id c1 with -2.
        assertTrue(CocosBridgeManager.callReturnBool("GGBridge", "loadInterstitial", "[\"\",\"c1\"]"))
        idleMain()
        assertEquals("c1" to -2, lastAnswer(webOf(game)).let { it.first to it.second.getInt("result") })
        CocosBridgeManager.callReturnVoid("MainBridge", "showBackButton", "[false,\"c2\"]")
        idleMain()
        assertEquals(View.GONE, game.findViewById<View>(R.id.ic_back).visibility)

        // With every game page destroyed, string calls fall back to null.
        ctl.pause().stop().destroy()
        assertNull(CocosBridgeManager.callReturnString("MainBridge", "getPkgName", null))
    }
}
