/*
 * Implements a chat room view in which a room watches a movie together through the YoutubePlayer
 * singleton. registerListeners creates ChatMoviePresenter, loads the room's movie list and sets
 * MovieMessageRegistry as the connection's data source. onMovieStateResp and onMovieStatusAction
 * pass movie messages to the presenter, which calls back onLoadMovie, onLoadNextMovie, onLoadError
 * and sendSyncMovieMsg. Player control visibility drives the comment and action views. Sync
 * requests are posted after a delay on a main-thread handler, and onDestroy clears that handler
 * and tears down the player.
 */
package com.brivotec.chat.chatroom.movie;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.opensource.svgaplayer.SVGAImageView;
import com.brivotec.library.video.PlayerViewContainer;

import app.chatroom.service.RoomApiHolder;
import app.chatroom.view.ChatRoomLayoutHolder;
import app.movie.handler.MovieMessageRegistry;
import app.movie.model.MovieStateInfo;
import app.movie.model.MovieStatusInfo;
import app.chatroom.dialog.ChatRoomDialogs;
import app.chatroom.rewardgift.GiftMessage;
import app.chatroom.model.KeyedItem;
import app.chatroom.model.RoomPanelData;
import app.core.video.player.controls.PlayerControlsWrapper;
import app.chat.analytics.EventTracker;
import e.u.ui.ClickGuard;
import app.video.player.YoutubePlayer;

public class ChatMovieRoomView extends ChatRoomView implements ChatMovieRoomInterfaceView, ChatMoviePresenter.ChatMovieView {
    public View actionWrapper;
    public View commentsImage;
    public View commentsList;
    /**
     * Key of the movie last given to prepareMovie, null before the first one. The presenter
     * compares incoming video ids against it through getCurrentId.
     */
    public String currentMovieId;
    public View failImageView;
    public ImageView fullscreenImageView;
    /**
     * The movie list dialog opened most recently; it is refreshed after each state response.
     */
    public MovieListDialog moviePanelDialog;
    public PlayerViewContainer playerViewContainer;
    public View progressBar;
    public View svgImage;
    public View syncImage;
    public View syncLayout;
    /**
     * Bound to the main looper, so delayed sync posts run on the UI thread. onDestroy removes
     * every pending post.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in registerListeners; every method here that uses it assumes that has already run.
     */
    public ChatMoviePresenter moviePresenter;
    /** Made in initViews, which the base class's constructor calls before this class's fields are set. */
    public ChatRoomDialogs movieSyncHelper;

    public ChatMovieRoomView(@NonNull ChatRoomActivity chatRoomActivity, ChatRoom chatRoom, String str) {
        super(chatRoomActivity, chatRoom, str);
    }

    /**
     * Runs at the end of initViews. The gift-bar image is reused as the movie list button, with
     * its own icon.
     */
    public final void initViews2() {
        this.actionWrapper = findViewById(R.id.action_wrapper);
        this.playerViewContainer = (PlayerViewContainer) findViewById(R.id.container);
        this.commentsImage = findViewById(R.id.fullscreen_comments_image);
        this.commentsList = findViewById(R.id.recycler_view_comments);
        this.svgImage = findViewById(R.id.svg_image_view);
        this.syncLayout = findViewById(R.id.sync_wrapper);
        this.syncImage = findViewById(R.id.sync_image);
        this.progressBar = findViewById(R.id.progress_bar);
        this.failImageView = findViewById(R.id.play_failed_image);
        this.fullscreenImageView = (ImageView) findViewById(R.id.iv_bottom_gift_layout);
        // Movie rooms hide the bottom action bar and the microphone button.
        findViewById(R.id.bottom_action_wrapper).setVisibility(View.GONE);
        findViewById(R.id.iv_bottom_microphone).setVisibility(View.GONE);
        this.commentsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChatMovieRoomView.this.msgViewHelper.showInputDialog(null);
            }
        });
        this.fullscreenImageView.setImageResource(R.drawable.fab_movielist);
        this.fullscreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickGuard drops rapid repeat taps, and the list needs an activity to show in.
                if (ClickGuard.isFastClick() || ChatMovieRoomView.this.getShowDialogActivity() == null) {
                    return;
                }
                EventTracker.clickMovieList(ChatMovieRoomView.this.getRoomId());
                ChatMovieRoomView chatMovieRoomView = ChatMovieRoomView.this;
                // The dialog receives the presenter's current list and is kept so state updates
                // can refresh it.
                chatMovieRoomView.moviePanelDialog = MovieListDialog.showMovieList(chatMovieRoomView.getShowDialogActivity(), ChatMovieRoomView.this.moviePresenter.getMovieList(), ChatMovieRoomView.this.getRoomId());
            }
        });
        this.syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                EventTracker.movieSync(ChatMovieRoomView.this.getRoomId());
                if (ChatMovieRoomView.this.syncImage != null) {
                    // Spins the sync icon from 0 to 360 degrees at constant speed, 1000 ms per
                    // turn, repeated twice more for three turns in all, and holds the last frame
                    // while the sync request goes out.
                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setDuration(1000L);
                    rotateAnimation.setRepeatCount(2);
                    rotateAnimation.setFillAfter(true);
                    ChatMovieRoomView.this.syncImage.startAnimation(rotateAnimation);
                }
                ChatMovieRoomView.this.sendSyncMovieMsg();
            }
        });
    }

    /**
     * The engine is cleared before playing so the previous video is dropped. The state listener
     * captures this item and the room id, and forwards every player state code to the presenter.
     */
    public final void prepareMovie(KeyedItem keyedItem) {
        YoutubePlayer.getInstance().clearEngine();
        YoutubePlayer.getInstance().play(keyedItem.key);
        YoutubePlayer.getInstance().setStateListener(i -> this.moviePresenter.onPlayerStateChanged(i, keyedItem, getRoomId()));
        this.currentMovieId = keyedItem.key;
    }

    /**
     * Called when a gift arrives or a message is listed; it does nothing until the player is
     * ready.
     */
    public final void showSyncControls() {
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            YoutubePlayer.getInstance().getPlayerView().setPlayerControlVisible(true);
        }
    }

    public String getCurrentId() {
        return this.currentMovieId;
    }

    @Override
    public int getLayout() {
        return R.layout.view_movie_chat_room;
    }

    /**
     * Pending sync posts are removed so none run after destruction. The player is stopped only if
     * ready, then reset and released, and the presenter is detached last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.modeView.getPanelHelper().unbindView();
        this.handler.removeCallbacksAndMessages(null);
        View view = this.syncImage;
        if (view != null) {
            view.clearAnimation();
        }
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            YoutubePlayer.getInstance().stopPlayer();
        }
        YoutubePlayer.getInstance().reset();
        YoutubePlayer.getInstance().release();
        this.moviePresenter.detachView();
    }

    @Override
    public void onExpLevelUpgrade(int i) {
    }

    @Override
    public void onExpUpdate(int i) {
    }

    /**
     * The null checks allow this to run even if initViews2 has not found these views.
     */
    @Override
    public void onLoadError() {
        View view = this.failImageView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.progressBar;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the player is idle. Otherwise it marks a sync pending, starts the video
     * and attaches the player to the container. The controls listener hides or shows the overlay
     * views, and the controller gets a layout holder and the dialog activity when one exists.
     */
    @Override
    public void onLoadMovie(KeyedItem keyedItem) {
        if (YoutubePlayer.getInstance().isIdle()) {
            return;
        }
        this.moviePresenter.setSyncPending();
        prepareMovie(keyedItem);
        YoutubePlayer.getInstance().attachTo(this.playerViewContainer, 4);
        // The action wrapper follows the controls every time; the comment views follow them only
        // once the player is ready.
        YoutubePlayer.getInstance().getPlayerView().setPlayerControlStateListener(new PlayerControlsWrapper.PlayerControlStateListener() {
            @Override
            public void onControlsHidden() {
                ChatMovieRoomView.this.actionWrapper.setVisibility(View.GONE);
                if (YoutubePlayer.getInstance().isPlayerReady()) {
                    ChatMovieRoomView.this.commentsImage.setVisibility(View.GONE);
                    ChatMovieRoomView.this.commentsList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onControlsShown() {
                ChatMovieRoomView.this.actionWrapper.setVisibility(View.VISIBLE);
                if (YoutubePlayer.getInstance().isPlayerReady()) {
                    ChatMovieRoomView.this.commentsImage.setVisibility(View.VISIBLE);
                    ChatMovieRoomView.this.commentsList.setVisibility(View.VISIBLE);
                }
            }
        });
        ChatRoomLayoutHolder chatRoomLayoutHolder = new ChatRoomLayoutHolder(this.commentsList, this.commentsImage, this.actionWrapper, this.svgImage);
        chatRoomLayoutHolder.setRoomId(getRoomId());
        YoutubePlayer.getInstance().getController().setListener(chatRoomLayoutHolder);
        if (getShowDialogActivity() != null) {
            YoutubePlayer.getInstance().getController().setActivity(getShowDialogActivity());
        }
    }

    /**
     * While the player is idle, this only marks a sync pending for later. Otherwise it switches
     * the video and, if the player is ready, makes the overlay views visible again.
     */
    @Override
    public void onLoadNextMovie(KeyedItem keyedItem) {
        if (YoutubePlayer.getInstance().isIdle()) {
            this.moviePresenter.setSyncPending();
            return;
        }
        prepareMovie(keyedItem);
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            this.commentsList.setVisibility(View.VISIBLE);
            this.commentsImage.setVisibility(View.VISIBLE);
            this.actionWrapper.setVisibility(View.VISIBLE);
            this.svgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops a ready player before shrinking, then requests a sync after 500 ms rather than the
     * default 800 ms.
     */
    @Override
    public void onMiniSize() {
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            YoutubePlayer.getInstance().stopPlayer();
        }
        super.onMiniSize();
        sendSyncMovieMsg(500L);
    }

    @Override
    public void onMovieStateResp(MovieStateInfo movieStateInfo) {
        this.moviePresenter.handleMovieState(movieStateInfo);
        MovieListDialog movieListDialog = this.moviePanelDialog;
        if (movieListDialog != null) {
            movieListDialog.notifyList();
        }
    }

    @Override
    public void onMovieStatusAction(MovieStatusInfo movieStatusInfo) {
        // Actions are tagged with this room's id so any refetch the presenter starts loads this
        // room's list.
        this.moviePresenter.handleAction(movieStatusInfo, getRoomId());
    }

    @Override
    public void onMuteRoom() {
        if (YoutubePlayer.getInstance().getPlayerView() != null) {
            // Mute sets volume 0 and unmute sets 100; both do nothing without a player view.
            YoutubePlayer.getInstance().getPlayerView().setVolume(0.0f);
        }
    }

    @Override
    public void onReceiveGift(GiftMessage giftMessage) {
        super.onReceiveGift(giftMessage);
        showSyncControls();
    }

    /**
     * A sync is requested only when a player view exists to apply it to.
     */
    @Override
    public void onResume() {
        YoutubePlayer.getInstance().resumeEngine();
        if (YoutubePlayer.getInstance().getPlayerView() != null) {
            sendSyncMovieMsg();
        }
    }

    @Override
    public void onShowMsgInList(RoomPanelData roomPanelData) {
        showSyncControls();
    }

    @Override
    public void onUnMuteRoom() {
        if (YoutubePlayer.getInstance().getPlayerView() != null) {
            YoutubePlayer.getInstance().getPlayerView().setVolume(100.0f);
        }
    }

    @Override
    public void sendSyncMovieMsg() {
        // Default delay of 800 ms before the sync request.
        sendSyncMovieMsg(800L);
    }

    @Override
    public void setRoomActivity(ChatRoomActivity chatRoomActivity) {
        super.setRoomActivity(chatRoomActivity);
        // Also hands the new activity to the player controller when one exists.
        if (YoutubePlayer.getInstance().getController() != null) {
            YoutubePlayer.getInstance().getController().setActivity(chatRoomActivity);
        }
    }

    @Override
    public void showDetailDialog(ChatUser chatUser, boolean z) {
        // A ready player is stopped before the user detail dialog opens.
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            YoutubePlayer.getInstance().stopPlayer();
        }
        super.showDetailDialog(chatUser, z);
    }

    @Override
    public boolean showGiftToUser() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The base class handles back first. After that, a ready player is stopped and the press
        // consumed; otherwise the press is not handled.
        if (super.onBackPressed()) {
            return true;
        }
        if (YoutubePlayer.getInstance().isPlayerReady()) {
            YoutubePlayer.getInstance().stopPlayer();
            return true;
        }
        return false;
    }

    @Override
    public void enterRoom() {
        // Resets and releases the player singleton on entry, so no earlier player state carries
        // into this room.
        YoutubePlayer.getInstance().reset();
        YoutubePlayer.getInstance().release();
    }

    @Override
    public void initViews() {
        // The helpers are bound to this view before initViews2 looks up the movie views and wires
        // their clicks.
        this.topViewHelper.bindView(this);
        this.modeView.getPanelHelper().bindView(this);
        this.msgViewHelper.bindView(this);
        this.actionViewHelper.bindView(this);
        this.movieSyncHelper = new ChatRoomDialogs();
        this.movieSyncHelper.bindView(this);
        // The room's other sections, which its messages reach too (its layout holds their views,
        // the gift and car effects' among them).
        this.giftImageView = (SVGAImageView) findViewById(R.id.svg_image_view);
        this.carImageView = (SVGAImageView) findViewById(R.id.svg_car_image_view);
        this.micHelper.bind(this);
        initViews2();
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        (this.moviePresenter = new ChatMoviePresenter()).attachView(getContext(), this);
        this.moviePresenter.loadRoomMovies(getRoomId());
        this.roomConnection.setDataSource(new MovieMessageRegistry());
    }

    public void sendSyncMovieMsg(long j) {
        // Skipped when there is no room user or the owner id is empty. Otherwise, after j ms, it
        // calls the room API's sendGift with the room user's id and the owner's id; the user is
        // read again when the post runs.
        if (getRoomUser() == null || TextUtils.isEmpty(getRoomOwnerId())) {
            return;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomApiHolder.getInstance().getApi().sendGift(ChatMovieRoomView.this.getRoomUser().id, ChatMovieRoomView.this.getRoomOwnerId());
            }
        }, j);
    }
}
