/*
 * Shows a list of chat rooms filtered either by a country or by a room label, both passed as
 * parcelable intent extras. startByCountry and startByTag store their argument under the keys
 * "country" and "tag", which initData reads back. initWidgets then sets the toolbar title and adds
 * a ChatListFragment built with the matching request path.
 */
package com.share.max.mvp.main.bottomnav.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivotec.chat.list.main.ChatListFragment;
import com.brivotec.domain.RoomLabel;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.syvano.TGCountry;

public class ChatListActivity extends BaseActionBarActivity {

    public TextView titleView;

    /**
     * Filled from the intent by initData; each start helper sets only one of them, and if both
     * were present the country branch wins.
     */
    public TGCountry country;
    public RoomLabel roomLabel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list_layout;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.titleView = findViewById(R.id.toolbar_title);
        // Must run before the branch below; without it both fields stay null and an unfiltered
        // list with an empty path is shown.
        initData();
        ChatListFragment fragment;
        if (country != null) {
            this.titleView.setText(country.name);
            // A country code c produces the path /v1/channel/country/c/chatroom/, and the same
            // code is passed on for logging.
            fragment = ChatListFragment.newInstance("/v1/channel/country/" + country.code + "/chatroom/");
            fragment.setPagePosition("country");
            fragment.setCountry4Log(country.code);
        } else if (roomLabel != null) {
            this.titleView.setText(roomLabel.getColor());
            fragment = ChatListFragment.newInstance("/v1/channel/tag/" + roomLabel.getName() + "/chatroom/");
            fragment.setPagePosition("tag");
            fragment.setTagId4Log(roomLabel.getName());
        } else {
            // With neither extra, the fragment gets an empty request path, no page position and no
            // title.
            fragment = ChatListFragment.newInstance("");
        }

        // Commits synchronously, so the fragment is in the container before initWidgets returns;
        // state loss is tolerated if the activity is already saving state.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    /**
     * The extra key must match the one initData reads.
     */
    public static void startByCountry(Context context, TGCountry country) {
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("country", country);
        context.startActivity(intent);
    }

    public static void startByTag(Context context, RoomLabel tag) {
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    public final void initData() {
        Intent intent = getIntent();
        country = intent.getParcelableExtra("country");
        roomLabel = intent.getParcelableExtra("tag");
    }
}
