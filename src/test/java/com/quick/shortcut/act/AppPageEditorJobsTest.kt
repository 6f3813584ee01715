/*
 * Tests the app-page shortcut editor, AppShortcutEditAct, from the tap that opens it to the pinned
 * shortcut. openEditor installs a Notes package with four activities and calls
 * ShortcutLauncher.openAppPageEdit from a throwaway activity. It then starts the editor with the
 * intent that call produced, so the extras are the ones the app code writes. The tests work the
 * page picker sheet, the settings checkbox and the Create button, and read the result back from
 * ShortcutManager's pinned shortcuts and the shortcut_bean_json extra. Lower-level tests check the
 * bean's validity rules, its parcel round trip and the view model's activity filter.
 */
package com.quick.shortcut.act

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.quick.shortcut.bean.AppItem
import com.quick.shortcut.bean.AppPageShortcutBean
import com.quick.shortcut.core.BitmapLruCache
import com.quick.shortcut.fragment.AppPageSelectDialogFg
import com.quick.shortcut.maker.R
import com.quick.shortcut.util.ShortcutLauncher
import com.quick.shortcut.viewmodel.AppPageListViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppPageEditorJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read asks ShortcutManager again and sees shortcuts pinned since the last
     * read.
     */
    private val pinned get() = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts

    /**
     * Main and Settings are exported and enabled. Inner is not exported, and Old is exported but
     * disabled, so only the first two should reach the page list.
     */
    private fun installNotes() = installApp(
        "com.example.notes", "Notes", false,
        mapOf("com.example.notes.Main" to true, "com.example.notes.Settings" to true,
            "com.example.notes.Inner" to false, "com.example.notes.Old" to true),
        disabled = setOf("com.example.notes.Old")
    )

    /** The editor as the app list's tap opens it. */
    private fun openEditor(): AppShortcutEditAct {
        // Installed before the launch so the editor can load Notes' label and icon.
        val info = installNotes()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShortcutLauncher.openAppPageEdit(list, AppItem(info.applicationInfo, app.packageManager, info.packageName))
        // Robolectric records the started intent instead of launching it, and the editor is then
        // built from that same intent.
        val intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(AppShortcutEditAct::class.java, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Pops the next recorded activity start. Each call takes one off, so a test sees each launch
     * only once.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun pagePickerChoosesAnActivityAndCreatePinsIt() {
        val act = openEditor()
        assertEquals("Edit shortcut", act.findViewById<Toolbar>(R.id.toolbar_tittle_act).title.toString())
        assertEquals("Notes", act.text(R.id.et_input))
        // With no page chosen, the page field shows Home page and the label defaults to the app's
        // label.
        assertEquals("Home page", act.text(R.id.tv_input_page))
        val icon = act.findViewById<ImageView>(R.id.iv_icon_shortcut)
        assertTrue(icon.drawable != null)

        // Tapping the page field opens the picker as a fragment tagged AppPageSelectDialogFg. Its
        // view only appears after the transaction runs, hence the wait.
        act.click(R.id.tv_input_page)
        waitUntil { act.supportFragmentManager.findFragmentByTag("AppPageSelectDialogFg")?.view != null }
        val sheet = act.supportFragmentManager.findFragmentByTag("AppPageSelectDialogFg") as AppPageSelectDialogFg
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.rv_app_pages)
        // The picker has two rows, listing only Main and Settings of the four installed
        // activities.
        waitUntil { rows.childCount == 2 }
        val row = (0 until 2).map { rows.getChildAt(it) }
        assertEquals(listOf("Main page", "Settings page"), row.map { it.findViewById<TextView>(R.id.tv_page_label).text.toString() })
        assertEquals("com.example.notes.Settings", row[1].findViewById<TextView>(R.id.tv_page_class).text.toString())
        // A row's try button launches that activity straight away without choosing it.
        row[1].findViewById<Button>(R.id.btn_try).performClick()
        assertEquals("com.example.notes.Settings", nextStarted()!!.component!!.className)

        // Tapping the row chooses the page. The sheet dismisses itself, and the editor takes the
        // page's label as the shortcut label and its short class name as the page field.
        row[1].performClick()
        // isRemoving covers the moment between the dismiss and the fragment leaving the manager.
        waitUntil { sheet.isRemoving || !sheet.isAdded }
        assertEquals("Settings page", act.text(R.id.et_input))
        assertEquals("Settings", act.text(R.id.tv_input_page))

        // Once a page is chosen, the editor's own try button launches that activity rather than
        // the launcher activity.
        act.click(R.id.btn_try)
        assertEquals("com.example.notes.Settings", nextStarted()!!.component!!.className)
        act.click(R.id.btn_create)
        // single() fails if Create pinned no shortcut or more than one.
        val intent = pinned.single().intent
        assertEquals("Settings page", pinned.single().shortLabel)
        // The pinned intent carries the bean as JSON. A chosen page turns the page type into
        // app_activity and records the class name.
        val json = JSONObject(intent.getStringExtra("shortcut_bean_json")!!)
        assertEquals("app_activity", json.getString("pageType"))
        assertEquals("com.example.notes.Settings", json.getString("activityClassName"))
        // A successful pin closes the editor.
        assertTrue(act.isFinishing)
    }

    @Test
    fun settingsBoxTryAndEmptyLabel() {
        val act = openEditor()
        // With nothing chosen, try opens the launcher activity, which is the first one installApp
        // registers.
        act.click(R.id.btn_try)
        assertEquals("com.example.notes.Main", nextStarted()!!.component!!.className)

        // Checking the settings box turns the shortcut into one for the app's settings screen: the
        // icon becomes a bitmap and the page picker row is hidden.
        act.click(R.id.cb_app_setting)
        assertTrue(act.findViewById<CheckBox>(R.id.cb_app_setting).isChecked)
        assertTrue(act.findViewById<ImageView>(R.id.iv_icon_shortcut).drawable is BitmapDrawable)
        assertEquals(View.GONE, act.findViewById<View>(R.id.root_input_page).visibility)
        // try now opens the system app-details screen for the package, addressed by a package:
        // URI.
        act.click(R.id.btn_try)
        val settings = nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.example.notes", settings.dataString)

        // An empty label blocks Create. The error shows on the input layout, nothing is pinned and
        // the editor stays open.
        act.findViewById<TextView>(R.id.et_input).text = ""
        act.click(R.id.btn_create)
        assertEquals("This cannot be empty", act.findViewById<TextInputLayout>(R.id.til_input).error.toString())
        assertTrue(pinned.isEmpty())
        assertFalse(act.isFinishing)
    }

    @Test
    fun badShortcutBeanClosesAndAMissingIconPinsNothing() {
        // Starts the editor straight from a bean, skipping the app list.
        fun open(bean: AppPageShortcutBean) = Robolectric.buildActivity(AppShortcutEditAct::class.java,
            Intent(app, AppShortcutEditAct::class.java).putExtra("shortcut_bean", bean)).setup().get()
        // An empty label makes the bean invalid, so the editor closes at once with the generic
        // error toast.
        assertTrue(open(AppPageShortcutBean("", "com.example.notes")).isFinishing)
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast())

        // A package removed since the list was read has no icon: Create says it failed.
        val gone = open(AppPageShortcutBean("Gone", "com.example.gone"))
        // Reset so that the next toast read comes from Create and not from the earlier open.
        ShadowToast.reset()
        gone.click(R.id.btn_create)
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast())
        assertTrue(pinned.isEmpty())
    }

    @Test
    fun pageTypeFollowsTheSettingsBoxThenTheChosenPage() {
        val act = openEditor()
        // validateLabel must pass before build. The built JSON holds the page type the current
        // screen state would pin.
        fun built(): JSONObject {
            assertTrue(act.validateLabel())
            return JSONObject(act.shortcutEditor.build()!!.json)
        }
        assertEquals("app_launch", built().getString("pageType"))
        // The test relies on this being the same view model instance the editor holds, so the
        // editor observes a selection made here.
        val vm = ViewModelProvider(act).get(AppPageListViewModel::class.java)
        // Index 1 is Settings, following the page list's order.
        vm.selectPage(vm.getExportedActivityList(act, "com.example.notes")[1])
        // The selection reaches the editor through the main looper, so the looper is idled before
        // building.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("app_activity", built().getString("pageType"))
        // A cleared choice shows the home page again, and builds it.
        vm.selectPage(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("app_launch", built().getString("pageType"))
        // The settings box outranks any chosen page: while it is checked, the type is app_setting.
        act.click(R.id.cb_app_setting)
        assertEquals("app_setting", built().getString("pageType"))
        // The settings icon is cached, and the shared cache counts it in bytes.
        val cache = BitmapLruCache.getInstance()
        // The cache key is the package name with a _setting suffix.
        assertNotNull(cache.get("com.example.notes_setting"))
        assertEquals(cache.snapshot().values.sumOf { it.byteCount }, cache.size())
        // A settings shortcut carries no activity class name.
        assertTrue(built().isNull("activityClassName"))
        // Unchecking does not bring the dropped page back.
        act.click(R.id.cb_app_setting)
        assertEquals("app_launch", built().getString("pageType"))
    }

    @Test
    fun appPageBeanValidityAndParcelRoundTrip() {
        // A label and a package name alone make a valid bean, so the default page type must be
        // non-empty.
        val bean = AppPageShortcutBean("Notes", "com.example.notes")
        assertTrue(bean.isValid())
        bean.pageType = "app_activity"
        bean.activityClassName = "com.example.notes.Settings"
        val parcel = Parcel.obtain()
        // setDataPosition(0) rewinds the parcel so that CREATOR reads from the start what
        // writeToParcel wrote.
        bean.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = AppPageShortcutBean.CREATOR.createFromParcel(parcel)
        // The key is never passed in yet comes back as key_app_page, so the bean sets its own key.
        assertEquals(listOf("key_app_page", "Notes", "com.example.notes", "app_activity", "com.example.notes.Settings"),
            listOf(back.key, back.label, back.pkgName, back.pageType, back.activityClassName))
        // An empty label, a null package and an empty page type each make the bean invalid.
        assertFalse(AppPageShortcutBean("", "p").isValid())
        assertFalse(AppPageShortcutBean("l", null).isValid())
        assertFalse(AppPageShortcutBean("l", "p").apply { pageType = "" }.isValid())
    }

    @Test
    fun pageListKeepsExportedEnabledActivitiesOnly() {
        installNotes()
        // The view model is built directly on the application, outside any activity.
        val vm = AppPageListViewModel(app)
        assertEquals(listOf("com.example.notes.Main", "com.example.notes.Settings"),
            vm.getExportedActivityList(app, "com.example.notes").map { it.className })
        // An unknown package yields an empty list, not an exception.
        assertTrue(vm.getExportedActivityList(app, "com.example.missing").isEmpty())
        // loadData reports false for an empty or null package name.
        assertFalse(vm.loadData(""))
        assertFalse(vm.loadData(null))
        // simpleClassName is the part after the last dot.
        assertEquals("Settings", vm.getExportedActivityList(app, "com.example.notes")[1].simpleClassName)
    }
}
