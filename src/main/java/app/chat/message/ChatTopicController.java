/*
 * Shows a suggested conversation topic in a panel that can collapse into a small button. bind
 * keeps the peer user, wires the views through initViews and then loads topics, so topicText
 * exists before showNextTopic first writes to it. Topics come from MessageTemplateCache under a
 * tag built from both users' genders, start at a random index and cycle on each use or change.
 * Collapsing and expanding run a 500 ms animation. The chosen state is saved in the
 * "chat_topic_config" preferences under IS_MAXIMIZE_SATE and restored after layout.
 */
package app.chat.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.p2p.message.R;
import com.brivotec.user.domain.User;

import app.chat.analytics.ChatEventTracker;
import app.chat.support.MessageTemplateCache;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

import java.util.List;
import java.util.Locale;

public class ChatTopicController {

    public View container;
    public View changeButton;
    public int containerHeight;
    public String currentTopic = "";
    public int topicIndex = 0;
    public List<String> topics;
    public TextView topicText;
    public PrefsStore prefs;
    public User user;
    public ItemClickListener<String> clickListener;

    public ChatTopicController() {
        this.prefs = new PrefsStore(AppContextHolder.getContext(), "chat_topic_config");
    }

    public void bind(View container, User user) {
        this.user = user;
        this.initViews(container);
        this.loadTopics();
    }

    /**
     * The flag is saved first. A value is then animated from 1 to 0 for true (the panel shrinks
     * into the button) or from 0 to 1 for false (the panel grows back). The view about to appear
     * is reset to zero scale and alpha and made visible beforehand. The outgoing view is set GONE
     * only in onAnimationEnd. sendTopicSwitch receives the inverted flag.
     */
    public final void toggleMaximized(final boolean maximized) {
        this.prefs.putBoolean2("IS_MAXIMIZE_SATE", maximized);
        ChatEventTracker.sendTopicSwitch(!maximized);
        this.prepareAnimation(maximized ? this.changeButton : this.container);
        ValueAnimator animator = ObjectAnimator.ofFloat(maximized ? 1.0F : 0.0F, maximized ? 0.0F : 1.0F);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = ChatTopicController.this.container.getLayoutParams();
            float value = (float) animation.getAnimatedValue();
            // Height is the value times the height measured in initViews's posted block, e.g. 120
            // px at 0.5 gives 60. If that block has not run yet, containerHeight is 0 and the
            // height stays 0.
            params.height = (int) ((float) ChatTopicController.this.containerHeight * value);
            ChatTopicController.this.container.setLayoutParams(params);
            ChatTopicController.this.container.setScaleX(value);
            ChatTopicController.this.container.setScaleY(value);
            ChatTopicController.this.container.setAlpha(value);
            ChatTopicController.this.changeButton.setScaleX(1.0F - value);
            ChatTopicController.this.changeButton.setScaleY(1.0F - value);
            ChatTopicController.this.changeButton.setAlpha(1.0F - value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                (maximized ? ChatTopicController.this.container : ChatTopicController.this.changeButton).setVisibility(View.GONE);
            }
        });
        animator.setDuration(500L);
        animator.start();
    }

    public final void loadTopics() {
        String tagPrefix;
        // The prefix comes from the current user's gender and the suffix from the peer's. For
        // example, a current user "girl" and a peer of any other gender give "female:male".
        tagPrefix = "girl".equals(DefaultSession.getInstance().getCurrentUser().gender) ? "female:" : "male:";
        String tag = "girl".equals(this.user.gender) ? tagPrefix + "female" : tagPrefix + "male";
        this.topics = MessageTemplateCache.getInstance().getTopicTemplates(tag);
        if (CollectionUtils.isNotEmpty(this.topics)) {
            // Math.random() is below 1, so the cast yields a start index from 0 to size-1. With no
            // topics nothing is ever shown.
            this.topicIndex = (int) (Math.random() * (double) this.topics.size());
        }

        this.showNextTopic();
    }

    public final void initViews(View root) {
        this.container = root.findViewById(R.id.chat_topic_container);
        this.container.setVisibility(View.VISIBLE);
        this.topicText = root.findViewById(R.id.tv_chat_topic);
        this.changeButton = root.findViewById(R.id.img_chat_topic_btn);
        // A tap passes the shown topic to the listener with position 0, logs it, then advances to
        // the next topic.
        this.container.setOnClickListener(v -> {
            if (ChatTopicController.this.clickListener != null) {
                ChatTopicController.this.clickListener.onClick(ChatTopicController.this.currentTopic, 0);
            }

            ChatEventTracker.sendTopicUse(ChatTopicController.this.currentTopic);
            ChatTopicController.this.showNextTopic();
        });
        root.findViewById(R.id.icon_chat_topic_close).setOnClickListener(v -> ChatTopicController.this.dismiss());
        root.findViewById(R.id.ll_chat_topic_change).setOnClickListener(v -> {
            ChatTopicController.this.showNextTopic();
            ChatEventTracker.sendTopicChange(ChatTopicController.this.currentTopic);
        });
        this.changeButton.setOnClickListener(v -> ChatTopicController.this.minimize());
        // Runs after layout so getHeight returns the measured height. The pivot sits 28 dp left of
        // the screen's right edge so scaling shrinks toward that point. The saved flag then
        // decides which of the container and the button is visible.
        this.container.post(() -> {
            ChatTopicController.this.containerHeight = ChatTopicController.this.container.getHeight();
            ChatTopicController.this.container.setPivotX((float) DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(28.0F));
            boolean isMaximized = ChatTopicController.this.prefs.getBoolean2("IS_MAXIMIZE_SATE", false);
            if (isMaximized) {
                ChatTopicController.this.container.setVisibility(View.GONE);
                ChatTopicController.this.changeButton.setVisibility(View.VISIBLE);
            } else {
                ChatTopicController.this.container.setVisibility(View.VISIBLE);
                ChatTopicController.this.changeButton.setVisibility(View.GONE);
            }

            ChatTopicController.this.container.setAlpha(1.0F);
        });
    }

    /**
     * Wired to the collapsed button: toggleMaximized(false) grows the panel back, and a fresh
     * topic is shown.
     */
    public final void minimize() {
        this.toggleMaximized(false);
        this.showNextTopic();
    }

    /**
     * Wired to the close icon: collapses the panel into the button.
     */
    public final void dismiss() {
        this.toggleMaximized(true);
    }

    public void setClickListener(ItemClickListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * topicIndex always points at the next topic to show and wraps once it passes the end. For
     * example, with 3 topics and index 2, item 2 is shown and the index becomes 3. The next call
     * wraps to 0.
     */
    public final void showNextTopic() {
        if (CollectionUtils.isNotEmpty(this.topics)) {
            if (this.topicIndex >= this.topics.size()) {
                this.topicIndex = 0;
            }

            this.currentTopic = this.topics.get(this.topicIndex);
            this.topicText.setText(String.format(Locale.getDefault(), "%s", this.currentTopic));
            ++this.topicIndex;
        }

    }

    /**
     * Brings the view to fully shrunk and transparent before making it visible, so the animation
     * grows it from nothing without a one-frame flash.
     */
    public final void prepareAnimation(View view) {
        view.setScaleX(0.0F);
        view.setScaleY(0.0F);
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
    }
}
