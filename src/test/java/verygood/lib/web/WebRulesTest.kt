/*
 * Pins down the routing, host, MIME, offline and bridge rules that the web pages rest on, mostly
 * by calling the WebView's clients and the package-level helpers directly. Link and new-window
 * routing are checked on a game page opened with openGame, then contrasted with the wallpaper
 * page, which keeps links inside itself. The helpers isSupportedHost, getMimeType and
 * isLocalH5Valid are checked against chosen URLs and against files added with addAssets.
 * CocosBridgeManager and JsCallbackResult are checked for their fallback values and quoting. The
 * last test forces SDK_INT to Q and restores it in a finally block, so later tests in the same JVM
 * see the real value.
 */
package verygood.lib.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Message
import android.provider.MediaStore
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebView.HitTestResult
import com.quick.shortcut.act.WallpaperHomeAct
import com.quick.shortcut.act.waitUntil
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import verygood.lib.web.js.CocosBridgeManager
import verygood.lib.web.js.JsCallbackResult
import verygood.lib.web.js.evaluateCallback

/** The rules the web pages and their bridges rest on. */
@RunWith(RobolectricTestRunner::class)
class WebRulesTest {

    /**
     * Launches a game page the way the app does, so the activity sees the intent that start
     * builds.
     */
    private fun openGame(url: String) = openPage(GameWebActivity::class.java) { GameWebActivity.start(it, Uri.parse(url), "Games") }

    @Test
    fun linksAndNewWindowsAreRoutedByKind() {
        val game = openGame("https://games.example.com/p/index.html?ver=7")
        val web = webOf(game)
        val client = shadowOf(web).webViewClient
        // Robolectric's nextStartedActivity removes the intent it returns, so each check sees only
        // what the call just before it launched.
        fun started() = shadowOf(game).nextStartedActivity
        // A jump_type of local_app on the page's own host opens a new game page. The current
        // page's ver value, 7, is expected to carry over into the new URL even though the link has
        // none.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://games.example.com/next.html?jump_type=local_app")))
        started().let {
            assertEquals(GameWebActivity::class.java.name, it.component!!.className)
            assertEquals("7", it.data!!.getQueryParameter("ver"))
        }
        // A link on a supported host opens in a new game page with its URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://m.supermaria.example/run")))
        started().let {
            assertEquals(GameWebActivity::class.java.name, it.component!!.className)
            assertEquals("https://m.supermaria.example/run", it.dataString)
        }
        // Any other host leaves the app through an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://other.example/")))
        assertEquals(Intent.ACTION_VIEW, started().action)
        // A foreign host only containing the word, or jumping "inner" from another host, goes out too.
        for (foreign in listOf("https://notsupermaria.example/run", "https://other.example/p?jump_type=local_app")) {
            assertTrue(client.shouldOverrideUrlLoading(web, request(foreign)))
            assertEquals(Intent.ACTION_VIEW, started().action)
        }
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.settings.mixedContentMode)

        val chrome = shadowOf(web).webChromeClient
        // Sets what the WebView reports under the touch, then asks the chrome client for a new
        // window; the Boolean says whether the client took the request.
        fun window(type: Int, extra: String?): Boolean {
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
            return chrome.onCreateWindow(web, false, true, Message.obtain())
        }
        // An image anchor, here with an uppercase PNG extension, is expected to open a game page
        // rather than leave the app.
        assertTrue(window(HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "https://img.example/a.PNG"))
        assertEquals(GameWebActivity::class.java.name, started().component!!.className)
        assertTrue(window(HitTestResult.SRC_ANCHOR_TYPE, "https://other.example/page"))
        assertEquals(Intent.ACTION_VIEW, started().action)
        // With nothing under the touch there is no URL to route, so the window request is refused.
        assertFalse(window(HitTestResult.UNKNOWN_TYPE, null))

        // The wallpaper page keeps other links in its own WebView.
        val wallpaper = openPage(WallpaperHomeAct::class.java) { WallpaperHomeAct.open(it) }
        // A false return from shouldOverrideUrlLoading lets the WebView load the link itself, so
        // no activity is started.
        assertFalse(shadowOf(webOf(wallpaper)).webViewClient.shouldOverrideUrlLoading(webOf(wallpaper), request("https://other.example/")))
        assertNull(shadowOf(wallpaper).nextStartedActivity)
    }

    @Test
    fun h5HostMimeAndOfflineChecks() {
        // A host passes only under one of the two accepted domain names. A host that merely begins
        // with such a name, or a file URL, is rejected.
        assertTrue(isSupportedHost(Uri.parse("https://cdn.supergogame.example/a")))
        assertTrue(isSupportedHost(Uri.parse("https://www.supermaria.example/")))
        assertFalse(isSupportedHost(Uri.parse("https://games.example.com/")))
        assertFalse(isSupportedHost(Uri.parse("https://supermaria.evil.example/")))
        assertFalse(isSupportedHost(Uri.parse("file:///android_asset/h5/a.html")))
        assertEquals("application/json", getMimeType(Uri.parse("https://x.example/a/data.json")))
        assertEquals("image/png", getMimeType(Uri.parse("https://x.example/a/b.png")))
        assertEquals("*/*", getMimeType(Uri.parse("https://x.example/run")))
        assertEquals("*/*", getMimeType(Uri.parse("https://x.example/a.zzq")))

        addAssets("h5/v9/index.html" to "v9", "h5/g/index.html" to "g")
        val app = RuntimeEnvironment.getApplication()
        // The host plays no part here, since a.example passes. The path must exist under h5 in the
        // assets, and when a ver query is given it must match the folder: v9 passes and v8 does
        // not.
        assertTrue(isLocalH5Valid(Uri.parse("https://a.supermaria.example/v9/index.html?ver=v9"), app))
        assertFalse(isLocalH5Valid(Uri.parse("https://a.supermaria.example/v9/index.html?ver=v8"), app))
        assertTrue(isLocalH5Valid(Uri.parse("https://a.example/g/index.html"), app))
        assertFalse(isLocalH5Valid(Uri.parse("https://a.example/g/other.html"), app))

        val offline = webOf(openGame("https://x.supermaria.example/g/index.html"))
        val client = shadowOf(offline).webViewClient
        // Interception needs both a supported host and an asset at that path: games.example.com
        // fails the first, and missing.js has no asset.
        assertNull(client.shouldInterceptRequest(offline, request("https://games.example.com/g/index.html")))
        assertNull(client.shouldInterceptRequest(offline, request("https://x.supermaria.example/g/missing.js")))
        // A page whose own URL has no offline bundle intercepts nothing, even for a path that does
        // have an asset.
        val online = webOf(openGame("https://x.supermaria.example/none/index.html"))
        assertNull(shadowOf(online).webViewClient.shouldInterceptRequest(online, request("https://x.supermaria.example/g/index.html")))
    }

    @Test
    fun cocosArgumentsMapByExactTypeAndFailuresGiveFixedValues() {
        val game = openGame("https://games.example.com/p/index.html")
        // Null, empty, an empty array and malformed JSON all count as no arguments, so the
        // zero-argument getJsVersion still answers 1.
        for (noArgs in listOf(null, "", "[]", "[oops")) {
            assertEquals(1, CocosBridgeManager.callReturnInt("MainBridge", "getJsVersion", noArgs))
        }
        CocosBridgeManager.callReturnVoid("MainBridge", "requestPageOrientation", "[0,false]")
        assertEquals(0, game.requestedOrientation)
        // A 1.5 argument must not be fitted to the int parameter, so the orientation set by the
        // first call, 0, stays.
        CocosBridgeManager.callReturnVoid("MainBridge", "requestPageOrientation", "[1.5,false]")
        assertEquals(0, game.requestedOrientation)

        // A call variant whose type does not match the method, an unknown bridge or method, or an
        // empty name all give the fixed fallback: -99999999 for int, false for bool and null for
        // string.
        assertEquals(-99999999, CocosBridgeManager.callReturnInt("MainBridge", "getPkgName", null))
        assertFalse(CocosBridgeManager.callReturnBool("MainBridge", "getJsVersion", null))
        assertNull(CocosBridgeManager.callReturnString("MainBridge", "getJsVersion", null))
        assertNull(CocosBridgeManager.callReturnString("NoBridge", "getPkgName", null))
        assertNull(CocosBridgeManager.callReturnString("MainBridge", "noSuchMethod", null))
        assertNull(CocosBridgeManager.callReturnString("", "getPkgName", null))
        assertEquals(-99999999, CocosBridgeManager.callReturnInt("MainBridge", "", null))
    }

    @Test
    fun callbackResultIsOneQuotedJsonArgument() {
        // The params hold a null, msg has quotes, and dataJson is itself JSON text, so all of them
        // must come through escaped.
        val result = JsCallbackResult(arrayOf("id-1", null), -1, "say \"no\"", "{\"a\":1}")
        // toJsParam yields one JavaScript string literal. The tokener reads it back as a String,
        // and that String parses as the result object.
        val json = JSONObject(JSONTokener(result.toJsParam()).nextValue() as String)
        assertEquals(-1, json.getInt("result"))
        assertEquals("say \"no\"", json.getString("msg"))
        assertEquals("{\"a\":1}", json.getString("dataJson"))
        assertEquals("id-1", json.getJSONArray("params").getString(0))
        assertTrue(json.getJSONArray("params").isNull(1))

        val web = WebView(RuntimeEnvironment.getApplication())
        // The id travels as a quoted argument, and lastAnswer reads back exactly the text given,
        // quote and all.
        assertTrue(web.evaluateCallback("x\");alert(1);//", result))
        assertEquals("x\");alert(1);//", lastAnswer(web).first)
        // A null id sends nothing, so the last script is still the previous answer.
        assertFalse(web.evaluateCallback(null, JsCallbackResult(arrayOf())))
        assertEquals("x\");alert(1);//", lastAnswer(web).first)
    }

    @Test
    fun imageSaveAsksForStorageUpToQAndSurvivesLeavingThePage() {
        Robolectric.setupContentProvider(AlbumProvider::class.java, MediaStore.AUTHORITY)
        // The controller is kept so the page can be paused, stopped and destroyed in the middle of
        // a save later on.
        val controller = pageController(WallpaperHomeAct::class.java) { WallpaperHomeAct.open(it) }
        val page = controller.get()
        val web = webOf(page)
        fun longPress(type: Int, extra: String): Boolean {
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
            return shadowOf(web).onLongClickListener.onLongClick(web)
        }
        // A plain link under the long press offers no menu, and the listener returns false so the
        // WebView handles the press.
        assertFalse(longPress(HitTestResult.SRC_ANCHOR_TYPE, "https://img.example/page"))

        val sdk = Build.VERSION.SDK_INT
        // At Q the save is expected to ask for WRITE_EXTERNAL_STORAGE. SDK_INT is a static field
        // shared with later tests, hence the restore in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            assertTrue(longPress(HitTestResult.IMAGE_TYPE, PNG_DATA_URI))
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0)
            idleMain()
            val ask = shadowOf(page).lastRequestedPermission
            assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in ask.requestedPermissions)
            // Denying every requested permission should end the save with the permission toast and
            // remove the loading dialog.
            page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            idleMain()
            assertEquals(page.getString(R.string.failed_save_img_by_permission), ShadowToast.getTextOfLatestToast())
            assertTrue(page.supportFragmentManager.fragments.isEmpty())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        ShadowToast.reset()
        assertTrue(longPress(HitTestResult.IMAGE_TYPE, PNG_DATA_URI))
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0)
        idleMain()
        // The page is torn down before the save completes. The success toast still arrives, so the
        // save outlives the page.
        controller.pause().stop().destroy()
        waitUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.success_save_img, "")))
    }
}
