/*
 * Binds an audio card to a template's title, its creator's avatar and name, and either an icon
 * loaded from the template or a wave image. Each binding resets the scroll position, and
 * bindAudioIcon is the hook that subclasses override to choose between icon and wave.
 */
package app.audio.card2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.syvano.audio.AudioTemplate;

import app.image.loader.ImageLoader;

public class UserAudioCardHolder extends AudioCardHolder {
    public View userLayout;
    public CircleImageView avatarView;
    public TextView userNameView;
    public ScrollView scrollView;
    public ImageView waveView;

    public ImageView audioIconView;
    public ImageView audioIconMarkView;

    public UserAudioCardHolder(View itemView) {
        super(itemView);
        this.tipView = (TextView) findView(R.id.tv_audio_card);
        this.userLayout = findView(R.id.user_layout);
        this.avatarView = (CircleImageView) findView(R.id.civ_user_avatar);
        this.userNameView = (TextView) findView(R.id.tv_user_name);
        this.scrollView = (ScrollView) findView(R.id.scrollview);
        waveView = (ImageView) findView(R.id.iv_wave);
        audioIconView = (ImageView) findView(R.id.iv_audio_icon);
        audioIconMarkView = (ImageView) findView(R.id.iv_audio_icon_mark);
    }

    @Override
    public void attachItem(AudioTemplate item, int position) {
        super.attachItem(item, position);
        // Holders are reused across positions, so the scroll view goes back to the top for each
        // new item.
        scrollView.scrollTo(0, 0);
        this.tipView.setText(item.title);
        // user_layout may be missing from the inflated layout; when present it is shown only for
        // templates that have a user.
        if (this.userLayout != null) {
            if (item.hasUser()) {
                this.userLayout.setVisibility(View.VISIBLE);
                ImageLoader.with(avatarView).loadUrl(item.user.avatarUrl)
                        .placeholder(R.drawable.icon_male)
                        .error(R.drawable.icon_male)
                        .into(avatarView);
                Context context = userNameView.getContext();
                String createdByText = context.getResources().getString(R.string.created_by);
                // The created_by string is used as a format pattern, with the user's name as its
                // argument.
                userNameView.setText(String.format(createdByText, item.user.name));
            } else {
                this.userLayout.setVisibility(View.GONE);
            }
        }

        ImageLoader.with(waveView).loadResource(R.drawable.bg_voice_card_wave).into(waveView);
        // The icon choice runs only when both icon views exist in the layout.
        if (audioIconView != null && audioIconMarkView != null) {
            bindAudioIcon(item);
        }

    }

    public void bindAudioIcon(AudioTemplate audioTemplate) {
        // A non-empty audioUrl is loaded as the icon image and the wave is hidden; a null or empty
        // one falls back to the wave.
        if (!TextUtils.isEmpty(audioTemplate.audioUrl)) {
            ImageLoader.with(audioIconView).loadUrl(audioTemplate.audioUrl).into(audioIconView);
            audioIconView.setVisibility(View.VISIBLE);
            audioIconMarkView.setVisibility(View.VISIBLE);
            waveView.setVisibility(View.GONE);
        } else {
            audioIconView.setVisibility(View.GONE);
            audioIconMarkView.setVisibility(View.GONE);
            waveView.setVisibility(View.VISIBLE);
        }
    }
}
