/*
 * Binds an audio card message to a list row and mirrors the shared chat audio player's state in
 * it. attachItem stores the card, fills in the user's name and gender badge, and registers the
 * holder as a player listener. onState then maps each state name onto the visualizers, the
 * progress view and the play button. Tapping the background toggles playback of the card's title
 * through the same player.
 */
package app.audio.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.AudioVisualizerView;
import com.syvano.TGUser;

import app.analytics2.AudioEventTracker;
import app.audio.player2.ChatAudioPlayer;
import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;
import chat.message.holder.BaseMessageHolder;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;

public class AudioCardHolder extends BaseMessageHolder<AudioCard> implements ChatAudioStateListener {
	public TextView nameView;
	public TextDrawableView genderView;
	public AudioVisualizerView leftVisualizer, rightVisualizer;
	public ImageView playButton;
	public View progressView;
	/**
	 * Last non-null state delivered to onState, and the value getState returns.
	 */
	public PlaybackState state;

	/**
	 * Set in attachItem; getPath reads its title, so it needs a card to have been bound first.
	 */
	public AudioCard card;

	public AudioCardHolder(View itemView) {
		super(itemView);

		nameView = findView(R.id.tv_user_name);
		genderView = findView(R.id.tv_user_gender);

		leftVisualizer = findView(R.id.visual_view_left);
		rightVisualizer = findView(R.id.visual_view_right);
		playButton = findView(R.id.iv_audio_play);
		progressView = findView(R.id.progress_view);

		ImageView bgView = findView(R.id.iv_bg);
		bgView.setOnClickListener((view -> {
			// Taps made while the player is already playing are not logged as play events.
			if (!ChatAudioPlayer.getInstance().isPlaying()) {
				AudioEventTracker.chatAudioPlay();
			}
			if (card != null && card.getSocialCard() != null) {
				ChatAudioPlayer.getInstance().playAudioOrToggle(card.getSocialCard().getTitle(), false);
			}
		}));

		Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_mine_audio).into(bgView);

		maskView = findView(R.id.container);
	}

	@Override
	public String getPath() {
		return card.getSocialCard().getTitle();
	}

	@Override
	public PlaybackState getState() {
		return state;
	}

	@Override
	public void attachItem(AudioCard item, int position) {
		this.card = item;
		// A null user clears the name and hides the gender view.
		TGUser user = item.getSocialCard().getUser();
		if (user == null) {
			nameView.setText("");
			genderView.setVisibility(View.GONE);
		} else {
			genderView.setVisibility(View.VISIBLE);
			nameView.setText(user.nickname);

			// Any non-empty gender other than "boy" counts as female, so a null or empty gender
			// falls back to the male icon and background.
			boolean isFemale = !TextUtils.isEmpty(user.gender) && !"boy".equals(user.gender);
			genderView.setDrawableLeft(isFemale ? R.drawable.icon_party_female : R.drawable.icon_party_male);
			genderView.setBackground(getContext().getResources().getDrawable(isFemale ? R.drawable.bg_gender_girl : R.drawable.bg_gender_boy));
			genderView.setText(user.score2 + "");
		}

		super.attachItem(item, position);

		ChatAudioPlayer.getInstance().addListener(this);

	}

	@Override
	public void onState(PlaybackState state) {
		if (state == null) {
			return;
		}
		this.state = state;
		// Stop states reset the animations and the play icon, prepare and start run the
		// animations, and buffering only shows the progress view; any other name leaves the views
		// as they are.
		switch (state.name) {
			case "error":
			case "pause":
			case "complete":
			case "release":
				stopVisualizer();
				break;

			case "prepare":
			case "start":
				startVisualizer();
				break;

			case "buffering":
				showProgress();
				break;

			default:
				break;
		}
	}

	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs for prepare and start: it hides the progress view and switches the button to the pause
	 * icon.
	 */
	public void startVisualizer() {
		hideProgress();
		leftVisualizer.startAnimation();
		rightVisualizer.startAnimation();
		playButton.setImageResource(R.drawable.icon_audio_pause);

	}

	public void stopVisualizer() {
		hideProgress();
		progressView.setVisibility(View.GONE);
		leftVisualizer.stopAnimation();
		rightVisualizer.stopAnimation();
		playButton.setImageResource(R.drawable.icon_audio_play);
	}

	public final void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

}
