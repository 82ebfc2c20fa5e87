/*
 * Shows the room's titleTag in the family tag view, or hides the view when the tag is empty, and
 * makes a tap open the family detail route for the family id held in the room subtitle.
 * refreshFamilyTag later shows a delayed tip on that view with the user's tagline, and unbindView
 * releases the tip manager.
 */
package app.chatroom.familytag;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.Family;

import app.chatroom.base.RoomSection;
import app.chatroom.dialog2.FamilyTagTipManager;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyTagController extends RoomSection {
    public TextView familyTagView;

    @Override
    public void bindView(ChatRoomView roomView) {
        super.bindView(roomView);
        bindFamilyTag(roomView);
    }


    //家族标签
    public final String getFamilyTagText() {
        return getChatRoomView().getChatRoomObj().titleTag;
    }

    //绑定家族标签
    public final void bindFamilyTag(ChatRoomView chatRoomView) {
        this.familyTagView = chatRoomView.findViewById(R.id.tv_family_tag);
        final String familyTag = getFamilyTagText();
        // Captured once at bind time, so the click handler keeps this id even if the room object
        // changes later.
        final String familyId = getChatRoomView().getChatRoomObj().subtitle;

        if (TextUtils.isEmpty(getFamilyTagText())) {
            familyTagView.setVisibility(View.GONE);
        } else {
            familyTagView.setVisibility(View.VISIBLE);
            familyTagView.setText(familyTag);
            familyTagView.setOnClickListener(v -> {
                // A tag with no family id is still shown, but tapping it does nothing.
                if (!TextUtils.isEmpty(familyId)) {
                    // Any pending tip is cancelled before navigating away.
                    FamilyTagTipManager.cancel();
                    Family family = new Family();
                    family.setFamilyId(familyId);
                    ARouter.getInstance().build("/family/detail")
                            .withParcelable("mFamily", family)
                            .withString("from", "room_family_tag")
                            .navigation();
                }
            });
        }
    }

    public void refreshFamilyTag() {
        if (!TextUtils.isEmpty(getFamilyTagText())) {
            // Relies on bindView having already found familyTagView.
            FamilyTagTipManager.showDelayed(familyTagView, getChatRoomView().getRoomUser().tagline);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        FamilyTagTipManager.release();
    }
}
