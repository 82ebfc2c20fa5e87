/*
 * Drives a vertically paged list of chat rooms. bind installs a paging layout manager and an
 * adapter filled from the shared RoomQueue. Each page selection locks scrolling for one second
 * and, near the end of the list, tops up the adapter from the queue. While the current user
 * broadcasts, a page change is refused and an exit dialog decides whether to move on. The
 * presenter, its handler and its adapter keep state across bind calls, so a rebind from the
 * "float" source resumes the same list and position instead of rebuilding it.
 */
package app.chatroom.main.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.main.page.ChatRoomPageLayoutManager;
import com.brivotec.domain.ChatRoom;

import app.chat.room.util.RoomExitDialogs;
import app.chatroom.queue.RoomQueue;
import app.tab.appbar.ChildAttachListener;
import app.ui.adapter.DelegateAdapter;
import e.u.ui.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ChatRoomPagePresenter {
    /**
     * Main-thread handler that briefly locks page scrolling; it holds the layout manager only
     * through a weak reference.
     */
    public static class PageScrollHandler extends Handler {
        public WeakReference<ChatRoomPageLayoutManager> reference;

        public PageScrollHandler() {
            super(Looper.getMainLooper());
        }

        public void postResume(ChatRoomPageLayoutManager layoutManager) {
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }

            // Pending callbacks read this field when they run, so a callback posted earlier acts
            // on whichever manager was passed last. A null manager skips both the lock and the
            // unlock.
            this.reference = new WeakReference<>(layoutManager);
            // Scrolling is enabled again one second later
            this.postDelayed(() -> {
                if (reference != null && reference.get() != null) {
                    reference.get().setScrollEnabled(true);
                }
            }, 1000L);
        }
    }

    public PageScrollHandler handler = new PageScrollHandler();
    public PageAdapter adapter;
    public ChatRoomPageLayoutManager layoutManager;
    /**
     * Hooks the layout manager calls on page changes. They read the presenter's fields at call
     * time, so they keep working after bind swaps the layout manager.
     */
    public ChatRoomPageLayoutManager.PageListener pageListener = new ChatRoomPageLayoutManager.PageListener() {
        @Override
        public void onPageSelected(int position) {
            ChatRoomPagePresenter.this.loadMoreIfNeeded(position);
        }

        // Returns true, allowing the move, when no room view or activity is available. When the
        // current user is the broadcaster, the move is refused and an exit dialog is built
        // instead. Its two-argument click callback scrolls to the requested position, and its
        // single-argument callback turns scrolling back on through setAutoPlay.
        @Override
        public boolean canSelectPage(int position) {
            ChatRoomView roomView = FloatWindowManager.getInstance().getRoomView();

            if (roomView == null) {
                return true;
            } else {
                ChatRoomActivity activity = roomView.getShowDialogActivity();
                if (activity == null) {
                    return true;
                } else {
                    boolean isMe = roomView.isMeBroadcaster();
                    if (isMe) {
                        RoomExitDialogs.buildExitDialog(activity, roomView, (dialog, which) -> {
                            if (layoutManager != null) {
                                layoutManager.scrollToPosition(position);
                            }
                        }, dialog -> {
                            ChatRoomPagePresenter.this.setAutoPlay(true);
                        });
                    }

                    return !isMe;
                }
            }
        }
    };

    public ChatRoomPagePresenter() {
    }

    /**
     * Drops the layout manager and removes every pending callback (a null token matches all), so
     * no delayed unlock reaches the old manager. The adapter is kept for a later "float" rebind.
     */
    public void release() {
        this.layoutManager = null;
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * The start position comes from the queue, except when the source is "float" and an earlier
     * bind left both a layout manager and an adapter. In that case the old adapter is reused and
     * the old manager's current page becomes the start. release clears the manager, so after a
     * release the list is always rebuilt from drained rooms.
     */
    public void bind(RecyclerView recyclerView, ChatRoomActivity activity, String source) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        int startPosition = RoomQueue.getInstance().getPosition();
        if ("float".equals(source) && this.layoutManager != null && this.adapter != null) {
            startPosition = this.layoutManager.getCurrentPosition();
        } else {
            this.adapter = new PageAdapter();
            List<ChatRoom> rooms = RoomQueue.getInstance().drainRooms();
            this.adapter.addAll2(rooms);
        }

        // A new manager is created on every bind. Its current position is set before it is
        // attached so the first layout lands on the start page.
        this.layoutManager = new ChatRoomPageLayoutManager();
        this.layoutManager.setCurrentPosition(startPosition);
        this.layoutManager.setPageListener(this.pageListener);
        recyclerView.setLayoutManager(this.layoutManager);
        // Activity, source and start position are set before setAdapter so the first holders
        // created already receive them.
        this.adapter.setActivity(activity).setSource(source).setStartPosition(startPosition);
        recyclerView.setAdapter(this.adapter);
        recyclerView.scrollToPosition(startPosition);
        // Page views that leave the window drop their room view through clearRoomView, so only
        // attached cards hold one.
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener() {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder instanceof RoomCardHolder) {
                    RoomCardHolder cardHolder = (RoomCardHolder) viewHolder;
                    cardHolder.clearRoomView();
                }

            }
        });

        // Swiping stays locked for one second after binding.
        this.handler.postResume(layoutManager);
    }

    /**
     * Only switches the layout manager's scrolling on or off. It does nothing before bind or after
     * release.
     */
    public void setAutoPlay(boolean enabled) {
        if (this.layoutManager != null) {
            this.layoutManager.setScrollEnabled(enabled);
        }

    }

    /**
     * Runs on each page selection. It relocks scrolling for a second, then loads more once the
     * position is within the last two pages. With 10 rooms, positions 8 and 9 trigger it; with an
     * empty adapter the threshold is -2, so any position does. Rooms already queued are appended;
     * if none are waiting, the queue is asked for more, which a later selection will drain.
     */
    public final void loadMoreIfNeeded(int position) {
        this.handler.postResume(layoutManager);
        if (this.adapter != null && position >= this.adapter.getItemCount() - 2) {
            List<ChatRoom> rooms = RoomQueue.getInstance().drainRooms();
            if (CollectionUtils.isNotEmpty(rooms)) {
                this.adapter.addAll2(rooms);
            } else {
                RoomQueue.getInstance().requestNext();
            }
        }
    }

    /**
     * A single view type, 0, builds RoomCardHolder from item_chat_room_page. Each new holder gets
     * the source, the activity and the start position.
     */
    public static class PageAdapter extends DelegateAdapter<ChatRoom, RoomCardHolder> {
        public WeakReference<ChatRoomActivity> activityRef;
        public int startPosition;
        public String source = "";

        public PageAdapter() {
            this.register(0, R.layout.item_chat_room_page, RoomCardHolder.class);
        }

        @Override
        @NonNull
        public RoomCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RoomCardHolder cardHolder = super.onCreateViewHolder(parent, viewType);
            // Every holder gets the same startPosition, the page bind began on, not its own
            // adapter position. The activity is null if it was never set or has been collected.
            cardHolder.setPassword(this.source);
            cardHolder.setActivity(this.activityRef != null ? this.activityRef.get() : null);
            cardHolder.setPosition(this.startPosition);
            return cardHolder;
        }

        /**
         * setActivity and setSource return the adapter for chaining. setStartPosition returns
         * nothing, so it must come last in a chain.
         */
        public PageAdapter setActivity(ChatRoomActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public PageAdapter setSource(String source) {
            this.source = source;
            return this;
        }

    }
}
