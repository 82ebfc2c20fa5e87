/*
 * Shows the comments of one feed item in a reversed list, with an input bar for text, emoji and
 * GIF comments and for replies. onBeforeBind reads the arguments written by getInstance, builds
 * the views and attaches a CommentPresenter; the presenter loads and sends comments and answers
 * through the CommentsView callbacks. A new comment is inserted at once under a temporary id and
 * replaced in place when the server confirms it. ChatPayload events on the EventBus drive sending,
 * reloading, deleting, liking, replying, the action popup and jumping to a comment. Deleted
 * comments and locally posted replies are tracked so that later pages and the load-more
 * placeholder stay consistent.
 */
package com.share.max.mvp.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.widgets.PasteEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.syvano.Feed;
import com.syvano.TGUser;
import com.syvano.list.RefreshFragment;

import de.greenrobot.event.EventBus;

import e.u.ui.ClickGuard;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;
import e.u.ui.callback.SimpleTextWatcher;
import app.util2.Logger;
import app.core.CacheKey;
import app.core.Comment;
import app.config3.GifConfig;
import app.config3.LoginConfig;
import app.verify.login.LoginTipsDialog;
import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import app.chat.model.ChatPayload;
import app.chat.model.EmptyModel;
import app.chat.model.FeedEntry;
import app.chat.model.IntValue;
import comment.ui.CommentActionMenu;
import comment.ui.CommentPresenter;
import comment.ui.GifSearchPresenter;
import app.comments.adapter.CommentAdapter;
import app.gif.popup.GifPopup;
import app.comment.holder.CommentViewHolder;
import app.feed.share.EmptyViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentsFragment extends RefreshFragment<Comment> implements CommentsView {

    public final static String TAG = "comments";

    /**
     * Read from the arguments. Its commentCount is changed locally on success and delete, and each
     * change is broadcast as a FeedEntry.
     */
    public Feed feed;
    /**
     * The comment being replied to. It is set by handleReplyEvent and cleared only by the reply
     * bar's close button or by onCommentSuccess, so hiding the bar in resetInput keeps it.
     */
    public Comment replyTarget;
    public CommentPresenter presenter;
    /**
     * Index of the feed in the caller's list, sent back inside every FeedEntry event.
     */
    public int position;

    public View inputLayout;
    public View commentContainer;

    public CommentAdapter commentAdapter;
    public GifPopup gifPanel;
    public GifSearchPresenter gifSearchPanel;
    public EmojiPopup emojiPopup;
    public ImageButton emojiButton;
    public ImageView trendingGifButton;
    public PasteEditText contentInput;
    public ImageView sendButton;
    public View repliedInfoView;
    public TextView repliedUsername;
    public TextView repliedContent;
    public View verifyLayout;

    /**
     * Makes logStartInputComment fire once per fragment instance, on the first text change.
     */
    public boolean typingReported = false;

    /**
     * Number of comments submitted successfully; it is not reset to 0 when the page
     * is refreshed.
     */
    public int localReplyCount = 0;

    public CommentActionMenu commentPopup;

    /**
     * Every comment deleted while this fragment lives; it is never cleared. addLoadMoreItem counts
     * it toward the seen total, and markDeletedReplies checks each new page against it.
     */
    public List<Comment> deletedComments = new ArrayList<>();

    public ProgressBar loadingBar;
    /**
     * Tag passed to every analytics call from this screen.
     */
    public String pagerPos;

    /**
     * The argument keys must match the ones readArguments reads back.
     */
    public static CommentsFragment getInstance(Feed feed, int position, String pagerPos) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed_comment", feed);
        bundle.putInt("position_key", position);
        bundle.putString("pager_pos", pagerPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initRecyclerView(View view) {
        super.initRecyclerView(view);
        // Paging uses an in-list placeholder item of type -1 (see addLoadMoreItem), so the base
        // class's pull-to-refresh and load-more footer are switched off.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.hideRefreshHeader();
        recyclerView.hideLoadMoreFooter();

        // Reversed, so index 0, where addFirst puts new comments, sits at the bottom next to the
        // input bar, and scrollToPosition(0) shows the newest comment.
        layoutManager.setReverseLayout(true);
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        // Must run before initViews and the presenter setup, which read feed.
        readArguments();
        inputLayout = findViewById(R.id.comment_input_layout);
        commentContainer = findViewById(R.id.fl_comment_container);
        initViews();

        // init presenter
        presenter = new CommentPresenter();
        presenter.attach(getContext(), this);

        // Without a feed id nothing is fetched. The second argument is empty for the first load,
        // while a reload event (case 3) passes a comment's id.
        if (feed.feedId != null) {
            presenter.loadComments(feed.feedId, "");
        }

        // Paired with unregister in onDestroyView. Registering the same subscriber twice makes
        // greenrobot EventBus throw.
        EventBus.getDefault().register(this);

        loadingBar = findViewById(R.id.refresh_loading);

        // When the flag is off, gifSearchPanel stays null, and every use of it checks for that.
        if (GifConfig.getInstance().isGifSearchEnabled()) {
            gifSearchPanel = new GifSearchPresenter();
            gifSearchPanel
                    .attach(getContext(), this);

            // Picking a search result closes the popup, clears the typed query and posts the
            // chosen GIF as a comment.
            gifSearchPanel.setItemClickListener((key, position) -> {
                gifSearchPanel.dismissPopup();
                resetInput();
                postGifComment(key, "gif_search");
            });
        }
    }

    /**
     * Decides whether to append a load-more placeholder (type -1) to a freshly fetched page,
     * changing data in place before the caller adds it to the adapter. Any old placeholder at the
     * end of the adapter is dropped first. The seen total is the adapter items plus the deleted
     * ones. Example: commentCount 50, 20 items, 2 deleted and 3 local posts give 22 - 3 = 19,
     * which is below 50, so a placeholder is added. The placeholder takes the id of the page's
     * last comment.
     */
    public final void addLoadMoreItem(List<Comment> data) {
        Comment last = commentAdapter.getLastItem();
        // The placeholder is only ever appended as the last item, so only that slot is checked.
        if (last != null && last.type == -1) {
            commentAdapter.getItems().remove(commentAdapter.getItemCount() - 1);
            commentAdapter.notifyDataSetChanged();
        }

        int totalCommentsNum = commentAdapter.getItemCount() + deletedComments.size();
        Comment loadMore = null;
        if (totalCommentsNum == 0) {
            // On the first page a placeholder is added only if the page is non-empty and shorter
            // than the feed's count. Example: 20 of 50 comments needs one, 50 of 50 does not.
            if (CollectionUtils.isNotEmpty(data) && data.size() < getFeedCommentCount()) {
                loadMore = Comment.create();
            }
        } else if (totalCommentsNum > 0) {
             // Comments posted here are subtracted from the seen total, because localReplyCount
             // rises on each confirmed post.
             if ((totalCommentsNum - localReplyCount) < getFeedCommentCount()) {
                 loadMore = Comment.create();
             }
        }

        // An empty page never gets a placeholder, even when the count says more comments exist.
        if (loadMore != null && CollectionUtils.isNotEmpty(data)) {
            loadMore.id = data.get(data.size() - 1).id;
            data.add(loadMore);
        }
    }

    @Override
    public void afterOnCreate() {
        super.afterOnCreate();
        showVerifyLayout();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DisplayUtils.hideKeyboard(getActivity());
                }
            }
        });
    }

    /**
     * Builds the pending version of a comment. Its temporary id is the current epoch second, which
     * onCommentSuccess and onCommentFailed later use to find this item. postType 2 marks it as
     * pending, and a failure changes it to -1. It expects a logged-in user, since currentUser is
     * read without a null check. A reply gets a separate copy of replyTarget.
     */
    public final Comment buildComment(String content) {
        long sec = System.currentTimeMillis() / 1000;
        TGUser currentUser = UserSession.getInstance().getCurrentUser();
        String tempId = String.valueOf(sec);

        Comment comment = new Comment();
        comment.id = tempId;
        comment.content = content;
        comment.createTime = sec;
        comment.creator = new TGUser(currentUser.id, "", currentUser.email);
        comment.postType = 2;
        comment.isPasted = contentInput.isPasting();
        comment.feed = feed;

        if (replyTarget != null) {
            Comment target = new Comment();
            target.copyFrom(replyTarget);
            comment.repliedComment = target;
        }

        return comment;
    }

    /**
     * Hides the reply bar but leaves replyTarget set; it is cleared only on success or by the
     * close button.
     */
    public final void resetInput() {
        if (repliedInfoView != null) {
            repliedInfoView.setVisibility(View.GONE);
        }
        contentInput.setText("");
        DisplayUtils.hideKeyboard(getActivity());
    }

    /**
     * Sends the typed text. isFastClick drops quick repeat taps. Blank or whitespace-only input
     * does nothing.
     */
    public final void sendComment() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Built before resetInput, because buildComment reads the paste state and the reply target
        // while the input still holds them.
        Comment comment = buildComment(content);
        // An empty tempId makes onCreateComment insert the pending comment at the front right
        // away.
        onCreateComment(comment, "");
        resetInput();
        presenter.sendComment(comment);

        // The paste flags are cleared only after buildComment has stored isPasting in the comment.
        contentInput.setIsTextPasted(false);
        contentInput.clearPastedText();
        AnalyticsEvents.logSubmitComment(comment, null, pagerPos);
    }

    public final void hideEmojiPanelIfShowing() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    public final void hideGifPanelIfShowing() {
        if (gifPanel != null && gifPanel.isPopupShowing()) {
            gifPanel.dismiss();
        }
    }

    /**
     * The id is recorded first, so pages loaded later can mark replies to it. A deleted reply is
     * simply removed. For a top-level comment, the list is snapshotted, cleared, filtered and
     * re-added. Replies that quote the deleted comment stay in the list and only their quoted text
     * changes. The deleted comment itself is dropped.
     */
    public void deleteComment(Comment comment) {
        if (comment == null) {
            return;
        }

        List<Comment> cacheData = new ArrayList<>();
        deletedComments.add(comment);

        if (comment.repliedComment != null) {
            commentAdapter.removeItem(comment);
            commentAdapter.notifyDataSetChanged();
        } else {
            // Copied before clear so the items survive the clear and can be filtered and
            // re-added.
            cacheData.addAll(commentAdapter.getItems());
            commentAdapter.clear();
            Iterator<Comment> iterator = cacheData.iterator();
            Comment cacheItem;
            Comment replied;

            while(iterator.hasNext()) {
                cacheItem = iterator.next();
                // skip the load-more placeholder
                if (cacheItem.type == -1) {
                    continue;
                }

                replied = cacheItem.repliedComment;
                if (replied != null) {
                    // A reply is never removed here, even when it answers the deleted comment; the
                    // continue skips the id check below.
                    if (comment.id.equals(replied.id)) {
                        cacheItem.repliedComment.content = getString(R.string.comment_deleted);
                    }

                    continue;
                }

                if (comment.id.equals(cacheItem.id)) {
                    iterator.remove();
                }
            }
            commentAdapter.addItems(cacheData);
        }
    }

    /**
     * Gives a newly fetched page the same deleted marker that deleteComment puts on replies in the
     * list. It loops over deleted items times page items.
     */
    public final void markDeletedReplies(List<Comment> comments) {
        for (Comment deletedItem : deletedComments) {
            for (Comment cacheItem : comments) {
                Comment repliedComment = cacheItem.repliedComment;
                if (repliedComment != null && deletedItem.id.equals(repliedComment.id)) {
                    cacheItem.repliedComment.content = getString(R.string.comment_deleted);
                }
            }
        }
    }

    /**
     * Returns an empty string when the feed or its author is missing. The result is used as the
     * owner id for CommentAdapter and for delete permission.
     */
    public final String getFeedUserId() {
        if (feed != null && feed.author != null) {
            return feed.author.id;
        }

        return "";
    }

    public final int getFeedCommentCount() {
        return feed != null ? feed.commentCount : 0;
    }

    /**
     * When the comment is not in the loaded list, findPositionByItemId returns -1 and nothing
     * scrolls.
     */
    public void jumpToComment(Comment comment) {
        if (comment != null) {
            int position = commentAdapter.findPositionByItemId(comment.id);
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Posts a GIF as a comment with empty text and the chosen key. Unlike sendComment, it neither
     * clears the input nor debounces. The search path calls resetInput itself before this.
     */
    public final void postGifComment(CacheKey cacheKey, String postSrc) {
        Comment comment = buildComment("");
        comment.key = cacheKey;
        onCreateComment(comment, "");
        AnalyticsEvents.logSubmitComment(comment, postSrc, pagerPos);
        presenter.sendComment(comment);
    }

    /**
     * Stores the target even for a guest. A guest is sent to verifyLogin, and onVerifySuccess does
     * not open the reply bar afterwards.
     */
    public final void handleReplyEvent(ChatPayload payload) {
        replyTarget = payload.player;
        if (UserSession.getInstance().isLoggedIn()) {
            showReplyBar();
        } else {
            if (presenter != null) {
                presenter.verifyLogin();
            }
        }
    }

    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            feed = arguments.getParcelable("feed_comment");
            position = arguments.getInt("position_key", 0);
            pagerPos = arguments.getString("pager_pos");
        }
    }

    /**
     * Only switches the background once the list has items; it is never switched back when the
     * list empties.
     */
    public final void updateListBackground() {
        if (commentAdapter != null && commentContainer != null && commentAdapter.getItemCount() > 0) {
            int color = ShareMaxApp.getInstance().getResources().getColor(R.color.color_ececec);
            commentContainer.setBackgroundColor(color);
        }
    }

    /**
     * contentInput must be assigned before initGifPanel and initEmojiPanel, which bind their
     * popups to it.
     */
    public final void initViews() {
        contentInput = findViewById(R.id.et_comment_content);
        sendButton = findViewById(R.id.btn_send_comment);

        // 初始化 emoji button
        emojiButton = findViewById(R.id.comment_emoji_state_img_btn);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGifPanelIfShowing();
                // The GIF panel is closed first, so only one panel is open at a time.
                emojiPopup.toggle();
            }
        });

        // 初始化 trending gif button
        trendingGifButton = findViewById(R.id.btn_trending_gif);
        if (GifConfig.getInstance().isGifTrendingEnabled()) {
            trendingGifButton.setVisibility(View.VISIBLE);
            trendingGifButton.setEnabled(true);
            trendingGifButton.setClickable(true);
            trendingGifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEmojiPanelIfShowing();
                    gifPanel.toggle();
                }
            });

            initGifPanel();
        } else {
            trendingGifButton.setVisibility(View.GONE);
        }

        // 初始化 emoji panel
        initEmojiPanel();

        // Stays disabled until the text watcher sees non-blank text.
        sendButton.setEnabled(false);

        // init input bar
        contentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanelIfShowing();
                hideGifPanelIfShowing();
            }
        });

        contentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                // The pasted flag holds only while the whole text equals the last pasted text, so
                // any edit after a paste clears it.
                if (!TextUtils.isEmpty(contentInput.getPastedText()) && contentInput.getPastedText().equals(s.toString())) {
                    contentInput.setIsTextPasted(true);
                } else {
                    contentInput.setIsTextPasted(false);
                }
                if (!typingReported) {
                    typingReported = true;
                    AnalyticsEvents.logStartInputComment(pagerPos);
                }

                // Every text change is passed on as a GIF search query.
                if (gifSearchPanel != null) {
                    gifSearchPanel.search(contentInput, s.toString().trim());
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * The pending item stays in the list and is redrawn with postType -1. If the temporary id is
     * not found, nothing changes.
     */
    @Override
    public void onCommentFailed(String tempId) {
        int position = commentAdapter.findPositionByItemId(tempId);
        if (position != -1) {
            Comment posted = commentAdapter.getItem(position);
            posted.postType = -1;
            commentAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The non-empty tempId makes onCreateComment overwrite the pending item and count it in
     * localReplyCount. The count rises by one, and FeedEntry type 5 and EmptyModel are posted for
     * other screens. Premium users may then see the profile tips dialog when LoginConfig says it
     * is due.
     */
    @Override
    public void onCommentSuccess(Comment comment, String tempId) {
        if (replyTarget != null) {
            replyTarget = null;
        }

        onCreateComment(comment, tempId);
        feed.commentCount++;

        EventBus.getDefault().post(new FeedEntry(feed, 5, position));
        EventBus.getDefault().post(new EmptyModel());

        TGUser user = UserSession.getInstance().getCurrentUser();
        if (user.premium && LoginConfig.getInstance().isSetupTipsDue()) {
            LoginTipsDialog.showProfileTips(getActivity(), "comment");
        }
    }

    /**
     * Handles both the pending insert (empty tempId, added at the front) and the confirmed
     * replacement (found by tempId). A null comment only refreshes the background.
     */
    public void onCreateComment(Comment comment, String tempId) {
        if (comment != null) {
            if (TextUtils.isEmpty(tempId)) {
                commentAdapter.addFirst(comment);
            } else {
                addReplyTo(comment, tempId);
                localReplyCount++;
            }

            if (emptyView != null && emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }

            // Position 0 is the newest comment, shown at the bottom because of the reversed
            // layout.
            recyclerView.scrollToPosition(0);
        }

        updateListBackground();
    }

    /**
     * Releases each helper that may exist. The unregister mirrors the register call in
     * onBeforeBind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }

        if (gifPanel != null) {
            gifPanel.releaseGifAdapter();
        }

        if (gifSearchPanel != null) {
            gifSearchPanel.detach();
        }

        if (commentPopup != null) {
            commentPopup.release();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on payload.type, with payload.player carrying the comment. Case 4 sends that
     * comment without inserting it, case 3 reloads from its id, cases 2 and 6 delete it, case 0
     * opens the action popup, case 1 starts a reply, case 8 toggles a like and case 5 scrolls to
     * it. Other types are ignored.
     */
    public void onEventMainThread(ChatPayload payload) {
        switch (payload.type) {
            case 4:
                Comment newComment = payload.player;
                if (newComment != null) {
                    presenter.sendComment(newComment);
                }
                break;
            case 3:
                presenter.loadComments(feed.feedId, payload.player != null ? payload.player.id : "");
                break;
            case 2:
            case 6:
                deleteComment(payload.player);

                int count = feed.commentCount;
                // Keeps commentCount from going negative. When it is already 0, no FeedEntry is
                // posted.
                if (count > 0) {
                    count--;
                    feed.commentCount = count;
                    EventBus.getDefault().post(new FeedEntry(feed, 5, position));
                }
                break;
            case 0:
                showCommentPopup(payload);
                break;
            case 1:
                handleReplyEvent(payload);
                break;
            case 8:
                presenter.toggleLike(feed.feedId, payload.player);
                break;
            case 5:
                jumpToComment(payload.player);
                break;
            default: break;
        }
    }

    /**
     * Only value 257 is handled. It closes both panels and the keyboard.
     */
    public void onEventMainThread(IntValue event) {
        if (event.value == 257) {
            if (emojiPopup.isShowing()) {
                emojiPopup.dismiss();
            }

            if (gifPanel != null && gifPanel.isPopupShowing()) {
                gifPanel.dismiss();
            }

            if (getActivity() != null) {
                DisplayUtils.hideKeyboard(getActivity());
            }
        }
    }

    /**
     * Always passes hasNext false, because paging relies on the placeholder item instead.
     */
    @Override
    public void onFetchComments(List<Comment> comments) {
        onRefreshData(comments, false);
    }

    /**
     * Posts a type 7 payload with the comment, so listeners can react to the failed like.
     */
    @Override
    public void onLikeCommentFailed(Comment comment) {
        EventBus.getDefault().post(ChatPayload.create(comment, 7));
    }

    @Override
    public void onLikeCommentSuccess(Comment comment, String extra) {
        EventBus.getDefault().post(new EmptyModel());
    }

    /**
     * Order matters: the deleted markers and the placeholder are applied to data before it is
     * added to commentAdapter, so they are visible when it is drawn.
     */
    @Override
    public void onRefreshData(List<Comment> data, boolean hasNext) {
        super.onRefreshData(data, hasNext);
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

        // An empty adapter is forced to redraw after the base refresh.
        if (adapter != null && adapter.getItemCount() <= 0) {
            adapter.notifyDataSetChanged();
        }

        markDeletedReplies(data);
        addLoadMoreItem(data);
        if (CollectionUtils.isNotEmpty(data)) {
            commentAdapter.addItems(data);
        }
        commentAdapter.refreshMoreComments();
        updateListBackground();
    }

    public boolean enableItemAnimator() {
        return false;
    }

    @Override
    public void onEmptyInflated(View emptyLayout) {
        String emptyString = ShareMaxApp.getInstance().getString(R.string.be_first_one_commit);
        EmptyViewHelper.setEmptyText(emptyLayout, emptyString);
    }

    /**
     * Swaps the emoji button icon between keyboard and smiley as the popup opens and closes. An
     * emoji click only logs its first code point in hex.
     */
    public final void initEmojiPanel() {
        EmojiPopup.Builder builder = EmojiPopup.Builder.fromRootView(rootView);
        builder.setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                emojiButton.setImageResource(R.drawable.ic_keyboard);
            }
        });
        builder.setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                emojiButton.setImageResource(R.drawable.emoji_category_smileysandpeople);
            }
        });
        builder.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                Logger.debugTagged("EmojiCode", "" + Integer.toHexString(emoji.getUnicode().codePointAt(0)));
            }
        });

        // Bound to contentInput, so picked emoji go into the comment text.
        emojiPopup = builder.build(contentInput);

    }

    /**
     * Returns true only when back closed the emoji popup. An open GIF panel is not handled here.
     */
    public boolean proxyBackPressed() {
        boolean handled = false;

        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            handled = true;
        }

        return handled;
    }

    /**
     * A touch-down above the top of the input bar, in window coordinates, hides the keyboard.
     * Example: input top at 1500 and touch at y 900 hides it, while a touch at y 1600 does not.
     */
    public void proxyTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputLayout != null) {
                final int[] locations = new int[] {0,0};
                inputLayout.getLocationInWindow(locations);
                int top = locations[1];
                if (event.getY() < top) {
                    DisplayUtils.hideKeyboard(getActivity());
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_comments;
    }

    /**
     * While the GIF popup is open, the trending button is hidden. A pager click posts that GIF
     * tagged gif_trending. Closing the keyboard also closes the GIF search popup.
     */
    public final void initGifPanel() {
        GifPopup.Builder builder = GifPopup.Builder.with(rootView);
        builder.setEmojiListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                if (GifConfig.getInstance().isGifTrendingEnabled()) {
                    // INVISIBLE keeps the button's space, so the input bar does not shift.
                    trendingGifButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        builder.setDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                if (GifConfig.getInstance().isGifTrendingEnabled()) {
                    trendingGifButton.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setPagerListener(new ItemClickListener<CacheKey>() {
            @Override
            public void onClick(CacheKey emoji, int position) {
                postGifComment(emoji, "gif_trending");
            }
        });
        builder.setSoftKeyboardListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                if (gifSearchPanel != null) {
                    gifSearchPanel.dismissPopup();
                }
            }
        });

        gifPanel = builder.build(contentInput);
    }

    /**
     * Only one action popup exists at a time; the old one is dismissed first. payload.startTime is
     * used as the item's position and payload.endTime as its item type.
     */
    public final void showCommentPopup(final ChatPayload payload) {
        if (commentPopup != null) {
            commentPopup.dismiss();
        }

        // the list has a header, so the adapter position is shifted by one
        final CommentViewHolder viewHolder = (CommentViewHolder) recyclerView.findViewHolderForAdapterPosition(payload.startTime + 1);
        if (viewHolder == null) {
            return;
        }

        CommentActionMenu.Builder builder = new CommentActionMenu.Builder();
        // Deleting is allowed for the feed's author or the comment's creator.
        boolean candelete = UserSession.getInstance().isCurrentUser(getFeedUserId()) ||
                UserSession.getInstance().isCurrentUser(payload.player.creator.id);

        builder.setAnchorView(viewHolder.itemView);
        builder.setCanDelete(candelete);
        builder.setLayoutManager(layoutManager);
        builder.setPosition(payload.startTime);
        builder.setItemType(payload.endTime);

        builder.setListener(new CommentActionMenu.CommentActionListener() {
            @Override
            public void onReport() {
                presenter.reportComment(feed, payload.player);
            }

            @Override
            public void onLike() {
                viewHolder.onLike(payload.player);
                presenter.toggleLike(feed.feedId, payload.player);
            }

            @Override
            public void onDelete() {
                presenter.shareComment(feed.feedId, payload.player);
            }

            @Override
            public void onReply() {
                handleReplyEvent(payload);
            }
        });

        // The row's highlight mask is removed when the popup closes.
        builder.setDismissListener(viewHolder::removeMask);

        commentPopup = builder.build();
        commentPopup.show();
    }

    /**
     * Inflates the reply bar stub on the first call and reuses it afterwards. It fills in the
     * target's name and text, focuses the input and asks for the soft keyboard. Nothing happens
     * without a target or a context.
     */
    public final void showReplyBar() {
        if (replyTarget == null || getContext() == null) { return; }

        if (repliedInfoView == null) {
            ViewStub stub = findViewById(R.id.vs_replied_info);
            repliedInfoView = stub.inflate();
            repliedUsername = repliedInfoView.findViewById(R.id.tv_replied_username);
            repliedContent = repliedInfoView.findViewById(R.id.tv_replied_content);
            View closeBtn = repliedInfoView.findViewById(R.id.btn_replied_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (repliedInfoView != null) {
                        repliedInfoView.setVisibility(View.GONE);
                    }

                    replyTarget = null;
                }
            });
        }

        if (repliedUsername != null) {
            repliedUsername.setText(replyTarget.creator.name);
        }

        if (repliedContent != null) {
            repliedContent.setText(replyTarget.content);
        }

        repliedInfoView.setVisibility(View.VISIBLE);

        if (contentInput != null) {
            contentInput.requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(contentInput , InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Overwrites the pending item found by its temporary id with the server's comment and redraws
     * it. If the item is gone, for example deleted meanwhile, nothing changes.
     */
    public final void addReplyTo(Comment comment, String tempId) {
        int position = commentAdapter.findPositionByItemId(tempId);
        if (position != -1) {
            commentAdapter.getItem(position).copyFrom(comment);
            commentAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Creates the adapter once, so commentAdapter and the base class's adapter are the same
     * object.
     */
    @Override
    public ItemAdapter createAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getFeedUserId());
        }

        return commentAdapter;
    }

    /**
     * Only for guests. It inflates the verify stub once and disables the input until
     * onVerifySuccess enables it again. The click listener is set again on every call.
     */
    public final void showVerifyLayout() {
        if (UserSession.getInstance().isLoggedIn()) {
            return;
        }

        if (verifyLayout == null) {
            ViewStub viewStub = findViewById(R.id.vs_comment_verify_layout);
            verifyLayout = viewStub.inflate();
        }

        verifyLayout.setVisibility(View.VISIBLE);
        View verifyButton = verifyLayout.findViewById(R.id.btn_comment_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verifyLogin();
            }
        });
        contentInput.setEnabled(false);
    }

    @Override
    public void onVerifyFailed() {

    }

    /**
     * Enables the input again. The reply bar is not reopened, even if replyTarget is set.
     */
    @Override
    public void onVerifySuccess() {
        if (verifyLayout != null) {
            verifyLayout.setVisibility(View.GONE);
        }
        contentInput.setEnabled(true);
    }

    /**
     * The emoji popup is dismissed before the base stop runs, so it is not left showing while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }

        super.onStop();
    }

    /**
     * Supplies CommentLayoutManager, with its toggleable scrolling and extra layout space.
     */
    @Override
    public LinearLayoutManager createLayoutManager() {
        return new CommentLayoutManager(getContext());
    }
}
