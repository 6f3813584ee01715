/*
 * Holds the steps that the web tests share. It launches a page through the app's own launcher,
 * reaches the page's WebView, and fakes requests and load errors. It also adds offline H5 files to
 * the assets, reads back the last native-to-JavaScript answer, and provides a content provider
 * that plays the media store album. Pages are built from whatever intent the launcher started on a
 * throwaway host activity, so a test sees the same intent the app would send.
 */
package verygood.lib.web

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Shared steps of the web page and bridge tests. */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/**
 * A plain Activity that has been set up; its job is to record the intent that a launcher starts.
 */
fun hostActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Starts the page the app's own launcher [start] asks for, with the intent it built. */
fun <T : Activity> pageController(cls: Class<T>, start: (Activity) -> Unit): ActivityController<T> {
    val host = hostActivity()
    start(host)
    // Takes the intent that start queued on the host and runs the page through setup's full
    // lifecycle with it.
    return Robolectric.buildActivity(cls, shadowOf(host).nextStartedActivity).setup()
}

fun <T : Activity> openPage(cls: Class<T>, start: (Activity) -> Unit): T = pageController(cls, start).get()

fun webOf(page: Activity): WebView = page.findViewById(R.id.web)

/**
 * Passing mainFrame as false marks a sub-resource request, as with the app.js error in
 * WebPageJobsTest.
 */
fun request(url: String, mainFrame: Boolean = true): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

fun webError(): WebResourceError = object : WebResourceError() {
    override fun getErrorCode() = -2
    override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
}

/** Adds files to the app's assets, as an offline H5 bundle would ship them (folder entries let a listing name subfolders). */
fun addAssets(vararg files: Pair<String, String>) {
    val apk = File.createTempFile("assets", ".apk")
    ZipOutputStream(apk.outputStream()).use { zip ->
        files.flatMap { generateSequence(File(it.first).parent) { dir -> File(dir).parent }.toList() }.toSortedSet()
            .forEach { zip.putNextEntry(ZipEntry("assets/$it/")) }
        files.forEach { (path, text) -> zip.putNextEntry(ZipEntry("assets/$path")); zip.write(text.toByteArray()) }
    }
    // The hidden addAssetPath is called by reflection, which adds the temp zip as one more asset
    // source of the application.
    AssetManager::class.java.getMethod("addAssetPath", String::class.java)
        .invoke(RuntimeEnvironment.getApplication().assets, apk.path)
}

/** The page's last answer through callbackFromNative: its callback id and result JSON. */
fun lastAnswer(web: WebView): Pair<String, JSONObject> {
    val js = shadowOf(web).lastEvaluatedJavascript
    // The evaluated text has the form javascript:callbackFromNative(id, json). Bracketing the
    // argument list parses both arguments as one JSON array, and the second argument, a JSON
    // string, is then parsed again.
    val args = JSONArray("[" + js.removePrefix("javascript:callbackFromNative(").removeSuffix(")") + "]")
    return args.getString(0) to JSONObject(args.getString(1))
}

/** The album as a media store keeps it: each inserted image is a file, queried back by its _data path. */
class AlbumProvider : ContentProvider() {
    private val dir: File = Files.createTempDirectory("album").toFile()
    /**
     * Every URI maps to a file in the temp folder named after its last segment, so the URI that
     * insert returns, openFile and query all agree on one file.
     */
    private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)
    override fun onCreate() = true
    /**
     * The returned URI ends with the display name, so two images with the same name share one
     * file.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(file(uri).path)) }
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 1
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}
