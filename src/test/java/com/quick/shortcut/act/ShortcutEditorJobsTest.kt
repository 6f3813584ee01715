/*
 * Tests the generic shortcut editors and the pinning done by AppConfig. open starts a plain
 * activity, runs a ShortcutLauncher call on it and builds the editor from the intent that call
 * started, so the editor gets the same extras as from the home page. The flashlight test goes
 * through cropping, trying, the empty-label check, the guide shown when pinning is unsupported,
 * and the final pin. The other tests check the phone editor, the validity and parcel rules of
 * ShortcutBuilder and CommonEditParam, and which icon ShortcutEditor.build and
 * AppConfig.pinShortcut pick. Native graphics mode makes bitmaps encode, decode and crop with real
 * pixels.
 */
package com.quick.shortcut.act

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.quick.shortcut.act.BaseShortcutEditAct.CommonEditParam
import com.quick.shortcut.act.BaseShortcutEditAct.ShortcutBuilder
import com.quick.shortcut.core.AppConfig
import com.quick.shortcut.editor.app.ShortcutEditor
import com.quick.shortcut.maker.R
import com.quick.shortcut.service.LedService
import com.quick.shortcut.util.ShortcutLauncher
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.json.JSONObject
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShortcutEditorJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read sees the manager's current pinned list.
     */
    private val manager get() = app.getSystemService(ShortcutManager::class.java)

    /** The editor as the home page's menu opens it. */
    private fun <T : Activity> open(cls: Class<T>, start: (Activity) -> Unit): T {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(home)
        return Robolectric.buildActivity(cls, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Both editors reuse the same input layout for more than one field, so each field is reached
     * through its root container.
     */
    private fun Activity.input(root: Int) = findViewById<View>(root).findViewById<TextView>(R.id.et_input)
    private fun Activity.error(root: Int) = findViewById<View>(root).findViewById<TextInputLayout>(R.id.til_input).error?.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun flashlightEditorCropsTriesGuidesAndPins() {
        val act = open(ShortcutEditAct::class.java) { ShortcutLauncher.openShortcutEdit(it, AppConfig.getInstance().flashlightBean) }
        val icon = act.findViewById<ImageView>(R.id.iv_icon_shortcut)
        // The flashlight bean starts out with its resource icon.
        assertEquals(R.mipmap.flashlight2, shadowOf(icon.drawable).createdFromResId)
        assertEquals("Flashlight", act.input(R.id.root_input_label).text.toString())

        // The icon opens the cropper; it asks for a picture and its 1:1 crop becomes the icon.
        act.click(R.id.iv_icon_shortcut)
        // The icon tap starts the cropper for a result. Its intent is kept so the crop can be
        // delivered back to the editor.
        val cropRequest = shadowOf(act).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The cropper itself asks for a picture for a result. Answering with the file URI of a 40
        // by 20 PNG gives it a picture to crop.
        shadowOf(crop).receiveResult(shadowOf(crop).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The cropper's result code and intent are handed to the editor's pending request.
        shadowOf(act).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        val cropped = (icon.drawable as BitmapDrawable).bitmap
        // A 1:1 crop of a 40 by 20 picture is at most 20 by 20, and that is the size the icon
        // shows.
        assertEquals(listOf(20, 20), listOf(cropped.width, cropped.height))

        // For the flashlight, try starts LedService with the toggle_led action instead of an
        // activity.
        act.click(R.id.btn_try)
        val service = shadowOf(app).nextStartedService
        assertEquals(LedService::class.java.name to "toggle_led", service.component!!.className to service.action)

        act.input(R.id.root_input_label).text = ""
        act.click(R.id.btn_create)
        assertEquals("This cannot be empty", act.error(R.id.root_input_label))

        act.input(R.id.root_input_label).text = "Torch"
        // With pinning unsupported, Create shows a guide dialog. Its positive button opens this
        // app's details screen, and nothing is pinned.
        shadowOf(manager).setIsRequestPinShortcutSupported(false)
        act.click(R.id.btn_create)
        val guide = ShadowDialog.getLatestDialog() as AlertDialog
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("package:com.quick.shortcut.maker", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(manager.pinnedShortcuts.isEmpty())
        assertFalse(act.isFinishing)

        // Once pinning is supported, the same Create pins the shortcut and closes the editor.
        shadowOf(manager).setIsRequestPinShortcutSupported(true)
        act.click(R.id.btn_create)
        val pinned = manager.pinnedShortcuts.single()
        assertEquals("Torch", pinned.shortLabel)
        // The cropped bitmap, not the resource icon, becomes the pinned icon.
        assertEquals(Icon.TYPE_BITMAP, pinned.icon.type)
        val intent = pinned.intent
        // Pinned shortcuts open ShortcutAct with type, name and key extras plus the bean JSON.
        assertEquals(ShortcutAct::class.java.name, intent.component!!.className)
        assertEquals(listOf("normal", "Torch", "key_flashlight"),
            listOf("shortcut_type", "shortcut_name", "shortcut_key").map { intent.getStringExtra(it) })
        assertEquals("key_flashlight", JSONObject(intent.getStringExtra("shortcut_bean_json")!!).getString("key"))
        assertTrue(act.isFinishing)
    }

    @Test
    fun phoneEditorNeedsANumberTriesAndPinsIt() {
        val act = open(PNumberEditAct::class.java) { ShortcutLauncher.openPNumberEdit(it) }
        act.input(R.id.root_input_label).text = "Mum"
        // A label alone is not enough: the error appears on the phone field.
        act.click(R.id.btn_create)
        assertEquals("Please enter a phone number", act.error(R.id.root_input_phone))

        act.input(R.id.root_input_phone).text = "5551234"
        act.click(R.id.btn_try)
        val dial = shadowOf(app).nextStartedActivity
        // try opens the dialer with the number rather than placing a call.
        assertEquals(Intent.ACTION_DIAL to "tel:5551234", dial.action to dial.dataString)
        act.click(R.id.btn_create)
        val pinned = manager.pinnedShortcuts.single()
        assertEquals("Mum", pinned.shortLabel)
        val json = JSONObject(pinned.intent.getStringExtra("shortcut_bean_json")!!)
        // The number is stored in the bean's extraStr.
        assertEquals("key_phone_number" to "5551234", json.getString("key") to json.getString("extraStr"))
    }

    @Test
    fun builderAndParamValidityAndParcelRoundTrip() {
        // A builder is valid only with a non-empty key, a non-null type and a name.
        assertTrue(ShortcutBuilder("k", "t").setName("n").isValid())
        assertFalse(ShortcutBuilder("k", "t").isValid())
        assertFalse(ShortcutBuilder("", "t").setName("n").isValid())
        assertFalse(ShortcutBuilder("k", null).setName("n").isValid())

        // An empty type makes the param invalid.
        assertFalse(CommonEditParam("k", "").isValid)
        val param = CommonEditParam("k", "normal").apply { json = "{}"; label = "L"; idIcon = 7 }
        assertTrue(param.isValid)
        // Every field written comes back unchanged after the rewind below.
        val parcel = Parcel.obtain()
        param.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = CommonEditParam.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("k", "normal", "{}", "L", 7), listOf(back.key, back.type, back.json, back.label, back.idIcon))
    }

    @Test
    fun editorPrefersCustomIconThenIconIdThenTheShownIconAndNeedsAName() {
        val act = open(ShortcutEditAct::class.java) { ShortcutLauncher.openShortcutEdit(it, AppConfig.getInstance().volumeBean) }
        val editor = act.shortcutEditor
        // build returns null until setCustomName has been called.
        assertNull(editor.build())
        editor.setCustomName("Loud")
        editor.build()!!.let {
            // With only a resource icon, build reports its id and no bitmap.
            assertEquals(listOf<Any?>("Loud", R.mipmap.volume2, null), listOf(it.name, it.iconId, it.icon))
            assertEquals("key_volume", JSONObject(it.json).getString("key"))
        }
        val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        editor.setIconBitmap(bmp)
        // A set bitmap takes over: that same instance is returned and the id drops to 0.
        editor.build()!!.let { assertTrue(it.icon === bmp && it.iconId == 0) }

        val shown = ImageView(act).apply { setImageResource(R.mipmap.ic_android) }
        // An editor over a plain ImageView with no icon id falls back to the drawable shown in
        // that view.
        val plain = ShortcutEditor(CommonEditParam("k", "normal"), shown, act.inputLabel).apply { setCustomName("x") }
        plain.build()!!.let { assertTrue(it.icon != null && it.iconId == 0) }
        shown.setImageDrawable(null)
        // With nothing shown there is no icon, and build returns null.
        assertNull(plain.build())
    }

    @Test
    fun pinShortcutPrefersIconIdThenBitmapThenTheDefaultIcon() {
        fun pin(builder: ShortcutBuilder): ShortcutInfo? {
            // The shortcut id is the intent's timestamped action (the real clock): let it move on.
            Thread.sleep(2)
            assertTrue(AppConfig.getInstance().pinShortcut(builder))
            return manager.pinnedShortcuts.single { it.shortLabel == builder.name }
        }
        val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Given both an id and a bitmap, the id wins.
        assertEquals(R.mipmap.volume2, pin(ShortcutBuilder("k", "t").setName("a").setIconId(R.mipmap.volume2).setIcon(bmp))!!.icon.resId)
        // A bitmap alone gives a bitmap icon.
        assertEquals(Icon.TYPE_BITMAP, pin(ShortcutBuilder("k", "t").setName("b").setIcon(bmp))!!.icon.type)
        // With neither, the icon is ic_android.
        assertEquals(R.mipmap.ic_android, pin(ShortcutBuilder("k", "t").setName("c"))!!.icon.resId)
        // A builder without a name, or no builder at all, pins nothing.
        assertFalse(AppConfig.getInstance().pinShortcut(ShortcutBuilder("k", "t")))
        assertFalse(AppConfig.getInstance().pinShortcut(null))
        // Only the three valid pins were added.
        assertEquals(3, manager.pinnedShortcuts.size)
    }
}
