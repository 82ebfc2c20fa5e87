/*
 * Gives the rank dialog's list fragments a click handler. Tapping an entry opens that user's
 * profile with the source "chat_room_rank". The signed-in user's own entry is ignored.
 */
package com.share.max.mvp.chat.rank;

import com.brivotec.rank.RankListFragment;
import com.brivotec.rank.TalriLixDialogFragment;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;

import app.userconfig.UserSession;

public class TGTalriLixDialogFragment extends TalriLixDialogFragment {

  @Override
  public RankListFragment createRankListFragment(int rankType) {
    RankListFragment listFragment = new RankListFragment();
    listFragment.setOnItemClickListener(
        (item, position) -> {
          if (UserSession.getInstance().isCurrentUser(item.getUserId())) {
            return;
          }
          // The profile user is built from the item's id and name, with an empty third field.
          TGUser user = new TGUser(item.getUserId(), item.getName(), "");
          ProfileActivity.start(getActivity(), user, "chat_room_rank");
        });
    return listFragment;
  }
}
