/*
 * Drives the wallpaper and game pages through Robolectric the way a user reaches them. Each test
 * launches a page through the app's own launcher with openPage, takes its WebView with webOf, and
 * then acts on the shadow WebView's listeners and clients directly. The wallpaper test runs long
 * press, menu pick, loading dialog and toast in order for two image sources, then launches with no
 * URL. The game test feeds a fixed sequence of client callbacks and back presses, and the outcome
 * depends on what the page's script answers. Both share Robolectric's static toast and log state,
 * which is reset where a check needs a clean slate.
 */
package verygood.lib.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import app.widget.LoadingDialogFragment
import com.quick.shortcut.act.WallpaperHomeAct
import com.quick.shortcut.act.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File

/**
 * A base64 image in data URI form, so a long-pressed image source needs no file on disk;
 * WebRulesTest uses it too.
 */
const val PNG_DATA_URI = "data:image/png;base64," +
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="

/** The wallpaper and game pages as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class WebPageJobsTest {

    @Test
    fun wallpaperPageOpensOnItsPageAndSavesLongPressedImagesToTheAlbum() {
        // The provider has to be registered under the media store authority before the page opens,
        // so that saved images land in AlbumProvider's temp folder and the toast can name a real
        // file.
        Robolectric.setupContentProvider(AlbumProvider::class.java, MediaStore.AUTHORITY)
        val page = openPage(WallpaperHomeAct::class.java) { WallpaperHomeAct.open(it) }
        assertEquals(page.getString(R.string.wallpaper), page.intent.getStringExtra("name"))
        val web = webOf(page)
        assertEquals(page.intent.dataString, shadowOf(web).lastLoadedUrl)
        // The page is expected to log an event through the Firebase Analytics tag, with a message
        // that begins with its h5 page name and a space.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("h5-Wallpapers ") })

        val png = File.createTempFile("shot", ".png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A data URI and a file URI must both pass through the same save path, and each must end
        // with a toast that names a non-empty file.
        for (image in listOf(PNG_DATA_URI, Uri.fromFile(png).toString())) {
            // Resetting on each round keeps the second round's waitUntil from matching the toast
            // left by the first round.
            ShadowToast.reset()
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
            assertTrue(shadowOf(web).onLongClickListener.onLongClick(web))
            val menu = ShadowListPopupWindow.getLatestListPopupWindow()
            assertEquals(page.getString(R.string.save_img), menu.listView!!.adapter.getItem(0))
            menu.performItemClick(0)
            // Idling runs the work that the menu click queued, and until the save ends the loading
            // dialog is the page's only fragment.
            idleMain()
            assertTrue(page.supportFragmentManager.fragments.single() is LoadingDialogFragment)
            waitUntil { ShadowToast.getLatestToast() != null }
            // Formatting the success string with an empty argument gives its fixed prefix, so
            // removing that prefix leaves only the path the page filled in.
            val saved = File(ShadowToast.getTextOfLatestToast().removePrefix(page.getString(R.string.success_save_img, "")))
            assertTrue(image, saved.length() > 0)
            assertTrue(page.supportFragmentManager.fragments.isEmpty())
        }

        // A bare intent carries no data URL, so the page is expected to show the open-failed toast
        // and finish during setup.
        val noUrl = Robolectric.buildActivity(WallpaperHomeAct::class.java, Intent(page, WallpaperHomeAct::class.java)).setup().get()
        assertEquals(page.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(noUrl.isFinishing)
    }

    @Test
    fun gamePageLoadsServesOfflineShowsErrorTipAndGoesBack() {
        addAssets("h5/g/index.html" to "<html>game</html>")
        val url = "https://play.supermaria.example/g/index.html"
        val game = openPage(GameWebActivity::class.java) { GameWebActivity.start(it, Uri.parse(url), "Games") }
        val web = webOf(game)
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        val client = shadow.webViewClient
        // After addAssets, the path g/index.html exists under h5 in the assets, so this request is
        // expected to be answered from there with an HTML MIME type.
        val offline = client.shouldInterceptRequest(web, request(url))!!
        assertEquals("text/html", offline.mimeType)
        assertEquals("<html>game</html>", offline.data.reader().readText())

        client.onPageStarted(web, url, null)
        // A main-frame error and a sub-resource error both arrive before onPageFinished, which is
        // then expected to show the error tip and hide the WebView.
        client.onReceivedError(web, request(url), webError())
        client.onReceivedError(web, request("https://play.supermaria.example/g/app.js", mainFrame = false), webError())
        client.onPageFinished(web, url)
        val tip = game.findViewById<View>(R.id.root_tips_error)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(View.INVISIBLE, web.visibility)
        tip.performClick()
        assertEquals(1, shadow.reloadInvocations)

        // Back first asks the page's script. An answer of true means the page handled it, so the
        // WebView must not go back.
        game.onBackPressed()
        assertEquals("javascript:onBackPressed()", shadow.lastEvaluatedJavascript)
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertEquals(0, shadow.goBackInvocations)
        // When the script answers false, history decides: the WebView goes back once while it can,
        // and the page finishes only when it cannot.
        shadow.setCanGoBack(true)
        game.onBackPressed()
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(game.isFinishing)
        shadow.setCanGoBack(false)
        game.onBackPressed()
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertTrue(game.isFinishing)

        // A fresh page is opened because the first one is finishing; its on-screen back icon
        // finishes it as well.
        val again = openPage(GameWebActivity::class.java) { GameWebActivity.start(it, Uri.parse(url), "Games") }
        again.findViewById<View>(R.id.ic_back).performClick()
        assertTrue(again.isFinishing)
    }
}
