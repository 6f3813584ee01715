/*
 * Starts the app as a device would and checks its first screen. startApp follows the launcher
 * intent through each activity and each intent it starts, idling the main looper after each, until
 * an activity starts nothing; that last activity is the screen. The screen's visible texts are
 * printed and its drawing is saved as a PNG, then the screen must be MainActivity showing the Home
 * and App tabs.
 */
package com.quick.shortcut

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quick.shortcut.act.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, as a device runs it: MyApp from the manifest, then the manifest's launcher
 * activity and each activity it hands on to, until the first screen settles. Prints that screen
 * and saves a picture of it to target/start-screen.png. README's start command runs this test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun appStartsOnMainActivityWithHomeAndAppTabs() {
        val screen = startApp()
        val texts = visibleTexts(screen.window.decorView)
        println("Resumed activity: ${screen.javaClass.name}")
        texts.forEach { println("  text: $it") }
        savePicture(screen.window.decorView, File("target/start-screen.png"))

        assertEquals(MainActivity::class.java, screen.javaClass)
        assertTrue(texts.containsAll(listOf("Home", "App")))
    }

    /**
     * The application must be MyApp from the manifest. If the package had no launch intent, the
     * loop would not run and `activity!!` would throw.
     */
    private fun startApp(): Activity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Idling lets work posted in onCreate or onResume start the next activity before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        return activity!!
    }

    /**
     * Walks the tree depth first; a view that is not shown hides its whole subtree, and blank
     * texts are left out.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun savePicture(view: View, file: File) {
        // Each size is kept at least 1, since createBitmap throws for a zero width or height, as a
        // view that was never laid out would have.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates the target folder if it is missing.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
