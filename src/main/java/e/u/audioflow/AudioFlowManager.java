/*
 * Runs a single floating mini-player for audio feeds, added as a bottom-aligned overlay to an
 * activity's content FrameLayout. show inflates the view when needed, binds a feed, registers
 * playerListener with the audio player and schedules a collapse after three seconds through the
 * handler. The listener reacts to named playback states: it swaps the play and pause icons, the
 * loading spinner, the progress bar and the avatar rotation, and reports listened segments through
 * reportProgress. When a track completes or next is tapped, the feed queue is asked for another
 * feed, which returns through playFeed. collapse and expand animate the width between maxWidth and
 * minWidth, and dismiss detaches the view and cancels pending messages and animators.
 */
package e.u.audioflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.bumptech.glide.Glide;
import com.syvano.Feed;

import app.analytics2.AudioEventTracker;
import video.player.util.TimeFormatter;
import app.audio.player2.AudioPlayer;
import app.audio.player2.AudioStateListener;
import app.audio.player2.PlaybackState;
import audio.AudioManager2;
import audio.FeedQueue;
import audio.model.FeedItem;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

import java.lang.ref.WeakReference;

public class AudioFlowManager {
    /**
     * Created eagerly, so every caller shares one set of view references and playback state.
     */
    public static final AudioFlowManager instance = new AudioFlowManager();
    public View rootView;
    public boolean animating = false;
    public ImageView playButton;
    public TextView timeText;
    public ImageView nextButton;
    public ImageView likeButton;
    public ProgressBar progressBar;
    public CircleImageView avatarView;
    public ProgressBar loadingView;
    public View closeButton;
    public View mainLayout;
    public int maxWidth;
    public int minWidth;
    /**
     * Changes as soon as a width animation starts, not when it ends; onAnimationEnd reads it to
     * show or hide the close button.
     */
    public boolean expanded = true;
    public ObjectAnimator rotateAnimator;
    public Feed feed;
    public int position;
    public PlaybackState playerState;
    public ValueAnimator widthAnimator;

    /**
     * Player position in seconds, captured on "start"; reportProgress subtracts it to get the
     * length of the segment.
     */
    public long startPosition;
    /**
     * True until the segment that began at startPosition has been reported, so it counts once.
     */
    public boolean segmentOpen = true;
    public long duration;
    /**
     * Set by a play-button click and cleared by the next "start" or "pause" state, which then
     * sends one tracker event; state changes without a preceding click send none.
     */
    public boolean shouldReportFlag = false;

    public static AudioFlowManager getInstance() {
        return instance;
    }

    public AudioStateListener playerListener = new AudioStateListener() {

        @Override
        public String getPath() {
            // Returns the current feed's file URL, or an empty string while no feed is bound.
            return feed != null ? feed.fileUrl : "";
        }

        @Override
        public void onState(PlaybackState state) {
            // A null state is ignored; any other state is cached so that getState returns the
            // latest one.
            if (state == null) {
                return;
            }
            playerState = state;
            switch (state.name) {
                case "prepare":
                    // Asks the queue to load feeds for the current feed id, tagged "autoplay".
                    FeedQueue.getInstance().loadFeeds(feed.feedId, "autoplay");
                    break;
                case "release":
                    // Closes the open segment at the player's current position before the icon and
                    // the rotation are reset.
                    reportCurrentProgress();
                    pauseRotation();
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_audio_play_flow);
                    }
                    break;
                case "complete":
                    // Reports with the duration cached on "start", so a track started at 30 s with
                    // a duration of 200 s reports 170 s.
                    reportProgress(duration);
                    pauseRotation();
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_audio_play_flow);
                    }
                    if (feed != null) {
                        // The queue hands back the next feed, possibly null; playFeed with "auto"
                        // shows no toast for a null feed.
                        FeedQueue.getInstance().nextAutoplayFeed(feed.feedId, new FeedQueue.FeedCallback() {
                            @Override
                            public void onFeedReady(Feed feed) {
                                playFeed(feed, "auto");
                            }
                        });
                    }
                    break;
                case "buffering":
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "start":
                    // Opens a new segment and caches the duration that "complete" reports against.
                    startPosition = AudioPlayer.getInstance().getPositionSeconds();
                    segmentOpen = true;
                    duration = AudioPlayer.getInstance().getDurationSeconds();
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_audio_pause_flow);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (shouldReportFlag) {
                        shouldReportFlag = false;
                        AudioEventTracker.playAudioFromPlayer(feed.refreshId,feed.feedId);
                    }
                    // Resumes the avatar spin from the saved play time, or creates the spinner on
                    // first start.
                    startRotation();
                    break;
                case "pause":
                    reportCurrentProgress();
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.ic_audio_play_flow);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (shouldReportFlag) {
                        shouldReportFlag = false;
                        AudioEventTracker.pauseAudioFromPlayer();
                    }
                    pauseRotation();
                    break;
                case "progress":
                    if (progressBar != null) {
                        // Position and duration arrive in seconds and feed both the bar and the
                        // time label directly.
                        progressBar.setProgress(state.positionSeconds);
                        progressBar.setMax(state.durationSeconds);
                    }
                    if (timeText != null) {
                        timeText.setText(TimeFormatter.format(state.positionSeconds));
                    }
                    break;
            }
        }

        @Override
        public PlaybackState getState() {
            return playerState;
        }
    };
    /**
     * Play time of the rotation saved by pauseRotation and restored by startRotation, so the
     * avatar resumes at the same angle.
     */
    public long pausedPlayTime;

    /**
     * When the view is already attached, show only rebinds the feed. Otherwise it needs an
     * activity whose content view is a FrameLayout, and returns silently if not.
     */
    public void show(final Activity activity, Feed feed, int position) {
        if (rootView != null && rootView.getParent() != null) {
            bindFeed(feed, position);
            return;
        }
        if (activity == null) {
            return;
        }
        final ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        if (!(container instanceof FrameLayout)) {
            return;
        }
        Application appContext = activity.getApplication();
        if (rootView == null) {
            // Inflates with the application context rather than the activity.
            createView(appContext);
        }
        // Each fresh attach starts at full width.
        setWidth(maxWidth);
        bindFeed(feed, position);

        AudioPlayer.getInstance().addListener(playerListener);
        addToParent(container);
        // Message 1 collapses the player after 3000 ms.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public final void createView(Context context) {
        if (rootView != null) {
            return;
        }
        // Inflated with no parent, so its layout params come from addToParent. The widths are 199
        // dp and 62 dp, converted to pixels.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_audio_flow, null);
        maxWidth = DisplayUtils.dpToPx(context, 199);
        minWidth = DisplayUtils.dpToPx(context, 62);

        mainLayout = rootView.findViewById(R.id.layout_main);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        loadingView = rootView.findViewById(R.id.progress_view);
        playButton = rootView.findViewById(R.id.iv_audio_play);
        nextButton = rootView.findViewById(R.id.iv_audio_next);
        likeButton = rootView.findViewById(R.id.iv_audio_like);
        progressBar = rootView.findViewById(R.id.iv_audio_progress);
        timeText = rootView.findViewById(R.id.tv_audio_time);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler here first posts an empty FeedItem event.
                de.greenrobot.event.EventBus.getDefault().post(new FeedItem());
                if (feed != null) {
                    shouldReportFlag = true;
                    // The flag is set before playAudio so that the state it triggers sends a
                    // tracker event.
                    AudioPlayer.getInstance().playAudio(feed.fileUrl);
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            // Closes the current segment before moving on to the next feed.
            reportCurrentProgress();
            de.greenrobot.event.EventBus.getDefault().post(new FeedItem());
            if (feed != null) {
                AudioEventTracker.nextAudioFromPlayer(feed.refreshId, feed.feedId);
                // ClickFeedCallback plays the returned feed tagged "click", so a null result shows
                // the no-more-content toast.
                FeedQueue.getInstance().nextClickFeed(feed.feedId, new ClickFeedCallback(AudioFlowManager.this));
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed != null) {
                    if(feed.liked)
                        AudioEventTracker.cancelLikeAudioFromPlayer();
                    else
                        AudioEventTracker.likeAudioFromPlayer();
                    // The icon is set from the unchanged liked value. The type-3 event carries the
                    // feed and its position, and refreshFeed later copies liked and updates the
                    // icon for an equal feed.
                    setLikeIcon(feed.liked);
                    FeedItem event = new FeedItem(3);
                    event.feed = feed;
                    event.position = position;
                    de.greenrobot.event.EventBus.getDefault().post(event);
                }
            }
        });

        closeButton = rootView.findViewById(R.id.iv_audio_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order here is: close the segment, track the close, post the event, detach,
                // release the player, and resume AudioManager2.
                reportCurrentProgress();
                AudioEventTracker.closeAudioPlayer();
                de.greenrobot.event.EventBus.getDefault().post(new FeedItem());
                dismiss();
                AudioPlayer.getInstance().releaseAll();
                AudioManager2.resumeAudio();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                de.greenrobot.event.EventBus.getDefault().post(new FeedItem());
                // Taps are ignored during a width animation. An expanded player posts a type-1
                // event with the feed, and a collapsed one expands.
                if (animating) {
                    return;
                }
                if (expanded) {
                    AudioEventTracker.audioPlaydetailFromPlayer();
                    FeedItem event = new FeedItem(1);
                    event.feed = feed;
                    de.greenrobot.event.EventBus.getDefault().post(event);
                } else {
                    expand();
                }
            }
        });
    }

    public final void addToParent(ViewGroup parent) {
        // Wraps its content, aligned to the bottom with an 80 dp bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DisplayUtils.dpToPx(parent.getContext(), 80);
        parent.addView(rootView, params);
    }

    /**
     * The handler holds the manager only weakly.
     */
    public final Handler handler = new FlowHandler(this);

    // what 0: re-attach the view to the container in obj; what 1: collapse
    public static class FlowHandler extends Handler {

        public final WeakReference<AudioFlowManager> ownerRef;

        public FlowHandler(AudioFlowManager owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioFlowManager owner = ownerRef.get();
            if (owner != null) {
                switch (msg.what) {
                    case 0:
                        // The container comes from attachDelayed. Removing before adding moves the
                        // view into the new container without adding it twice.
                        ViewGroup parent = (ViewGroup) msg.obj;
                        owner.removeFromParent();
                        owner.addToParent(parent);
                        break;
                    case 1:
                        owner.collapse();
                        break;
                }

            } else {
                // With the owner gone, all pending messages are dropped.
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Works only once the view has been inflated, and only for a FrameLayout content view. It
     * re-parents the view after 50 ms through message 0.
     */
    public void attachDelayed(final Activity activity) {
        if (rootView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        final ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        if (!(container instanceof FrameLayout)) {
            return;
        }
        Message message = new Message();
        message.obj = container;
        message.what = 0;
        handler.sendMessageDelayed(message, 50);
    }

    public final void removeFromParent() {
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    public final void reportCurrentProgress() {
        // Despite its name, this local holds the current position, which reportProgress treats as
        // the segment's end.
        long duration = AudioPlayer.getInstance().getPositionSeconds();
        reportProgress(duration);
    }

    /**
     * Reports at most once per open segment. For example, a segment that starts at 40 s and pauses
     * at 100 s reports 60 s, and a second pause before the next "start" reports nothing.
     */
    public final void reportProgress(long duration) {
        if (feed != null && segmentOpen) {
            segmentOpen = false;
            long progress = duration - startPosition;
            AudioEventTracker.playAudioTime(feed.refreshId, feed.feedId, progress);
        }
    }

    public final void collapse() {
        // expanded becomes false immediately, while the width shrinks from max to min.
        widthAnimator = ValueAnimator.ofInt(maxWidth, minWidth);
        startWidthAnimator(widthAnimator);
        expanded = false;
    }

    public final void expand() {
        widthAnimator = ValueAnimator.ofInt(minWidth, maxWidth);
        startWidthAnimator(widthAnimator);
        expanded = true;
        // Each expand schedules another automatic collapse three seconds later.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public final void startWidthAnimator(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        // Lasts 200 ms and applies each frame's width through setWidth. At the end it clears
        // animating and shows the close button only when expanded.
        animating = true;
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                setWidth(width);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                closeButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        });
        animator.start();
    }

    public final void playFeed(Feed feed, String from) {
        if (feed != null) {
            // The play event is tracked only when the source changes; replaying the same URL skips
            // it.
            if (!AudioPlayer.getInstance().isSameSource(feed.fileUrl)) {
                AudioEventTracker.playAudio(from,from,feed.refreshId,feed.feedId);
            }
            // Feeds played from here bind with position 0.
            bindFeed(feed, 0);
            AudioPlayer.getInstance().playAudio(feed.fileUrl);
        } else {
            // A null feed shows a toast only when the view exists and the request was not
            // automatic.
            if (rootView != null && !"auto".equals(from)) {
                ToastUtils.showLong(rootView.getContext(), R.string.no_more_audio_content);
            }
        }
    }

    public final void bindFeed(Feed feed, int position) {
        // A null feed leaves the previous binding untouched.
        if (feed == null) {
            return;
        }
        this.feed = feed;
        this.position = position;
        if (avatarView != null) {
            // Avatar comes from extraJson when it is non-empty, otherwise from the author's
            // avatarUrl.
            if (!TextUtils.isEmpty(this.feed.extraJson)) {
                Glide.with(avatarView.getContext()).load(this.feed.extraJson).into(avatarView);
            } else {
                Glide.with(avatarView.getContext()).load(this.feed.author.avatarUrl).into(avatarView);
            }
        }
        setLikeIcon(this.feed.liked);
    }

    public final void setWidth(int width) {
        // The width goes on mainLayout's layout params; if there are none, the call does nothing.
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        if (params != null) {
            params.width = width;
            mainLayout.setLayoutParams(params);
        }
    }

    public void dismiss() {
        if (rootView == null) {
            return;
        }
        removeFromParent();
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
        // Clearing rootView makes the next show inflate and wire up a new view.
        rootView = null;
    }

    public final void startRotation() {
        // Creates the spinner on first use: one turn every 8 s, linear, repeating forever.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(avatarView, View.ROTATION, new float[]{0.0F, 360.0F});
            rotateAnimator.setDuration(8000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.start();
        } else {
            rotateAnimator.start();
            // Play time is set after start so the spin resumes from where pauseRotation stopped.
            rotateAnimator.setCurrentPlayTime(pausedPlayTime);
        }
    }

    public final void pauseRotation() {
        if (rotateAnimator != null) {
            // Saved before cancel so the next startRotation can restore the angle.
            pausedPlayTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    public void refreshFeed(Feed fd) {
        if (rootView == null) {
            return;
        }
        // Matches with Feed.equals and copies only liked; it does nothing while the view is
        // dismissed.
        if (feed != null && feed.equals(fd)) {
            feed.liked = fd.liked;
            setLikeIcon(this.feed.liked);
        }
    }

    public final void setLikeIcon(boolean liked) {
        if (likeButton == null) {
            return;
        }
        // A liked icon fills the button, while an unliked one is inset by 5 dp on each side.
        if (liked) {
            likeButton.setPadding(0, 0, 0, 0);
            likeButton.setImageResource(R.drawable.ic_audio_like_flow);
        } else {
            int padding = DisplayUtils.dpToPx(likeButton.getContext(), 5);
            likeButton.setPadding(padding, padding, padding, padding);
            likeButton.setImageResource(R.drawable.ic_audio_like_flow_def);
        }
    }
}
