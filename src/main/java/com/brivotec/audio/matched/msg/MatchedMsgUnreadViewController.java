package com.brivotec.audio.matched.msg;

import android.view.View;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.brivotec.domain.ChatContact;

import app.chat.repo.ChatContactManager;
import app.error2.RequestError;
import app.matched.unread.MatchedMsgUnreadPresenter;
import im.privatechat.observer.BooleanChangeObserver;

/**
 * The messages entry of the voice-matching screen, as the view of MatchedMsgUnreadPresenter: it shows
 * how many chat messages are unread, counted again when the chat connects and when the server tells of
 * a newer matched message.
 */
public class MatchedMsgUnreadViewController implements MatchedMsgUnreadMvpView {
    public MatchedMsgUnreadPresenter presenter = new MatchedMsgUnreadPresenter();
    public ChatContactManager contactManager;
    public TextView entryView;
    public int lastMsgTimestamp;
    public int unreadCount;

    public void attachTo(View root) {
        entryView = root.findViewById(R.id.jump_to_private_message);
        presenter.attach(root.getContext(), this);
        presenter.initMessageSource(new BooleanChangeObserver() {
            @Override
            public void onTrue() {
                fetchLastImMessage();
            }
        });
    }

    public void detach() {
        presenter.detach();
    }

    public void fetchLastImMessage() {
        presenter.fetchLastMsgTimestamp();
    }

    @Override
    public void onFetchLastMsgTimestampComplete(RequestError error, int timestamp) {
        if (error == null && timestamp > lastMsgTimestamp) {
            lastMsgTimestamp = timestamp;
            refreshUnreadCount();
        }
    }

    public void refreshUnreadCount() {
        if (contactManager == null) {
            contactManager = new ChatContactManager();
        }
        contactManager.getAllContacts(contacts -> {
            int count = 0;
            if (contacts != null) {
                for (ChatContact contact : contacts) {
                    count += contact.unreadCount;
                }
            }
            showUnreadCount(count);
        });
    }

    public void showUnreadCount(int count) {
        unreadCount = count;
        if (entryView != null) {
            String title = entryView.getContext().getString(R.string.audio_messages);
            entryView.setText(count > 0 ? title + " (" + count + ")" : title);
        }
    }
}
