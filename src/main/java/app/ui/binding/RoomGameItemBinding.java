/*
 * Binds a room list item layout rooted in a ConstraintLayout, exposing its image, text, status and
 * animation views through final fields. bind first takes the root as containerLayout, then checks
 * twelve child ids in a fixed order. It throws a NullPointerException with the resource name of
 * the first one whose lookup returns null. It checks the same eight ids that RoomVoiceItemBinding
 * checks, plus iv_country_flag, iv_exp_level, iv_room_pk_status and tv_chat_room_type, so a layout
 * must contain all twelve to bind here.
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
import com.opensource.svgaplayer.SVGAImageView;

public final class RoomGameItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself, so this and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextDrawableView gameStatusTv;

  @NonNull
  public final SafeRoundImageView imgChatRoom;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final ImageView ivExpLevel;

  @NonNull
  public final ImageView ivRoomGameIcon;

  @NonNull
  public final ImageView ivRoomLocked;

  /**
   * Typed as the SVGA player library's SVGAImageView rather than ImageView, so bind's cast fails
   * with ClassCastException if the layout uses a plain image view for this id.
   */
  @NonNull
  public final SVGAImageView ivRoomPkStatus;

  @NonNull
  public final LinearLayout llRoomHot;

  @NonNull
  public final TextView tvChatRoomName;

  @NonNull
  public final TextView tvChatRoomOnlineCount;

  @NonNull
  public final TextDrawableView tvChatRoomType;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  public RoomGameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextDrawableView gameStatusTv,
      @NonNull SafeRoundImageView imgChatRoom, @NonNull ImageView ivCountryFlag,
      @NonNull ImageView ivExpLevel, @NonNull ImageView ivRoomGameIcon,
      @NonNull ImageView ivRoomLocked, @NonNull SVGAImageView ivRoomPkStatus,
      @NonNull LinearLayout llRoomHot, @NonNull TextView tvChatRoomName,
      @NonNull TextView tvChatRoomOnlineCount, @NonNull TextDrawableView tvChatRoomType,
      @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.gameStatusTv = gameStatusTv;
    this.imgChatRoom = imgChatRoom;
    this.ivCountryFlag = ivCountryFlag;
    this.ivExpLevel = ivExpLevel;
    this.ivRoomGameIcon = ivRoomGameIcon;
    this.ivRoomLocked = ivRoomLocked;
    this.ivRoomPkStatus = ivRoomPkStatus;
    this.llRoomHot = llRoomHot;
    this.tvChatRoomName = tvChatRoomName;
    this.tvChatRoomOnlineCount = tvChatRoomOnlineCount;
    this.tvChatRoomType = tvChatRoomType;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is assigned; this is allowed because no break can occur before
      // the first assignment to id, and a non-ConstraintLayout root fails here before any child is
      // checked.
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

      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = (ImageView) rootView.findViewById(id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.iv_exp_level;
      ImageView ivExpLevel = (ImageView) rootView.findViewById(id);
      if (ivExpLevel == null) {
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

      id = R.id.iv_room_pk_status;
      // Each lookup searches the whole tree under rootView, so nested views are found as long as
      // the id is present somewhere below the root.
      SVGAImageView ivRoomPkStatus = (SVGAImageView) rootView.findViewById(id);
      if (ivRoomPkStatus == null) {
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

      id = R.id.tv_chat_room_type;
      TextDrawableView tvChatRoomType = (TextDrawableView) rootView.findViewById(id);
      if (tvChatRoomType == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      VoiceWaveView voiceWaveView = (VoiceWaveView) rootView.findViewById(id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is passed twice, as rootView and
      // as containerLayout.
      return new RoomGameItemBinding((ConstraintLayout) rootView, containerLayout, gameStatusTv,
          imgChatRoom, ivCountryFlag, ivExpLevel, ivRoomGameIcon, ivRoomLocked, ivRoomPkStatus,
          llRoomHot, tvChatRoomName, tvChatRoomOnlineCount, tvChatRoomType, voiceWaveView);
    }
    // Runs only via a break; e.g. if the first six ids resolve but iv_room_pk_status does not, id
    // still equals R.id.iv_room_pk_status and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
