/*
 * Screen for searching chat rooms by keyword and opening a chosen result. Pressing Enter in the
 * field or the search button runs search, which shows a progress dialog, hides the keyboard and
 * hands the trimmed keyword to the presenter. The presenter answers through onSearchSuccess or
 * onSearchFailure, which close the progress dialog and show either the result list or the empty
 * view. The current user's locale is applied both when the base context is attached and when
 * orientation is locked.
 */
package com.brivotec.chat.list.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.base.ChatBaseActivity;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.list.mvp.SearchChatRoomsMvpView;
import com.brivotec.domain.ChatRoom;

import app.chat.analytics.EventTracker;
import app.chat.list.ChatFollowAdapter;
import chat.list.presenter.SearchChatRoomsPresenter;
import e.u.session.ChatUserHolder;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import app.util2.DialogUtils;

import java.util.List;

public class SearchChatRoomsActivity extends ChatBaseActivity implements SearchChatRoomsMvpView {
    public RecyclerView resultList;
    public EditText keywordInput;
    public View emptyView;

    public ChatFollowAdapter adapter;
    public SearchChatRoomsPresenter presenter;

    public ProgressDialog progressDialog;

    /**
     * Last submitted keyword, reused when a result click is tracked.
     */
    public String keyword;


    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchChatRoomsActivity.class));
    }

    @Override
    public void attachBaseContext(Context context) {
        ChatUserHolder chatUserHolder = ChatUserHolder.getInstance();
        // Wraps the base context through LocaleHelper with the current user's id before the
        // activity uses it.
        super.attachBaseContext(LocaleHelper.wrapContext(context, chatUserHolder.getCurrentUserId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_search_chat_rooms;
    }

    @Override
    public void lockPortraitOrientation() {
        LocaleHelper.applyLocale(this, ChatUserHolder.getInstance().getCurrentUserId());
        super.lockPortraitOrientation();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        presenter = new SearchChatRoomsPresenter();
        presenter.attach(this, this);

        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        keywordInput = findViewById(R.id.edit_keyword);
        keywordInput.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理1次
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    search();
                    // Consumes Enter so the field does not also handle it; other keys return false
                    // and keep their default behavior.
                    return true;
                }
            }

            return false;
        });

        findViewById(R.id.btn_search).setOnClickListener(view -> search());
        emptyView = findViewById(R.id.include_no_data);

        resultList = findViewById(R.id.rv_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ChatFollowAdapter();
        resultList.setAdapter(adapter);

        adapter.setOnItemClickListener((chatRoom, position) -> {
            // Logs the keyword of the last search, not whatever text is currently in the input.
            EventTracker.clickChatroomSearchResult(keyword, chatRoom.roomId);
            ChatRoomActivity.enterRoom(this, chatRoom, "search");
        });
    }


    public final void search() {
        keyword = keywordInput.getText().toString().trim();
        // Blank or whitespace-only input stops here with no loading dialog and no request.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        EventTracker.searchChatroom(keyword);

        onStartLoading();
        hideKeyboard();
        presenter.searchRooms(keyword);
    }

    public final void hideKeyboard() {
        // Guards against a call before initWidgets has found the input.
        if (keywordInput == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    public void onStartLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        DialogUtils.showDialog(progressDialog);
    }

    public void onFinishLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSearchSuccess(List<ChatRoom> list) {
        onFinishLoading();
        // Old results are cleared in every case so a new search never shows stale rooms.
        adapter.clear();

        if (CollectionUtils.isNotEmpty(list)) {
            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.addAll(list);
        } else {
            // An empty or null list shows the empty view, the same as a failed search.
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchFailure() {
        onFinishLoading();
        adapter.clear();

        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
