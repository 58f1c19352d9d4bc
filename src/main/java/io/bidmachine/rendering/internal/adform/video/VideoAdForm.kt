/*
 * Plays a video ad element. startPlayback works out the media URLs from the element params and
 * posts player creation to the main thread. It then asks the repository to load the source, and
 * the load callback sets the resulting Uri on the player and prepares it. Player commands are
 * posted to the main thread. Player callbacks are forwarded to the optional measurer and to video
 * events. Setup, load and warning errors reach the listener through onError, while player errors
 * go through onPlayerError.
 */
package io.bidmachine.rendering.internal.adform.video

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import io.bidmachine.rendering.AdRepository
import io.bidmachine.rendering.internal.DebugLog
import io.bidmachine.rendering.internal.adform.AdForm
import io.bidmachine.rendering.internal.adform.AdFormListener
import io.bidmachine.rendering.internal.adform.video.player.PlayerFactory
import io.bidmachine.rendering.internal.adform.video.player.PlayerListener
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.internal.event.EventCallback
import io.bidmachine.rendering.measurer.VideoMeasurer
import io.bidmachine.rendering.model.AdElementParams
import io.bidmachine.rendering.model.AdError
import io.bidmachine.rendering.model.MediaSource
import io.bidmachine.rendering.model.UrlResourceSource
import io.bidmachine.rendering.utils.MainThread
import io.bidmachine.util.SystemComponent

internal class VideoAdForm(
    context: Context,
    assetsHolder: Any,
    repository: AdRepository,
    params: AdElementParams,
    listener: AdFormListener,
    eventCallback: EventCallback,
    brokenCreativeDetector: BrokenCreativeDetector?,
    private val measurer: VideoMeasurer?
) : AdForm(context, assetsHolder, repository, params, listener, eventCallback, brokenCreativeDetector) {

    /**
     * Null until createPlayer has run, and null again after destroyPlayer. Every command uses a
     * safe call, so commands that arrive before creation or after release do nothing.
     */
    private var player: VideoPlayer? = null

    override fun contentView(): View? {
        return player?.view()
    }

    override fun startPlayback() {
        // URLs come from a UrlResourceSource. When there is no resource source, a non-null adm
        // becomes a one-item list. Any other source type is logged and gives null.
        val urls = if (params().resource()?.source() is UrlResourceSource) {
            (params().resource()?.source() as? UrlResourceSource)?.urls()
        } else if (params().resource()?.source() == null) {
            val adm = params().adm()
            if (adm != null) {
                listOf(adm)
            } else {
                null
            }
        } else {
            logError(
                "Invalid resource type " +
                    "(${params().resource()?.source()?.javaClass?.simpleName}), " +
                    "it should be UrlResourceSource"
            )
            null
        }

        // A null URL list becomes an empty list. If MediaSource.create returns null, the error is
        // reported and the method returns before any player is created or load is requested.
        val source = MediaSource.create(urls ?: emptyList())
        if (source == null) {
            notifyError(AdError("Invalid adm url ($urls)"))
            return
        }

        // Streamed sources always use "exo". Any other delivery type takes the player name from
        // the "player" param.
        val playerName = if (source.deliveryType == MediaSource.DeliveryType.STREAM) {
            "exo"
        } else {
            params().string("player")
        }

        // Creation is posted before the load is requested. loadUri posts its own work and applies
        // the source only if player is set when that work runs.
        MainThread.post { createPlayer(playerName) }
        repository().load(source, adId(), SourceLoadCallback())
    }

    /**
     * Start play video
     */
    override fun playVideo() {
        MainThread.post { playPlayer() }
    }

    /**
     * Pause video
     */
    override fun pauseVideo() {
        // The base pause runs right away, while the player pause runs later on the main thread.
        super.pauseVideo()
        MainThread.post { pausePlayer() }
    }

    override fun destroy() {
        // The player is released once the measurer has finished, or right away without one
        measurer?.destroy { releasePlayer() } ?: releasePlayer()
    }

    /**
     * Also passed to the measurer's destroy as the action to run once it finishes.
     */
    fun releasePlayer() {
        MainThread.post { destroyPlayer() }
    }

    override fun onShown() {
        super.onShown()
        measurer?.onShown()
    }

    override fun onClick(component: SystemComponent) {
        measurer?.onClicked()
        super.onClick(component)
    }

    override fun skip() {
        MainThread.post { skipPlayer() }
    }

    override fun resume() {
        MainThread.post { resumePlayer() }
    }

    override fun stop() {
        // Stop is handled the same as skip.
        skip()
    }

    /**
     * Set MUTE or UNMUTE video player
     */
    override fun onMute(tag: Int?) {
        MainThread.post { mutePlayer(tag) }
    }

    override fun onUnmute(tag: Int?) {
        MainThread.post { unmutePlayer(tag) }
    }

    override fun attachView(rootContainer: ViewGroup) {
        MainThread.post { attachViewToContainer(rootContainer) }
    }

    private fun attachViewToContainer(rootContainer: ViewGroup) {
        if (measurer != null) {
            // Only does something when there is a measurer and a player has already been created.
            player?.also { player -> measurer.onViewAddedToContainer(player.view(), rootContainer) }
        }
    }

    private fun createPlayer(playerName: String) {
        try {
            // The listener is attached and the measurer is given the view before any source is
            // set. If the factory throws, the error is logged and reported, and player stays null.
            player = PlayerFactory.create(context(), playerName).apply {
                setListener(PlayerEventListener())
                measurer?.onViewCreated(view())
            }
        } catch (e: Throwable) {
            DebugLog.log(e)
            notifyError(AdError.from(e))
        }
    }

    /**
     * Implementation of [PlayerListener]
     */
    inner class PlayerEventListener : PlayerListener {

        /**
         * The form reports ready to the listener only once the player starts, after the measurer
         * learns the view is ready.
         */
        override fun onStart(player: VideoPlayer) {
            measurer?.onViewReady(player.view())
            listener().onReady(this@VideoAdForm)
        }

        override fun onError(player: VideoPlayer, error: AdError) {
            dispatchError(error)
        }

        override fun onWarning(player: VideoPlayer, error: AdError) {
            notifyError(error)
        }

        override fun onResume(player: VideoPlayer) {
            // A resume counts as shown again. Calling this form's onShown also notifies the
            // measurer.
            onShown()
            measurer?.onMediaResumed()
            videoEvents().onResumed()
        }

        override fun onVolumeChanged(player: VideoPlayer, volume: Float) {
            measurer?.onMediaVolumeChanged(volume)
        }

        override fun onFinish(player: VideoPlayer) {
            measurer?.onMediaCompleted()
            videoEvents().onCompleted()
        }

        override fun onImpression(player: VideoPlayer) {
            measurer?.onMediaStarted(player.duration(), player.getVolume())
            videoEvents().onStarted()
        }

        override fun onPositionChanged(player: VideoPlayer, position: Long) {
            videoEvents().onProgress(player.duration(), position)
        }

        override fun onPause(player: VideoPlayer) {
            measurer?.onMediaPaused()
            videoEvents().onPaused()
        }

        override fun onFirstQuartile(player: VideoPlayer) {
            measurer?.onMediaFirstQuartile()
            videoEvents().onFirstQuartile()
        }

        /**
         * A player stop is reported as a skip, which matches stop() delegating to skip().
         */
        override fun onStopped(player: VideoPlayer) {
            measurer?.onMediaSkipped()
            videoEvents().onSkipped()
        }

        override fun onMuteChanged(player: VideoPlayer, isMuted: Boolean) {
            // The mute event is tagged with the container view's id, or null when there is no
            // container view.
            val containerId = containerView()?.id
            if (isMuted) {
                videoEvents().onMute(containerId)
            } else {
                videoEvents().onUnmute(containerId)
            }
        }

        override fun onMidpoint(player: VideoPlayer) {
            measurer?.onMediaMidpoint()
            videoEvents().onMidpoint()
        }

        override fun onThirdQuartile(player: VideoPlayer) {
            measurer?.onMediaThirdQuartile()
            videoEvents().onThirdQuartile()
        }
    }

    /**
     * Implementation for callback of [AdRepository]
     */
    inner class SourceLoadCallback : AdRepository.LoadCallback {

        override fun onSuccess(uri: Any) {
            loadUri(uri as Uri)
        }

        override fun onError(error: AdError) {
            notifyError(error)
        }

        /**
         * Sets the loaded source on the player and prepares it
         */
        fun loadUri(uri: Uri) {
            // Posted so that setSource and prepare run on the main thread. A throw is logged and
            // reported through notifyError inside the post.
            MainThread.post {
                try {
                    player?.apply {
                        setSource(uri)
                        prepare()
                    }
                } catch (e: Throwable) {
                    DebugLog.log(e)
                    notifyError(AdError.from(e))
                }
            }
        }
    }

    private fun playPlayer() {
        player?.play()
    }

    private fun pausePlayer() {
        player?.pause()
    }

    private fun destroyPlayer() {
        player?.destroy()
        // Clearing the reference turns any commands still queued into no-ops.
        player = null
    }

    private fun mutePlayer(tag: Int?) {
        player?.mute(tag)
    }

    private fun resumePlayer() {
        player?.resume()
    }

    private fun skipPlayer() {
        player?.skip()
    }

    private fun unmutePlayer(tag: Int?) {
        player?.unmute(tag)
    }

    /**
     * Used for setup failures, load failures and player warnings. The measurer is told first, then
     * the listener's onError.
     */
    private fun notifyError(error: AdError) {
        measurer?.onError(error)
        listener().onError(this@VideoAdForm, error)
    }

    /**
     * Used only for player onError callbacks. The measurer is told first, then the listener's
     * onPlayerError.
     */
    private fun dispatchError(error: AdError) {
        measurer?.onError(error)
        listener().onPlayerError(this@VideoAdForm, error)
    }
}
