/*
 * Hosts a full-screen web page with a back button. start() launches it through the base class's
 * launcher. onCreate wires the back view, turns off zoom and attaches WebActivityHelper. Every
 * resume re-applies immersive flags to hide the status and navigation bars.
 */
package verygood.lib.web

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View

class GameWebActivity : WebBaseActivity() {

    companion object {
        fun start(activity: Activity, uri: Uri, name: String, reqCode: Int? = null) {
            WebBaseActivity.startWebActivity(activity, uri, GameWebActivity::class.java, name, reqCode)
        }
    }

    lateinit var ivBack: View

    private val logTag = "vzGameWebActivity"

    override fun getLogTag(): String {
        return logTag
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ivBack is assigned here, so setBackButtonVisibility must not run before onCreate, or the
        // lateinit read throws.
        ivBack = findViewById(R.id.ic_back)
        ivBack.setOnClickListener { onBackClick(it) }
        getWebView()?.settings?.setSupportZoom(false)
        WebActivityHelper.attach(this)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once, so the bars are hidden again whenever the
        // activity comes back to the foreground.
        hideSystemUi()
    }

    override fun setBackButtonVisibility(visibility: Int): Boolean {
        ivBack.visibility = visibility
        return true
    }

    private fun hideSystemUi() {
        val decorView = window?.decorView
        // Existing flags are ORed in rather than replaced. With a null window the base falls back
        // to 0 and the assignment below is skipped.
        val uiOptions = (decorView?.systemUiVisibility ?: 0) or (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
        decorView?.systemUiVisibility = uiOptions
    }
}
