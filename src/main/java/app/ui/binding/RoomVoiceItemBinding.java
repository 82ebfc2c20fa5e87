/*
 * Binds a smaller room list item rooted in a ConstraintLayout. bind takes the root as
 * containerLayout, then checks eight child ids in a fixed order and throws a NullPointerException
 * with the resource name of the first one whose lookup returns null. Every id and cast it uses
 * also appears in RoomGameItemBinding.bind. So a view that RoomGameItemBinding.bind accepts is
 * also accepted here, while the reverse fails when any of that class's four extra ids is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.SafeRoundImageView;

public final class RoomVoiceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to it rather than looking up an id.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextDrawableView gameStatusTv;

  @NonNull
  public final SafeRoundImageView imgChatRoom;

  @NonNull
  public final ImageView ivRoomGameIcon;

  @NonNull
  public final ImageView ivRoomLocked;

  @NonNull
  public final LinearLayout llRoomHot;

  @NonNull
  public final TextView tvChatRoomName;

  @NonNull
  public final TextView tvChatRoomOnlineCount;

  /**
   * Typed as VoiceWaveView, so the cast in bind rejects any other view class under voice_wave_view
   * with ClassCastException.
   */
  @NonNull
  public final VoiceWaveView voiceWaveView;

  public RoomVoiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextDrawableView gameStatusTv,
      @NonNull SafeRoundImageView imgChatRoom, @NonNull ImageView ivRoomGameIcon,
      @NonNull ImageView ivRoomLocked, @NonNull LinearLayout llRoomHot,
      @NonNull TextView tvChatRoomName, @NonNull TextView tvChatRoomOnlineCount,
      @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gameStatusTv = gameStatusTv;
    this.imgChatRoom = imgChatRoom;
    this.ivRoomGameIcon = ivRoomGameIcon;
    this.ivRoomLocked = ivRoomLocked;
    this.llRoomHot = llRoomHot;
    this.tvChatRoomName = tvChatRoomName;
    this.tvChatRoomOnlineCount = tvChatRoomOnlineCount;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomVoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast precedes every id assignment, which the compiler accepts because no break can
      // happen before id is first set; a wrong root class fails here before any lookup.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.game_status_tv;
      TextDrawableView gameStatusTv = (TextDrawableView) rootView.findViewById(id);
      if (gameStatusTv == null) {
        break missingId;
      }

      id = R.id.img_chat_room;
      SafeRoundImageView imgChatRoom = (SafeRoundImageView) rootView.findViewById(id);
      if (imgChatRoom == null) {
        break missingId;
      }

      id = R.id.iv_room_game_icon;
      ImageView ivRoomGameIcon = (ImageView) rootView.findViewById(id);
      if (ivRoomGameIcon == null) {
        break missingId;
      }

      id = R.id.iv_room_locked;
      ImageView ivRoomLocked = (ImageView) rootView.findViewById(id);
      if (ivRoomLocked == null) {
        break missingId;
      }

      id = R.id.ll_room_hot;
      LinearLayout llRoomHot = (LinearLayout) rootView.findViewById(id);
      if (llRoomHot == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_name;
      TextView tvChatRoomName = (TextView) rootView.findViewById(id);
      if (tvChatRoomName == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_online_count;
      TextView tvChatRoomOnlineCount = (TextView) rootView.findViewById(id);
      if (tvChatRoomOnlineCount == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      VoiceWaveView voiceWaveView = (VoiceWaveView) rootView.findViewById(id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is passed as both rootView and
      // containerLayout.
      return new RoomVoiceItemBinding((ConstraintLayout) rootView, containerLayout, gameStatusTv,
          imgChatRoom, ivRoomGameIcon, ivRoomLocked, llRoomHot, tvChatRoomName,
          tvChatRoomOnlineCount, voiceWaveView);
    }
    // Runs only via a break; e.g. if game_status_tv and img_chat_room resolve but
    // iv_room_game_icon does not, id is R.id.iv_room_game_icon and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
