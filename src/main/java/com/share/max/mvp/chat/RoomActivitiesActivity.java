/*
 * Hosts the chat activities screen. It sets the toolbar title and adds a ChatActivitiesFragment to
 * the container. Only when the current user owns a room that has an id does it reveal the
 * create-activity group and send the button's clicks to that fragment with the room.
 */
package com.share.max.mvp.chat;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.chat.list.main.ChatActivitiesFragment;
import com.brivotec.domain.ChatRoom;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;

import app.chat.room2.MyRoomCache;

@Route(path = "/activities/list")
public class RoomActivitiesActivity extends BaseActionBarActivity {

  @Override
  public void initWidgets() {
    super.initWidgets();
    TextView toolbarTitle = findViewById(R.id.toolbar_title);
    toolbarTitle.setText(R.string.activity);
    ChatActivitiesFragment fragment = ChatActivitiesFragment.newInstance();
    addFragment(R.id.container, fragment);
    ChatRoom room = MyRoomCache.getInstance().getOwnedRoom();
    // The fragment is already added, so the list still shows when this returns early; the create
    // controls are simply left as the layout defines them.
    if (room == null || !room.hasRoomId()) {
      return;
    }
    findViewById(R.id.group_create_activity).setVisibility(View.VISIBLE);
    findViewById(R.id.btn_create_activity).setOnClickListener(v -> fragment.onClickCreate(room));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_room_activities;
  }
}
