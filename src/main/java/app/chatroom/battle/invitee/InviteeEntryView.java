/*
 * Shows or hides the entry icon for battle invitations and opens the invitee list when the icon is
 * tapped. bindView only looks up the ViewStub. The entry is inflated lazily on the first
 * updateVisibility call, which then sets its visibility from the inviter count. Tapping the icon
 * logs a click event and opens the invitee list dialog for the current room.
 */
package app.chatroom.battle.invitee;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.chatroom.base.RoomSection;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.invitee.RoomBattleInviteeListDialogFragment;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattle;

import app.chat.analytics.EventTracker;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InviteeEntryView extends RoomSection {
    public ViewStub viewStub;
    public View rootView;
    public ImageView submitIcon;

    @Override
    public void bindView(@NotNull ChatRoomView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.bindView(view);

        View inviteEntrance = view.findViewById(R.id.room_battle_invitee_list_entrance);
        Intrinsics.checkNotNullExpressionValue(inviteEntrance, "view.findViewById(R.id.r…le_invitee_list_entrance)");

        // bindView must run before updateVisibility, because inflateEntry dereferences this stub.
        viewStub = (ViewStub) inviteEntrance;
    }


    public final void showInviteeList() {
        ChatRoom chatRoomObj = getChatRoomView().getChatRoomObj();
        String curRoomId = chatRoomObj != null ? chatRoomObj.roomId : null;
        // The room id is null when the view has no room object, and it is logged as null.
        EventTracker.clickRoomPkReceive(curRoomId, getChatRoomView().getRoomUserType());

        FragmentActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            // Nothing opens when the view has no activity to host the dialog.
            RoomBattleInviteeListDialogFragment.Companion.newInstance(getChatRoomView().getRoomId()).show(activity.getSupportFragmentManager(), "");
        }
    }

    public final void inflateEntry() {
        // The stub has no parent once it has been inflated
        if (viewStub.getParent() == null) {
            return;
        }

        // Inflation happens once; rootView and submitIcon are set here and reused by later calls.
        View inflateView = viewStub.inflate();
        View findViewById = inflateView.findViewById(R.id.root_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "inflate.findViewById(R.id.root_view)");
        rootView = findViewById;

        View findViewById2 = inflateView.findViewById(R.id.svg_image_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "inflate.findViewById(R.id.svg_image_view)");
        submitIcon = (ImageView) findViewById2;

        submitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showInviteeList();
            }
        });
    }

    public final void updateVisibility(@NotNull RoomBattle data) {
        Intrinsics.checkNotNullParameter(data, "data");

        inflateEntry();
        // For example, 3 inviters make the entry VISIBLE, and 0 make it GONE so that it takes no
        // layout space.
        rootView.setVisibility(data.getInviterCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
