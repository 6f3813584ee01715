/*
 * Exposes ad loading and showing to JavaScript in a WebView, and answers each call later through
 * jsCaller with a JsCallbackResult tied to the caller's callbackId. Every entry point returns true
 * at once, then launches a coroutine on the main thread in the owner's lifecycle scope. There a
 * blank id is answered with -2; otherwise an AdManager widget is driven and its callback is mapped
 * to 1 for success or -1 for failure. The timed loadReward overload also races the load against a
 * delay that answers -3, and a flag makes sure the page hears only one outcome per request.
 */
package verygood.lib.web.js

import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.callback.EventCallback
import com.lib.ads.AdManager
import com.lib.ads.reward.RewardADWidget
import com.lib.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * 封装广告桥
 */
class AdsBridge(
    val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    internal val jsCaller: JsBridgeHandler
) : Serializable {
    companion object {
        private const val TG = "AdsBridge"
    }

    //第一层检查，检查参数
    @JavascriptInterface
    fun loadInterstitial(id: String?, callbackId: String?): Boolean {
        Logger.debug(TG, "loadInterstitial.begin $id")
        // The result carries the id back so the page can tell replies apart. The same object is
        // filled in by whichever branch runs and is then handed to jsCaller.
        val result = JsCallbackResult(arrayOf(id))
        // JavascriptInterface methods run on a WebView background thread, so the work moves to the
        // main thread. Because the scope follows the lifecycle, a request still pending when the
        // owner is destroyed may never be answered.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // The id is checked inside the coroutine rather than before launch. So even the -2
            // reply for a null, empty or whitespace id arrives asynchronously, after this method
            // has returned.
            if (id.isNullOrBlank()) {
                Logger.error(TG, "loadAds1 error params id=$id")

                result.result = -2
                jsCaller.handle(callbackId, result)

                return@launch
            }

            // AdManager supplies a widget per id. onTick is treated as a successful load, and
            // onMessage as a failure whose text goes back as msg.
            AdManager.getInterstitialWidget(id).load(
                activity,
                object : EventCallback {
                    override fun onTick() {
                        Logger.debug(TG, "loadInterstitial.onSuccess $id")

                        result.result = 1
                        jsCaller.handle(callbackId, result)
                    }

                    override fun onMessage(msg: String) {
                        Logger.error(TG, "loadInterstitial.onFailed $id")

                        result.result = -1
                        result.msg = msg
                        jsCaller.handle(callbackId, result)
                    }
                })

        }
        // True only means the request was scheduled, not that the ad loaded; the real outcome
        // arrives through callbackId.
        return true
    }

    //第一层检查，检查参数
    @JavascriptInterface
    fun loadReward(id: String?, callbackId: String?): Boolean {
        Logger.debug(TG, "loadReward.begin")
        val result = JsCallbackResult(arrayOf(id))
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (id.isNullOrBlank()) {
                Logger.error(TG, "loadReward1 error params id=$id")

                result.result = -2
                jsCaller.handle(callbackId, result)

                return@launch
            }

            // This uses the same mapping as the interstitial load: onTick answers 1, and onMessage
            // answers -1 with the message.
            AdManager.getRewardWidget(id).loadAd(
                activity,
                object : EventCallback {
                    override fun onTick() {
                        Logger.debug(TG, "loadReward2 onSuccess $id")

                        result.result = 1
                        jsCaller.handle(callbackId, result)
                    }

                    override fun onMessage(msg: String) {
                        Logger.debug(TG, "loadReward3 onFailed $msg")

                        result.result = -1
                        result.msg = msg
                        jsCaller.handle(callbackId, result)
                    }
                })

        }
        return true
    }

    @JavascriptInterface
    fun showInterstitial(id: String?, callbackId: String?): Boolean {
        Logger.debug(TG, "showInterstitial.begin")

        val result = JsCallbackResult(arrayOf(id))
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (id.isNullOrBlank()) {
                Logger.error(TG, "showInterstitial error id=$id")

                result.result = -2
                jsCaller.handle(callbackId, result)

                return@launch
            }

            // Success here means the widget called onTick for this show request, and the page gets
            // 1.
            AdManager.getInterstitialWidget(id).show(activity, object : EventCallback {
                override fun onTick() {
                    Logger.error(TG, "showInterstitial onSuccess")

                    result.result = 1
                    jsCaller.handle(callbackId, result)
                }

                override fun onMessage(msg: String) {
                    Logger.error(TG, "showInterstitial onFailed $msg")

                    result.result = -1
                    result.msg = msg
                    jsCaller.handle(callbackId, result)
                }
            })
        }
        return true
    }

    //第一层检查，检查参数
    @JavascriptInterface
    fun showReward(id: String?, callbackId: String?): Boolean {
        Logger.debug(TG, "showReward.begin")
        val result = JsCallbackResult(arrayOf(id))
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (id.isNullOrBlank()) {
                Logger.error(TG, "showInterstitial error id=$id")

                result.result = -2
                jsCaller.handle(callbackId, result)

                return@launch
            }

            // Showing a reward ad reports through a completion reason instead of separate success
            // and failure callbacks.
            AdManager.getRewardWidget(id).show(activity, object : RewardADWidget.RewardCallback {
                override fun onCompleted(reason: RewardADWidget.CompletedReason) {
                    // Load and show errors both become -1 without a msg, and only EARNED becomes
                    // 1. Any other reason sends no reply, so the page may be left waiting on this
                    // callbackId.
                    when (reason) {
                        RewardADWidget.CompletedReason.LOAD_ERROR -> {
                            result.result = -1
                            jsCaller.handle(callbackId, result)
                        }

                        RewardADWidget.CompletedReason.SHOW_ERROR -> {
                            result.result = -1
                            jsCaller.handle(callbackId, result)
                        }

                        RewardADWidget.CompletedReason.EARNED -> {
                            result.result = 1
                            jsCaller.handle(callbackId, result)
                        }

                        else -> {
                            //do nothing
                        }
                    }
                }
            })
        }
        return true
    }

    //第一层检查，检查参数
    @JavascriptInterface
    fun loadReward(id: String?, callbackId: String?, timeout: Int?): Boolean {
        // Unlike the two-argument loadReward, this one can give up after timeout milliseconds and
        // answer -3.
        Logger.debug(TG, "loadReward.begin $timeout")
        val result = JsCallbackResult(arrayOf(id))
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (id.isNullOrBlank()) {
                Logger.error(TG, "loadReward1 error params id=$id")

                result.result = -2
                jsCaller.handle(callbackId, result)

                return@launch
            }

            // Whichever of success, failure or timer settles the request first answers the page,
            // and any later one only logs.
            var isSettled = false
            // This is kept only so the late-callback logs can report how many milliseconds passed
            // since the load began.
            val timeStart = System.currentTimeMillis()
            AdManager.getRewardWidget(id).loadAd(
                activity,
                object : EventCallback {
                    override fun onTick() {
                        Logger.debug(TG, "loadReward2 onSuccess $id")

                        if (isSettled) {
                            Logger.error(
                                TG,
                                "loadReward3 onSuccess failed $timeout ${System.currentTimeMillis() - timeStart}"
                            )
                            return
                        }
                        isSettled = true

                        result.result = 1
                        jsCaller.handle(callbackId, result)
                    }

                    override fun onMessage(msg: String) {
                        Logger.debug(TG, "loadReward4 onFailed $msg")

                        if (isSettled) {
                            Logger.error(
                                TG,
                                "loadReward5 onFailed failed $timeout ${System.currentTimeMillis() - timeStart}"
                            )
                            return
                        }
                        isSettled = true

                        result.result = -1
                        result.msg = msg
                        jsCaller.handle(callbackId, result)
                    }
                })

            // A null, zero or negative timeout means waiting for the ad callbacks alone. If the
            // request already settled during the loadAd call, there is nothing left to time.
            if (timeout == null || timeout <= 0 || isSettled) return@launch

            // Example: with timeout = 3000 and success after 1200 ms, the page gets 1 and this
            // wake-up only logs loadReward6. With no callback by 3000 ms, the page gets -3 and a
            // later onTick only logs loadReward3. delay suspends without blocking the main thread
            // while it waits.
            delay(timeout.toLong())
            if (isSettled) {
                Logger.debug(
                    TG,
                    "loadReward6 timeout failed $timeout ${System.currentTimeMillis() - timeStart}"
                )
            } else {
                Logger.error(
                    TG,
                    "loadReward7 timeout failed $timeout ${System.currentTimeMillis() - timeStart}"
                )
                // The flag is set before replying so that any ad callback arriving later falls
                // into its late branch instead of answering a second time.
                isSettled = true

                result.result = -3
                jsCaller.handle(callbackId, result)
            }
        }
        return true
    }
}
