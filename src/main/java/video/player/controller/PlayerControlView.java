/*
 * Drives a control bar over a Player. It binds views by id, sends taps on the panel, play button
 * and full-screen button to handleClick through a static click listener, and reacts to player
 * state codes by switching the spinner, play/pause icon and bar visibility. While playing, a
 * main-looper runnable refreshes the seek bar and time labels every 300 ms, and a 5-second
 * CountDownTimer hides the bar when it runs out. Dragging the seek bar pauses playback and stops
 * the refresh; releasing it seeks and resumes.
 */
package video.player.controller;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvalin.library.video.R;

import video.player.Player;
import video.player.state.PlayerStateListener;
import lib.weak.ref.host.listener.base.WeakHostListener;
import video.player.util.TimeFormatter;

/**
 * 默认的播放控制条组装
 */
public class PlayerControlView implements SeekBar.OnSeekBarChangeListener,
												 PlayerStateListener {


	/**
	 * Main-looper handler carrying the progress runnable. cancelProgressUpdates clears everything
	 * queued on it.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	@NonNull
	public final Player player;
	@NonNull
	public final View panel;
	@NonNull
	public final View controlsRoot;
	@NonNull
	public final ImageView playButton;
	@NonNull
	public final ImageView fullscreenButton;
	@NonNull
	public final SeekBar seekBar;
	@NonNull
	public final ProgressBar loadingView;
	@NonNull
	public final TextView currentTimeView;
	@NonNull
	public final TextView durationView;
	@NonNull
	public final TextView titleView;
	/**
	 * toggleControls flips the bar based on this flag, so it must be updated whenever controlsRoot
	 * is shown or hidden.
	 */
	public boolean controlsShown;
	public CountDownTimer hideTimer;
	public ControlClickListener clickListener;
	/**
	 * True from onStartTrackingTouch to onStopTrackingTouch. While it is set, updateProgress
	 * returns early so the refresh does not move the thumb under the user's finger.
	 */
	public boolean userSeeking = false;
	/**
	 * Optional outer listener. It gets each seek-bar callback after this class has handled it.
	 */
	public SeekBar.OnSeekBarChangeListener seekListener;
	public boolean hideTitle = false; //是否隐藏title, 默认是显示

	/**
	 * Reposts itself every 300 ms with no end. The loop stops only when the handler's callbacks
	 * are cleared.
	 */
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			handler.postDelayed(progressUpdater, 300);
		}
	};

	/**
	 * The controls start hidden. Every id looked up here must exist in the layout, because these
	 * fields are declared non-null.
	 */
	public PlayerControlView(@NonNull Player player, @NonNull View view) {
		this.player = player;
		this.panel = view.findViewById(R.id.panel);
		this.controlsRoot = view.findViewById(R.id.controls_root);
		controlsRoot.setVisibility(View.GONE);
		titleView = (TextView) view.findViewById(R.id.video_title);
		currentTimeView = (TextView) view.findViewById(R.id.video_current_time);
		durationView = (TextView) view.findViewById(R.id.video_duration);
		playButton = (ImageView) view.findViewById(R.id.play_button);
		fullscreenButton = (ImageView) view.findViewById(R.id.fullscreen_button);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		loadingView = (ProgressBar) view.findViewById(R.id.loading);
		clickListener = new ControlClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		panel.setOnClickListener(clickListener);
		panel.setTag(clickListener);
		playButton.setOnClickListener(clickListener);
		fullscreenButton.setOnClickListener(clickListener);
	}

	public final void toggleControls() {
		setControlsVisible(!controlsShown);
	}

	public final void updateProgress() {
		if (userSeeking) {
			// SeekBar的拖拽已接管
			return;
		}
		final int bufferPercentage = player.getBufferPercentage();
		// The buffer is set even when not playing and is scaled in long arithmetic to the bar's
		// current max. For example, 40% of a max of 200000 gives 80000.
		seekBar.setSecondaryProgress((int) ((long) bufferPercentage * seekBar.getMax() / 100));
		final Player player = this.player;
		if (player == null || !player.isPlaying()) {
			return;
		}

		final long realtime = player.getCurrentPosition();
		final long duration = player.getDuration();
		// Position and duration are cast to int. onStopTrackingTouch later passes this progress
		// straight back to seekTo, so both use the player's time units.
		seekBar.setProgress((int) realtime);
		seekBar.setMax((int) duration);
		currentTimeView.setText(TimeFormatter.format(realtime));
		durationView.setText(TimeFormatter.format(duration));
	}

	@Override
	public void onPlayerStateChanged(int state) {
		// Codes follow PlayerStateNames, for example 3 PLAYING and 4 PAUSED. Error and completion
		// stop the refresh loop and hide the bar, while 2, 7 and -2 change nothing here.
		switch (state) {
			case -1:
			case 8:
				cancelProgressUpdates();
				setControlsVisible(false);
				break;
			case 0:
				currentTimeView.setText(TimeFormatter.format(0.0F));
				durationView.setText(TimeFormatter.format(0.0F));
				break;
			case 1:
				controlsRoot.setVisibility(View.GONE);
				break;
			case 3:
				loadingView.setVisibility(View.GONE);
				playButton.setImageResource(R.drawable.ic_pause_36dp);
				scheduleProgressUpdates();
				scheduleHide();
				break;
			case 4:
				loadingView.setVisibility(View.GONE);
				playButton.setImageResource(R.drawable.ic_play_36dp);
				// Without full-screen support, a pause only clears the flag and stops the timer
				// and leaves controlsRoot as it was. With support, the bar is shown and the hide
				// countdown restarts.
				if (!player.isFullScreenSupported()) {
					controlsShown = false;
					cancelHideTimer();
				} else {
					controlsRoot.setVisibility(View.VISIBLE);
					controlsShown = true;
					scheduleHide();
				}
				break;
			case 5:
				loadingView.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_pause_36dp);
				scheduleHide();
				break;
			case 6:
				loadingView.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play_36dp);
				// Buffering while paused keeps the controls up by cancelling any pending hide.
				cancelHideTimer();
				break;
		}
	}

	public final void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
	}

	public final void cancelProgressUpdates() {
		// Clears every callback and message on the handler, not only progressUpdater.
		handler.removeCallbacksAndMessages(null);
	}

	@NonNull
	public View getPanelView() {
		return panel;
	}

	/**
	 * Finds the source by comparing references with the three bound views. Clicks from any other
	 * view are ignored.
	 */
	public void handleClick(View v) {
		if (v == panel) {
			toggleControls();
		} else if (v == playButton) {
			togglePlayPause();
		} else if (v == fullscreenButton) {
			toggleFullScreen(true);
		}

	}

	/**
	 * Requests full screen when it is enabled, or exits when it is only supported. Otherwise the
	 * call does nothing.
	 */
	public final void toggleFullScreen(boolean notifyListener) {
		if (player.isFullScreenEnabled()) {
			player.requestFullScreen(notifyListener);
		} else if (player.isFullScreenSupported()){
			player.exitFullScreen();
		}
	}

	/**
	 * Playing or completed pauses, and stopped or paused starts. Other states, such as preparing
	 * or error, ignore the tap.
	 */
	public final void togglePlayPause() {
		if (player.isPlaying() || player.isCompleted()) {
			player.pause();
		} else if (player.isStopped() || player.isPaused()) {
			player.start();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekListener != null) {
			seekListener.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pausing here and setting userSeeking stop updateProgress from moving the thumb during
		// the drag.
		if (player.isPlaying()) {
			player.pause();
		}
		userSeeking = true;
		if (seekListener != null) {
			seekListener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		player.seekTo(seekBar.getProgress());
		userSeeking = false;
		// Playback resumes after any drag that ends paused or stopped, so a player the user had
		// paused before dragging also starts.
		if (player.isPaused() || player.isStopped()) {
			player.start();
		}
		scheduleHide();
		if (seekListener != null) {
			seekListener.onStopTrackingTouch(seekBar);
		}
	}

	/**
	 * Code 101 shows the exit icon and 100 the enter icon, and both make the button visible. Other
	 * codes leave it unchanged.
	 */
	public void onFullScreenStateChanged(int state) {
		switch (state) {
			case 101:
				fullscreenButton.setVisibility(View.VISIBLE);
				fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_24dp);
				break;
			case 100:
				fullscreenButton.setImageResource(R.drawable.ic_fullscreen_24dp);
				fullscreenButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Returns the bar to its constructed look: hidden, no progress, enter icon, no spinner, and no
	 * pending refresh or hide. The time labels and the play icon are left as they are.
	 */
	public void reset() {
		controlsShown = false;
		cancelProgressUpdates();
		cancelHideTimer();
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		fullscreenButton.setImageResource(R.drawable.ic_fullscreen_24dp);
		loadingView.setVisibility(View.GONE);
		controlsRoot.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * When hideTitle is set the title stays gone whatever is passed. Hiding the bar also cancels
	 * any pending auto-hide.
	 */
	public final void setControlsVisible(boolean visible) {
		final int visibility = visible ? View.VISIBLE : View.GONE;
		if (titleView != null) {
			titleView.setVisibility(hideTitle ? View.GONE : visibility);
		}
		controlsRoot.setVisibility(visibility);
		controlsShown = visible;
		if (visible) {
			if (!player.isStopped() && !player.isPaused()) {
				// 只有isPlaying的时候才允许隐藏
				scheduleHide();
			}
		} else {
			cancelHideTimer();
		}
	}

	/**
	 * The timer is created once and reused. Cancelling and starting it restarts the full 5000 ms,
	 * so each call pushes the hide back: calls at t=0 and t=3000 hide at t=8000.
	 */
	public final void scheduleHide() {
		long  timeout = 5000;
		cancelHideTimer();
		if (hideTimer == null) {
			hideTimer = new CountDownTimer(timeout, timeout) {
				@Override
				public void onTick(long millisUntilFinished) {
					// nothing
				}

				@Override
				public void onFinish() {
					setControlsVisible(false);
				}
			};
		}
		hideTimer.start();

	}

	public final void scheduleProgressUpdates() {
		// Cancelling first keeps only one refresh loop. Without it, repeated PLAYING states would
		// stack runnables that each post every 300 ms.
		cancelProgressUpdates();
		// 固定的更新间隔
		handler.postDelayed(progressUpdater, 300);
	}

	/**
	 * A static nested class holds no implicit reference to the view. It forwards clicks to
	 * handleClick only while isHostAlive() returns true.
	 */
	public static class ControlClickListener extends WeakHostListener<PlayerControlView>
			implements View.OnClickListener{

		public ControlClickListener(PlayerControlView host) {
			super(host);
		}

		@Override
		public void onClick(View v) {
			if (isHostAlive()) {
				getHost().handleClick(v);
			}
		}
	}

}
