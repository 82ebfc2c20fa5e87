/*
 * Shows a dimmed overlay that draws attention to a send-gift button. show darkens the container
 * background, adds the inflated overlay and fades it in quickly, and when the fade ends the button
 * pulses without end. Tapping the button hides the overlay and forwards the tap with the button as
 * the clicked view, while tapping elsewhere on the overlay only hides it. hide restores a
 * transparent background at once, fades the overlay out and detaches it when that fade ends.
 */
package app.chat.gift.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import com.brivotec.chat.R
import java.lang.ref.WeakReference

class SendGiftGuide private constructor(
    private val container: ViewGroup,
    private val clickListener: View.OnClickListener
) {

    companion object {
        @JvmStatic
        fun create(containerView: ViewGroup, clickListener: View.OnClickListener) = SendGiftGuide(containerView, clickListener)
    }

    private val view: View = LayoutInflater.from(container.context).inflate(R.layout.layout_chat_guide_send_gift, null)
    private val sendGiftBtn: View = view.findViewById(R.id.send_gift_btn)

    /**
     * The dim is removed immediately, while the overlay still takes 500 ms to fade.
     */
    fun hide() {
        container.setBackgroundColor(Color.TRANSPARENT)
        fadeOutHand(view)
    }

    fun show() {
        container.setBackgroundColor(Color.parseColor("#a0000000"))
        container.addView(view)

        // The button consumes its own taps, so only taps outside it reach the overlay listener
        // below.
        sendGiftBtn.setOnClickListener {
            hide()
            clickListener.onClick(sendGiftBtn)
        }
        view.setOnClickListener {
            hide()
        }

        fadeInHand(view)
    }

    /**
     * A 150 ms fade from the current alpha, shorter than the 500 ms fade-out, before the pulse
     * starts.
     */
    fun fadeInHand(view: View) {
        val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f)
        anim.duration = 150L
        anim.interpolator = LinearInterpolator()
        anim.addListener(SendGuidePulseListener(this))
        anim.start()
    }

    fun fadeOutHand(view: View) {
        val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f)
        anim.duration = 500
        anim.interpolator = LinearInterpolator()
        anim.addListener(SendGuideRemoveListener(this))
        anim.start()
    }

    /**
     * Weak reference: no pulse starts if the guide is gone; the button scales between 1 and 1.1
     * around its center, 300 ms each way.
     */
    class SendGuidePulseListener(instance: SendGiftGuide) : AnimatorListenerAdapter() {
        private val guideRef = WeakReference<SendGiftGuide>(instance)

        override fun onAnimationEnd(animation: Animator) {
            val guide = guideRef.get() ?: return

            // make send button pulse to let user notice it
            val pivotX = guide.sendGiftBtn.width * 0.5f
            val pivotY = guide.sendGiftBtn.height * 0.5f
            val anim = ScaleAnimation(1f, 1.1f, 1f, 1.1f, pivotX, pivotY)
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
            anim.interpolator = LinearInterpolator()
            anim.duration = 300
            guide.sendGiftBtn.startAnimation(anim)
        }
    }

    class SendGuideRemoveListener(instance: SendGiftGuide) : AnimatorListenerAdapter() {
        private val guideRef = WeakReference<SendGiftGuide>(instance)

        override fun onAnimationEnd(animation: Animator) {
            // Removing only when a parent exists keeps repeated hides from failing.
            val guide = guideRef.get() ?: return

            // remove all views
            guide.view.parent?.let {
                (it as ViewGroup).removeView(guide.view)
            }
        }
    }
}
