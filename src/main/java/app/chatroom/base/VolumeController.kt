/*
 * Shows a volume panel that slides down over the room, mirrors the voice-call and media stream
 * volumes on two seek bars, and slides back up after three seconds without interaction. bindView
 * must run first, because it sets binding and audioManager and restores the saved call volume.
 * show, adjustVolume and the seek bar listener each cancel and re-post the pending hide on one
 * main-thread handler. The animating flag and the root's visibility decide whether show starts a
 * slide-in or only extends the timer. The animations turn the pending task's auto-play off once
 * the panel is in and back on once it is hidden.
 */
package app.chatroom.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import app.chat.config2.ChatConfig
import app.chatroom.main.presenter.FloatWindowManager
import app.chatroom.mode.ChatModeFactory
import app.ui.binding.VolumeControlBinding
import com.brivotec.chat.R
import com.brivotec.chat.chatroom.main.ChatRoomView

class VolumeController : RoomSection() {

    /**
     * Every delayed hide is posted here, so removeCallbacksAndMessages(null) cancels all pending
     * hides at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One listener serves both bars and tells them apart by identity; it does not check fromUser,
     * so programmatic progress changes also reach the audio manager.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            seekBar?.let {
                when (it) {
                    binding.callVolumeBar -> {
                        // 通话音量最小为1，并保存到配置中，bindView时恢复
                        val newProgress = progress.coerceAtLeast(1)
                        // The listener is detached while the clamped value is written back so the
                        // write does not re-enter this callback; for example, dragging to 0 shows
                        // 1, sets the stream to 1 and stores 1.
                        binding.callVolumeBar.setOnSeekBarChangeListener(null)
                        binding.callVolumeBar.progress = newProgress
                        binding.callVolumeBar.setOnSeekBarChangeListener(this)
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newProgress, 0)
                        ChatConfig.getInstance().roomAudioVolume = newProgress
                    }
                    binding.mediaVolumeBar -> {
                        // The media stream takes the raw progress, 0 included, and nothing is
                        // saved.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Holding the bar cancels the pending hide so the panel stays while dragging.
            handler.removeCallbacksAndMessages(null)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Releasing the bar starts a fresh three-second countdown.
            handler.postDelayed({ hide() }, 3_000)
        }

    }
    private lateinit var audioManager: AudioManager

    override fun bindView(root: ChatRoomView) {
        super.bindView(root)
        this.binding = VolumeControlBinding.bind(root.findViewById(R.id.view_volume))
        this.audioManager = root.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioVolume = ChatConfig.getInstance().roomAudioVolume
        // A stored value of 0 or less leaves the system call volume as it is.
        if (audioVolume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioVolume, 0)
        }
    }

    override fun unbindView() {
        super.unbindView()
        // Drops any pending hide so it cannot animate the panel after unbinding.
        handler.removeCallbacksAndMessages(null)
    }

    private var animating = false
    fun show() {
        // While the panel is visible or sliding, a call only restarts the three-second hide timer.
        if (animating || this.binding.root.visibility == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                hide()
            }, 3_000)
            return
        }

        // The root becomes INVISIBLE rather than GONE, so it keeps its layout size, and the posted
        // block reads the height later to park the panel exactly one height above its final place.
        this.binding.root.visibility = View.INVISIBLE
        handler.post {
            if (ChatModeFactory.getInstance().isGameMode()) {
                this.binding.volumeGroup.visibility = View.VISIBLE
            } else {
                this.binding.volumeGroup.visibility = View.GONE
            }
            // 绘制完成后重新定位位置
            binding.root.y = -binding.root.height.toFloat()
            binding.root.visibility = View.VISIBLE
            binding.root.alpha = 0.8f
            // Both bars re-read the current stream levels and get their listener back each time,
            // since hide detaches them.
            initCallSeekBar()
            initMediaSeekBar()
            binding.root.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        FloatWindowManager.getInstance().pendingTask.setAutoPlay(false)
                        animating = false
                    }
                })
                .start()
            animating = true
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                hide()
            }, 3_000)
        }
    }

    private fun initCallSeekBar() {
        // The bar's max is the stream's step count, so progress maps one-to-one onto volume steps.
        this.binding.callVolumeBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        this.binding.callVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        this.binding.callVolumeBar.setOnSeekBarChangeListener(seekBarListener)
    }

    private fun initMediaSeekBar() {
        this.binding.mediaVolumeBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        this.binding.mediaVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        this.binding.mediaVolumeBar.setOnSeekBarChangeListener(seekBarListener)
    }

    private fun hide() {
        // Setting the flag during the slide-up makes show only reschedule a hide instead of
        // starting a new slide-in.
        animating = true
        binding.root.animate()
            .translationY(-binding.root.height.toFloat())
            .alpha(0.8f)
            .setDuration(300)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                        binding.root.visibility = View.INVISIBLE
                        // Detached listeners keep hidden bars from writing volumes; show
                        // reattaches them.
                        binding.callVolumeBar.setOnSeekBarChangeListener(null)
                        binding.mediaVolumeBar.setOnSeekBarChangeListener(null)
                        FloatWindowManager.getInstance().pendingTask.setAutoPlay(true)
                    }
                }
            )
            .start()
    }

    fun adjustVolume(raise: Boolean) {
        // Volume keys do nothing here unless the panel is fully visible.
        if (this.binding.root.visibility != View.VISIBLE) {
            return
        }
        if (raise) {
            // Only the call stream is stepped; both bars are then refreshed.
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
            // The clamp stops a bar from moving against the requested direction; for example, if
            // the stream reads 5 while the bar shows 6 on raise, the bar stays at 6, and the
            // listener then writes 6 back to the stream and saves it.
            this.binding.callVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL).coerceAtLeast(this.binding.callVolumeBar.progress)
            this.binding.mediaVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(this.binding.mediaVolumeBar.progress)
        } else {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
            this.binding.callVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL).coerceAtMost(this.binding.callVolumeBar.progress)
            this.binding.mediaVolumeBar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).coerceAtMost(this.binding.mediaVolumeBar.progress)
        }
        // Each key press restarts the three-second countdown.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            hide()
        }, 3_000)
    }

    // view
    lateinit var binding: VolumeControlBinding
}
