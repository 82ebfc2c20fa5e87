package app.audio.matching;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.audio.R;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.AudioVisualizerView;
import com.bumptech.glide.Glide;
import com.syvano.TGUser;
import com.syvano.audio.AudioSocialCard;

import audio.social.card.SocialCardAction;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import device.info.DimensionUtils;
import app.core.ui.DisplayUtils;

import de.greenrobot.event.EventBus;

/**
 * Desc: AudioSocialCard holder
 */

public class AudioSocialCardHolder extends BaseViewHolder<AudioSocialCard> {

	/**
	 * Backgrounds cycle by position: position 5 gives index 5 % 4 = 1, so cardbg_2.
	 */
	public static final int[] CARD_BACKGROUNDS = {R.drawable.cardbg_1, R.drawable.cardbg_2, R.drawable.cardbg_3,
			R.drawable.cardbg_4};

	public final ImageView itemImage;
	public final TextDrawableView genderView;
	public final ImageView playButton;
	public final AudioVisualizerView leftVisualizer;
	public final AudioVisualizerView rightVisualizer;
	public final ImageView avatarView;
	public final View avatarRingView;
	public final TextView userNameView;
	public final TextView likeYouView;
	public final View likeYouContainer;
	public final View sameButton;
	public final View shareButton;
	public final View reportButton;
	public final View progressView;
	public AudioSocialCard currentCard;
	public int cardPosition;


	public AudioSocialCardHolder(@NonNull View itemView) {
		super(itemView);

		userNameView = (TextView) itemView.findViewById(R.id.user_name);
		likeYouView = (TextView) findView(R.id.like_you_tv);
		likeYouContainer = itemView.findViewById(R.id.ll_like_you_container);
		genderView = (TextDrawableView) itemView.findViewById(R.id.tv_user_gender);
		itemImage = (ImageView) itemView.findViewById(R.id.item_image); // 背景
		playButton = (ImageView) itemView.findViewById(R.id.iv_audio_play_in_card);
		// Each listener reads currentCard at click time, so a rebound holder posts its current
		// card. Nothing is posted before the first attachItem.
		playButton.setOnClickListener(v -> {
			if (currentCard != null) {
				EventBus.getDefault().post(SocialCardAction.playAudio(currentCard, cardPosition));
			}
		});
		progressView = itemView.findViewById(R.id.progress_view);

		// audio visual wave
		leftVisualizer = (AudioVisualizerView) itemView.findViewById(R.id.visual_view_left);
		rightVisualizer = (AudioVisualizerView) itemView.findViewById(R.id.visual_view_right);

		shareButton = itemView.findViewById(R.id.share_button); // 分享
		shareButton.setOnClickListener(v -> {
			if (currentCard != null) {
				EventBus.getDefault().post(SocialCardAction.shareAudio(currentCard));
			}
		});

		reportButton = itemView.findViewById(R.id.report_button); // 举报
		reportButton.setOnClickListener(v -> {
			if (currentCard != null) {
				EventBus.getDefault().post(SocialCardAction.reportAudio(currentCard));
			}
		});

		avatarView = itemView.findViewById(R.id.civ_user_avatar);
		avatarRingView = itemView.findViewById(R.id.civ_user_avatar_ring);
		avatarView.setOnClickListener(v -> {
			if (currentCard != null) {
				EventBus.getDefault().post(SocialCardAction.userClickEvent(currentCard));
			}
		});

		sameButton = itemView.findViewById(R.id.recoder_same_button);
		sameButton.setOnClickListener(v -> {
			if (currentCard != null) {
				EventBus.getDefault().post(SocialCardAction.recordSameTemplate(currentCard));
			}
		});

		int screenWidth = DisplayUtils.getScreenWidth();
		// Screens 480 px wide or narrower use 110 dp, others 140 dp.
		int width = screenWidth <= 480 ? 110 :140; //dpi
		// 界面宽360dp(dpi) 去适配屏幕宽度
		int maxD = (int) (width / 360.0 * screenWidth);
		int maxW = DimensionUtils.dpToPx(width);
		// The smaller size wins. At 3.0 density, dpToPx(140) is 420, so a 1080 px screen gets
		// min(420, 420) = 420.
		resizeAvatar(maxD > maxW ? maxW : maxD);
	}

	@Override
	public void attachItem(AudioSocialCard item, int position) {
		super.attachItem(item, position);
		currentCard = item;
		cardPosition = position;
		// The item and its user must not be null.
		TGUser user = item.getUser();

		userNameView.setText(user.nickname);
		likeYouView.setText(R.string.he_like_you);
		Glide.with(AppContextHolder.get()).load(CARD_BACKGROUNDS[position % CARD_BACKGROUNDS.length]).into(itemImage);
		// The avatar image is loaded from user.email.
		Glide.with(avatarView).load(user.email).into(avatarView);
		// A null gender is shown as male.
		boolean isMaleGender = user.gender == null || "boy".equals(user.gender);
		genderView.setDrawableLeft(isMaleGender ? R.drawable.icon_party_male : R.drawable.icon_party_female);
		genderView.setBackground(getContext().getResources()
				.getDrawable(isMaleGender ? R.drawable.bg_gender_boy : R.drawable.bg_gender_girl));
		// Passed as a String, so setText never reads the number as a resource id.
		genderView.setText(user.score2 + "");
		// The like-you banner shows only for selected cards.
		likeYouContainer.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
	}

	public AudioSocialCard getCard() {
		return currentCard;
	}

	public final void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	public void showPlaying() {
		hideProgress();
		leftVisualizer.startAnimation();
		rightVisualizer.startAnimation();
		playButton.setImageResource(R.drawable.icon_audio_pause);
		progressView.setVisibility(View.GONE);
	}

	public void showPaused() {
		hideProgress();
		leftVisualizer.stopAnimation();
		rightVisualizer.stopAnimation();
		progressView.setVisibility(View.GONE);
		playButton.setImageResource(R.drawable.icon_audio_play);
	}

	public final void resizeAvatar(int width) {
		ViewGroup.LayoutParams lp = avatarRingView.getLayoutParams();
		// The ring is 3 dp larger than the avatar on each side of the square.
		lp.width = width + DimensionUtils.dpToPx(3);
		lp.height = width + DimensionUtils.dpToPx(3);
		avatarRingView.setLayoutParams(lp);
		lp = avatarView.getLayoutParams();
		lp.width = width;
		lp.height = width;
		avatarView.setLayoutParams(lp);
	}
}
