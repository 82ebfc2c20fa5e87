/*
 * Hosts ContactsFragment. When the intent carries both FRIEND_ID and ME_ID, the activity records a
 * push click and asks the presenter for the contact. When the contact arrives, the fragment shows
 * its detail and a conversation opens. Without both ids it only makes sure the fragment exists.
 * Intents are handled on first creation and again through onNewIntent. Back opens the main
 * activity when this is the last activity.
 */
package com.brivotec.chat.personal.contacts;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.chat.analytics.ChatEventTracker;
import app.chat.sdk.ChatManager;
import e.u.ui.ActivityUtils;

public class ContactsActivity extends BaseAppCompatActivity implements ContactsActivityPresenter.ContactActivityView {
    public static final String FRIEND_ID = "FRIEND_ID";
    public static final String ME_ID = "ME_ID";
    public ContactsFragment fragment;
    public View backButton;
    public ContactsActivityPresenter presenter = new ContactsActivityPresenter();

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_private_list;
    }

    @Override
    public void initWidgets() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> onBackPressed());

        presenter.i(this, this);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reuses the field first, then a fragment already in the container, for example one restored
     * after recreation, and adds a new one only if neither exists, so the container never gets two
     * fragments. commitAllowingStateLoss lets the add go ahead even after state has been saved.
     */
    public void ensureFragment() {
        if(fragment == null) {
            fragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if(fragment == null) {
            fragment = new ContactsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    public void handleIntent(Intent intent) {
        String friendId = intent.getStringExtra(FRIEND_ID);
        String selfId = intent.getStringExtra(ME_ID);

        // Both ids must be non-empty; otherwise the contact list is simply shown.
        if (!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(selfId)) {
            ChatEventTracker.sendPushClick(this);
            presenter.queryContact(selfId, friendId);
            return;
        } else {
            ensureFragment();
        }
    }


    public final void showContactDetail(ChatContact contact) {
        // Posted with a 500 ms delay so that a fragment added by ensureFragment has time to set up
        // its presenter and adapter, which setShowChatDetailContact uses.
        backButton.postDelayed(() -> {
            this.fragment.setShowChatDetailContact(contact);
        }, 500);
    }

    @Override
    public void onQueriedContact(ChatContact chatContact) {
        ensureFragment();

        showContactDetail(chatContact);
        // The conversation opens right away and does not wait for the delayed detail update.
        ChatManager.getInstance().getConversationFactory().openConversation(this, chatContact);
    }

    @Override
    public void onBackPressed() {
        openMainActivity();
        super.onBackPressed();
    }

    public void openMainActivity() {
        // Only when this is the last activity is the main activity loaded by class name and
        // started. If the class is missing, the error is logged and back navigation goes on.
        if (ActivityUtils.isLastActivity()) {
            try {
                Class<?> mainCls = Class.forName("com.share.max.mvp.main.MainActivity");
                Intent intent = new Intent(this, mainCls);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.d("error", e.toString());
            }
        }
    }
}
