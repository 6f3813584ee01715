/*
 * Runs a repeating "lucky" round: each round asks LuckyWindDataManager to randomize, drops its
 * current icon as emoji rain, and 5 seconds later shows a tips panel in its current colour with
 * its tip text. Tapping the panel hides it and immediately starts the next round. An interstitial
 * from AdManager is shown only in rounds that are not forced and where the data manager reports
 * isLucky, and it is reloaded later in the background. A separate view fades while the activity
 * runs, and the fade is stopped when the activity pauses.
 */
package com.lib.ads.luckwind

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lib.ads.AdManager
import com.lib.ads.R
import com.lib.ads.interstitial.InterstitialAdWidget
import com.dorrifen.emojirain.EmojiRainLayout
import com.lib.log.Logger
import core.util.TextViewStyler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyWindAct : AppCompatActivity() {

  override fun finish() {
    super.finish()
    // Passing 0 for both animations after finishing removes the exit transition.
    overridePendingTransition(0, 0)
  }

  private lateinit var rainLayout: EmojiRainLayout

  private lateinit var bgTips: View
  private lateinit var rootTips: View
  private lateinit var tvTips: TextView
  private lateinit var tvTipsMsg: TextView
  private lateinit var vCompat: View

  /**
   * Read from the "is_force_show_tips" extra, but it only affects the first round, because
   * initViews sets it back to false right after that round starts.
   */
  private var isForceShowTips = false
  private lateinit var adWidget: InterstitialAdWidget

  /**
   * Lazy, so the animation is loaded once and reused by every showTips call.
   */
  private val bgAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(this, R.anim.bg_lucky_tips_alpha)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.act_lucky_wind)
    readForceShowExtra()
    initViews()
  }

  private fun readForceShowExtra() {
    intent?.let { intent ->
      isForceShowTips = intent.getBooleanExtra("is_force_show_tips", false)
      Logger.debug(TAG, "isForceShowTips $isForceShowTips")
    }
  }

  private fun initViews() {
    adWidget = AdManager.getInterstitialWidget(getString(R.string.ad_id_lucky_wind))

    val rootLayout: RelativeLayout = findViewById(R.id.rl_root)
    rainLayout = findViewById(R.id.group_emoji_container)
    bgTips = findViewById(R.id.rl_tips_bg)
    rootTips = findViewById(R.id.fl_tips)
    tvTips = findViewById(R.id.tv_tips)
    tvTipsMsg = findViewById(R.id.tv_tips_msg)

    // Must run after the views are bound, because startRandomShow uses rainLayout at once.
    startRandomShow(isForceShowTips)
    isForceShowTips = false

    rootTips.setOnClickListener {
      hideTips()
      Logger.debug(TAG, "rootTips.OnClickListener")
    }


    vCompat = findViewById(R.id.v_compact)
    val animation = AnimationUtils.loadAnimation(this, R.anim.bg_lucky_tips_alpha)
    vCompat.startAnimation(animation)
  }

  private fun startRandomShow(isForce: Boolean) {
    val dataManager = LuckyWindDataManager.getInstance()
    dataManager.randomize()

    val emotionIcon = dataManager.currentIcon
    rainLayout.addEmoji(emotionIcon)
    rainLayout.startDropping()

    lifecycleScope.launch(Dispatchers.Main) {
      // The coroutine belongs to lifecycleScope, so the pending tips are dropped if the activity
      // is destroyed first.
      delay(5000)
      showTips()
    }

    // Rounds started from hideTips always pass false, so only the first round can skip the ad
    // through the extra.
    if (!isForce && dataManager.isLucky) {
      adWidget.show(this)
      lifecycleScope.launch(Dispatchers.Main) {
        delay(5000)
        // The reload waits 5 seconds, plus another 500 ms when no ad is cached, giving 5.5 seconds
        // in total.
        if(!adWidget.isAdCached()){
          delay(500)
        }
        adWidget.load(this@LuckyWindAct)
      }
    }
  }

  private fun hideTips() {
    rootTips.isVisible = false
    rainLayout.stopDropping()
    bgTips.clearAnimation()
    // Cleared so the old tip does not show before the next showTips sets new text.
    tvTips.text = ""

    startRandomShow(false)
  }

  private fun showTips() {
    fun tipsBgColor(): Int {
      return LuckyWindDataManager.getInstance().currentColor
    }

    rootTips.isVisible = true
    bgTips.setBackgroundColor(tipsBgColor())
    tvTips.text = LuckyWindDataManager.getInstance().tip

    TextViewStyler.applyStyle(tvTips, tvTipsMsg)
    bgTips.startAnimation(bgAnimation)
  }

  override fun onPause() {
    super.onPause()
    // Stops the fade on vCompat so it does not keep running while the activity is paused.
    vCompat.clearAnimation()
  }

  companion object {
    private const val TAG = "vzLuckyWindAct"

  }

}
