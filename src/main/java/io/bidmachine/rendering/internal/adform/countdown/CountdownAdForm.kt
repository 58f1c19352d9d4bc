/*
 * Shows a countdown timer as an ad form: the one CountdownView is returned as the form's view and
 * driven by the lifecycle overrides. It is reset when the form is shown, started by startCountdown
 * with a parsed duration, paused on hide and released on destroy. When it finishes, the event
 * callback is told.
 */
package io.bidmachine.rendering.internal.adform.countdown

import android.content.Context
import android.view.View
import io.bidmachine.rendering.AdRepository
import io.bidmachine.rendering.internal.DebugLog
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.rendering.internal.adform.AdFormListener
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.internal.event.EventCallback
import io.bidmachine.rendering.internal.view.CountdownView
import io.bidmachine.rendering.model.AdElementParams
import io.bidmachine.rendering.utils.NumberParser

class CountdownAdForm(
    context: Context,
    assetsHolder: Any,
    repository: AdRepository,
    adElementParams: AdElementParams,
    adFormListener: AdFormListener,
    eventCallback: EventCallback,
    brokenCreativeDetector: BrokenCreativeDetector?,
) : AdForm(
    context,
    assetsHolder,
    repository,
    adElementParams,
    adFormListener,
    eventCallback,
    brokenCreativeDetector,
) {

    private val countdownView: CountdownView = CountdownView(context)

    init {
        // Set once at construction, so every finish of this view reaches the event callback.
        countdownView.setListener(FinishListener())
    }

    override fun onFormShown() {
        countdownView.reset()
    }

    override fun createView(): View {
        return countdownView
    }

    override fun startCountdown(duration: String?) {
        val durationMs = NumberParser.parseInt(duration)
        // When the duration string cannot be parsed, the timer is left untouched rather than
        // started with a default.
        if (durationMs == null) {
            DebugLog.log("Can't obtain time to start")
            return
        }
        countdownView.setDuration(durationMs.toInt())
        countdownView.start()
    }

    override fun onHide() {
        // Paused before the base hide logic runs.
        countdownView.pause()
        super.onHide()
    }

    override fun onDestroy() {
        // Released only after the base class finishes its own teardown.
        super.onDestroy()
        countdownView.release()
    }

    override fun register() {
        // Reports registration at once; nothing has to load first.
        getAdFormListener().onAdFormRegistered(this)
    }

    // Forwards the end of the countdown to the form's event callback.
    private inner class FinishListener : CountdownView.CountdownListener {
        override fun onFinish() {
            getEventCallback().onCountdownFinished()
        }
    }

}
