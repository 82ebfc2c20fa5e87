/*
 * Drives a PK progress bar and an animated divider placed at the progress position. startProgress
 * installs a listener so that each progress change from ChatProgressView moves the divider; moving
 * it also makes it visible and loads its SVGA animation if none is playing. The animation loads
 * asynchronously and plays through a callback that holds the holder weakly. stopProgress marks the
 * bar stopped, stops the divider and drops the listener, so later changes no longer move it.
 */
package app.chat.pk.ui

import android.view.View
import android.view.ViewGroup
import e.app.svga.SvgaCallback
import common.app.svga.SvgaLoader
import app.core.ui.DisplayUtils as DisplayUtils
import com.brivotec.chat.R
import com.brivotec.chat.widgets.ChatProgressView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference

class PkProgressHolder(private val rootView: View) {

    val progressView: ChatProgressView = rootView.findViewById(R.id.pk_progress_view)
    private val dividerView: SVGAImageView = rootView.findViewById(R.id.sv_divider)

    fun isProgressRunning() = progressView.isStarted

    /**
     * Skipped while the divider is animating, so repeated moves don't restart it; the divider's
     * current size is passed as the load size.
     */
    fun loadDividerAnimation() {
        if (dividerView.isAnimating) {
            return
        }

        SvgaLoader.load(
            "pk_divider.svga",
            dividerView.width,
            dividerView.height,
            object : SvgaCallback() {
                private val holderRef = WeakReference<PkProgressHolder>(this@PkProgressHolder)

                override fun onVideoReady(videoItem: SVGAVideoEntity) {
                    super.onVideoReady(videoItem)
                    holderRef.get()?.playVideo(videoItem)
                }
            })
    }

    fun playVideo(videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        dividerView.setImageDrawable(drawable)
        dividerView.startAnimation()
    }

    fun startProgress() {
        progressView.progressListener = PkProgressListener(this)
        progressView.startAnimation()
    }

    fun stopProgress() {
        progressView.isStarted = false
        dividerView.stopAnimation(true)
        progressView.progressListener = null
    }

    fun moveDivider(position: Int) {
        // There is no clamping, so a position below half the divider width gives a negative
        // margin. E.g. if dp(42f) is 126 px, position 500 gives marginStart 437.
        val dividerParams = dividerView.layoutParams as ViewGroup.MarginLayoutParams
        // center the 42dp wide divider on the given position
        dividerParams.marginStart = position - DisplayUtils.dp(42f) / 2
        dividerView.layoutParams = dividerParams
        dividerView.visibility = View.VISIBLE
        loadDividerAnimation()
    }

    /**
     * Values are widened to Long for setProgress; the divider follows only while the listener from
     * startProgress is installed.
     */
    fun updateProgress(leftValue: Int, rightValue: Int) {
        progressView.setProgress(leftValue.toLong(), rightValue.toLong())
    }

    class PkProgressListener(instance: PkProgressHolder) : ChatProgressView.ProgressListener {

        private val holderRef = WeakReference<PkProgressHolder>(instance)

        override fun onProgressChanged(progress: Int) {
            holderRef.get()?.moveDivider(progress)
        }
    }
}
