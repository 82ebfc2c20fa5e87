/*
 * Shows one recommended template card at a time and plays its audio. attach inflates the card and
 * registers with the event hub and the shared audio player. It also wires a change button that
 * steps to the next template and asks for more when only one template remains after it.
 * appendTemplates adds data and starts the first template once. playTemplate sets the title,
 * resolves and plays the audio path, and looks up the next template's path ahead of time. Player
 * states drive the sound animation, event codes show or hide the change button, and release undoes
 * the registrations.
 */
package audio.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.syvano.audio.AudioTemplate;

import app.analytics2.AudioEventTracker;
import audio.AudioManager2;
import app.audio.report.ReasonCode;
import app.audio.player2.AudioPlayer;
import app.audio.player2.AudioStateListener;
import app.audio.player2.PlaybackState;
import app.audio.player2.SvgaPlayerBinder;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.image.loader.ImageLoader;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import lib.event.bus.EventHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独一个推荐模板
 */
public class SingleTemplateView implements TemplateView, AudioStateListener {
    public List<AudioTemplate> templates = new ArrayList<>();
    public TextView titleView;
    public ScrollView scrollView;
    public View changeButton;
    public SvgaPlayerBinder soundPlayer;
    /**
     * -1 means nothing has played yet; playFirst checks it so later appends do not restart
     * playback.
     */
    public int index = -1;
    public AudioTemplate currentTemplate;
    public ImageView backgroundView;// 背景图
    public View rootView;
    /**
     * Audio path of the current template, empty until the first play; getPath returns it.
     */
    public String path = "";
    public boolean fromFeed = false;
    /**
     * Last non-null player state, null until the first callback.
     */
    public PlaybackState state;

    public SingleTemplateView(boolean fromFeed) {
        this.fromFeed = fromFeed;
    }

    @Override
    public void release() {
        // Undoes the registration and listener added in attach.
        EventHub.getDefault().unregister(this);

        if (soundPlayer != null) {
            soundPlayer.releaseSvga();
        }

        AudioPlayer.getInstance().removeListener(this);
    }

    @Override
    public void attach(ViewGroup cont, OnLoadMoreListener listener) {
        EventHub.getDefault().register(this);
        AudioPlayer.getInstance().addListener(this);
        View view = LayoutInflater.from(cont.getContext()).inflate(R.layout.audio_single_card_template_layout, cont, true);
        rootView = view.findViewById(R.id.root_view);
        titleView = view.findViewById(R.id.audio_template_text_tv);
        scrollView = view.findViewById(R.id.template_scrollview);
        soundPlayer = new SvgaPlayerBinder();
        SVGAImageView imageView = view.findViewById(R.id.template_sound_iv);
        soundPlayer.bindSvgaView(imageView);
        changeButton = view.findViewById(R.id.change_template_tv);
        // Example: with 5 templates at index 2, a tap plays index 3, and since 3 == 5 − 2 the
        // load-more listener fires; at index 4 a tap plays nothing.
        changeButton.setOnClickListener((v) -> {
            // Resets the scroll so the new title is read from the top.
            scrollView.scrollTo(0, 0);
            if (index + 1 < templates.size()) {
                playTemplate(++index);
            }
            if (index == templates.size() - 2) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });

        this.backgroundView = view.findViewById(R.id.iv_background);
        ImageLoader.with(AppContextHolder.getAppContext()).load(R.drawable.icon_single_record).into(backgroundView);
        // Delayed so the root has been laid out and has a real height when adjustHeight reads it.
        view.postDelayed(this::adjustHeight, 100);
    }

    @Override
    public void appendTemplates(List<AudioTemplate> templates) {
        if (CollectionUtils.isNotEmpty(templates)) {
            this.templates.addAll(templates);
            playFirst();
        }
    }

    @Override
    public AudioTemplate getCurrentTemplate() {
        return currentTemplate;
    }

    /**
     * 设置当前模板的音频地址并播放
     */
    public final void updatePath() {
        if (currentTemplate != null) {
            // 获取音频文件的地址
            this.path = AudioManager2.getConfig().getAudioPath(currentTemplate.tag);
            AudioPlayer.getInstance().playOrToggle(path, true);
        }
    }

    public final void prefetch(int index) {
        if (templates.size() > index) {
            AudioTemplate template = templates.get(index);
            // The returned path is ignored; the lookup is only made ahead of the template being
            // played.
            AudioManager2.getConfig().getAudioPath(template.tag);
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public PlaybackState getState() {
        return state;
    }


    /**
     * 判断并且修改模版的高度
     */
    public final void adjustHeight() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        float maxHeight = DisplayUtils.dpToPx(338.0f);
        // Caps the height at 338 dp: at 3 px per dp, a root taller than 1014 px becomes 1014 px,
        // while a shorter one keeps its layout height.
        layoutParams.height = rootView.getHeight() > maxHeight ? (int) maxHeight : layoutParams.height;
        rootView.setLayoutParams(layoutParams);
    }

    public final void playFirst() {
        if (index == -1) {
            // Same early lookup as prefetch, for the first template; templates is non-empty here
            // because appendTemplates only calls this after a non-empty append.
            AudioManager2.getConfig().getAudioPath(templates.get(0).tag);
            index = 0;
            playTemplate(index);
        }
    }

    public final void playTemplate(int index) {
        if (index >= 0 && index < templates.size()) {
            currentTemplate = templates.get(index);
            if (currentTemplate != null) {
                // Index 0 is the automatic first play, so only later switches are tracked as a
                // change.
                if (index != 0) {
                    AudioEventTracker.voiceMatchRecordChange(fromFeed, currentTemplate.id);
                }
                titleView.setText(currentTemplate.title);
                updatePath();
            }
            // Out-of-range indexes are ignored by prefetch, so this is harmless on the last
            // template.
            prefetch(index + 1);
        }
    }

    /**
     * Code 3 releases the player and falls through to hide the button like code 2; code 4 shows
     * the button again; other codes change nothing.
     */
    public void onEventMainThread(ReasonCode code) {
        switch (code.code) {
            case 3:
                AudioPlayer.getInstance().releasePlayer();
                // 继续隐藏切换按钮
            case 2:
                changeButton.setVisibility(View.INVISIBLE);
                break;
            case 4:
                changeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onState(PlaybackState state) {
        // Null states are dropped so the last real state is kept.
        if (state == null) {
            return;
        }
        this.state = state;
        soundPlayer.onStateChanged(state);
    }

}
