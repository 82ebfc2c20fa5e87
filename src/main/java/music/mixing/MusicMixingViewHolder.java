/*
 * Displays one Music row with its name, author, a selection checkbox and an icon marking the
 * current track. attachItem compares the item with MixingConfigStore's current music and shows a
 * playing or idle icon depending on MusicMixPlayer's state. Those icon methods also set the item's
 * current flag, which the mode-3 save in MusicListPresenter reads to store the play index.
 */
package music.mixing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.music.mix.Music;

import app.chat.music.MixingConfigStore;
import app.chat.music.MusicMixPlayer;
import app.ui.adapter.holder.BaseViewHolder;

public class MusicMixingViewHolder extends BaseViewHolder<Music> {
    public final TextView nameView;
    public final TextView authorView;
    public final ImageView checkbox;
    public final ImageView playIcon;

    public Music music;

    public MusicMixingViewHolder(View itemView, int mode) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        authorView = itemView.findViewById(R.id.tv_author);
        checkbox = itemView.findViewById(R.id.checkbox);
        playIcon = itemView.findViewById(R.id.img_play);
        // Mode 1 hides the checkbox and attaches no click listener, so rows cannot be checked in
        // that mode.
        if (mode == 1) {//非编辑
            checkbox.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setOnClickListener(v -> {
                toggleChecked();
            });
        }
    }

    @Override
    public void attachItem(Music music, int position) {
        super.attachItem(music, position);
        this.music = music;
        nameView.setText(music.getName());
        authorView.setText(music.getAuthor());
        checkbox.setImageResource(music.isChecked() ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_normal);
        //播放状态
        if (music.equals(MixingConfigStore.getInstance().getCurrentMusic())) {
            playIcon.setVisibility(View.VISIBLE);
            if (MusicMixPlayer.getInstance().isPlaying()) {
                showPlayingIcon();
            } else {
                showIdleIcon();
            }
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    public void showIdleIcon() {
        music.setCurrent(true);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_list_display);
    }

    public void showPlayingIcon() {
        music.setCurrent(true);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_playing);
    }


    /**
     * Flips the bound item's checked flag, which deleteMusic and syncFavorites read, and redraws
     * the checkbox. It does nothing before an item is bound.
     */
    public void toggleChecked() {
        if (music == null) {
            return;
        }
        music.setChecked(!music.isChecked());
        checkbox.setImageResource(music.isChecked() ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_normal);
    }


    /**
     * Clears the item's current flag as well as hiding the icon.
     */
    public void hidePlayingIcon() {
        music.setCurrent(false);
        playIcon.setVisibility(View.GONE);
    }
}
