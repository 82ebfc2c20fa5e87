/*
 * Shows a hand guide over a container that points at a gift button, but only when GuideConfig says
 * it is due; it is marked dismissed before the overlay is added. After a short delay the hand is
 * lined up with the button and the overlay fades in, and when that fade ends the bird view pulses
 * without end. hide fades the overlay out, then detaches it. Tapping the overlay hides it and
 * forwards the tap to the listener, with the button as the clicked view.
 */
package app.chat.gift.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import e.u.ui.RtlUtils
import com.brivotec.chat.R
import java.lang.ref.WeakReference

class FreeGiftGuide private constructor(
    private val container: ViewGroup,
    private val origin: View,
    private val listener: View.OnClickListener
) {

    companion object {
        @JvmStatic
        fun create(containerView: ViewGroup, giftBottomBtn: View, clickListener: View.OnClickListener): FreeGiftGuide {
            return FreeGiftGuide(containerView, giftBottomBtn, clickListener)
        }
    }

    private val view: View = LayoutInflater.from(container.context).inflate(R.layout.layout_chat_guide_gift_free, null)
    private val handView: View = view.findViewById(R.id.gift_btn_layout)
    private val birdView: View = view.findViewById(R.id.gift_btn)

    fun hide() {
        fadeOutHand(view)
    }

    /**
     * Sets the hand's end margin so its horizontal center matches the origin's center. endX is the
     * distance from the container's end edge to that center: in RTL the end edge is the left one.
     * E.g. LTR, container 1080, origin left 900 and width 100: endX = 130, and a 120-wide hand
     * gets marginEnd 70, which puts its center at 950.
     */
    private fun alignHand(hand: View) {
        // get origin x
        val originLeft = origin.left
        val handParams = hand.layoutParams as ViewGroup.MarginLayoutParams

        // align hand views endX to origin's centerX
        val endX = if (RtlUtils.isRtl(origin.context)) {
            originLeft + origin.width * 0.5f
        } else {
            container.width - originLeft - origin.width * 0.5f
        }

        // align it to origin's center x
        val startMargin = (endX - hand.width * 0.5f).toInt().coerceAtLeast(0)
        handParams.marginEnd = startMargin
        hand.layoutParams = handParams
    }

    fun show() {
        // check is need show
        val needShow = GuideConfig.getInstance().shouldShowFreeGiftGuide()
        if (!needShow) {
            return
        }

        // dismiss from now
        GuideConfig.getInstance().dismissFreeGiftGuide()

        // add view to the container
        container.addView(view)

        // set click listener
        view.setOnClickListener {
            hide()
            listener.onClick(origin)
        }

        // post align to make hand view align to origin
        handView.postDelayed({
            // align it
            alignHand(handView)

            // start do animation
            fadeInHand(view)
        }, 300L)

    }

    /**
     * Animates alpha from its current value to 1 over 500 ms; the bird pulse starts only when this
     * finishes.
     */
    fun fadeInHand(view: View) {
        val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        anim.duration = 500
        anim.interpolator = LinearInterpolator()
        anim.addListener(FreeGuidePulseListener(this))
        anim.start()
    }

    /**
     * The remove listener detaches this guide's own view, whichever view is passed in.
     */
    fun fadeOutHand(view: View) {
        val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f)
        anim.duration = 500L
        anim.interpolator = LinearInterpolator()
        anim.addListener(FreeGuideRemoveListener(this))
        anim.start()
    }

    /**
     * Holds the guide weakly, so nothing pulses if it has been collected; scales 1 to 1.1 around
     * the bird's center.
     */
    class FreeGuidePulseListener(instance: FreeGiftGuide) : AnimatorListenerAdapter() {
        private val guideRef = WeakReference<FreeGiftGuide>(instance)

        override fun onAnimationEnd(animation: Animator) {
            val guide = guideRef.get() ?: return

            // make origin pulse to let user notice it
            val pivotX = guide.birdView.width * 0.5f
            val pivotY = guide.birdView.height * 0.5f
            val anim = ScaleAnimation(1f, 1.1f, 1f, 1.1f, pivotX, pivotY)
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
            anim.interpolator = LinearInterpolator()
            anim.duration = 300L
            guide.birdView.startAnimation(anim)
        }
    }

    class FreeGuideRemoveListener(giftBottomBtnGuide: FreeGiftGuide) : AnimatorListenerAdapter() {
        private val guideRef = WeakReference<FreeGiftGuide>(giftBottomBtnGuide)

        override fun onAnimationEnd(animation: Animator) {
            // Removing only when a parent exists makes a repeated hide a no-op.
            val guide = guideRef.get() ?: return

            // remove all views
            guide.view.parent?.let {
                (it as ViewGroup).removeView(guide.view)
            }
        }
    }
}
