/*
 * Shared helpers for the Robolectric job tests. installApp registers a fake package with
 * Robolectric's package manager. waitUntil pumps the main looper while background threads finish,
 * and shownTexts and findText search a view tree for visible text.
 */
package com.quick.shortcut.act

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs [pkg] labelled [label]; [activities] maps class names to exported, the first one is the
 * launcher activity and those in [disabled] are disabled.
 */
fun installApp(
    pkg: String, label: CharSequence, system: Boolean, activities: Map<String, Boolean>, disabled: Set<String> = emptySet()
): PackageInfo {
    // FLAG_SYSTEM is the only flag set, so the system argument alone decides whether the app lists
    // treat the package as a system app.
    val app = ApplicationInfo().apply {
        packageName = pkg
        nonLocalizedLabel = label
        flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        enabled = true
    }
    val info = PackageInfo().apply {
        packageName = pkg
        applicationInfo = app
        this.activities = activities.map { (cls, exp) ->
            ActivityInfo().apply {
                name = cls; packageName = pkg; applicationInfo = app; exported = exp; enabled = cls !in disabled
                // Each activity's label is its simple class name plus " page":
                // com.example.notes.Settings, for example, becomes Settings page.
                nonLocalizedLabel = cls.substringAfterLast('.') + " page"
            }
        }.toTypedArray()
    }
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(info)
    // Only the map's first entry, in insertion order, answers the launcher intent. A package with
    // no activities gets no launcher entry.
    info.activities.firstOrNull()?.let {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
        pm.addResolveInfoForIntent(launcher, ResolveInfo().apply { activityInfo = it })
    }
    return info
}

/** Idles the main looper until [cond] holds (background work runs on real threads). */
fun waitUntil(cond: () -> Boolean) {
    // A ten-second deadline. The condition is checked after each idle, so a condition that already
    // holds returns without sleeping.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // Fails the test instead of looping forever.
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/**
 * Collects texts depth first. A hidden group returns nothing, so its children are never visited.
 */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Returns the first visible TextView with exactly this text in depth-first order, or null.
 */
fun View.findText(text: String): View? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}
