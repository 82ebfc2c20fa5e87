/*
 * Binds a room invite row rooted at a ConstraintLayout: invite status text, a level icon, a
 * rounded room image, online count and room name text, and a voice wave widget. bind finds the six
 * children by ID in a fixed order and throws a NullPointerException naming the first missing one.
 * Otherwise it returns an instance whose getRoot is the view passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.view.SafeRoundImageView;

public final class RoomInviteItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView inviteStatus;

  @NonNull
  public final ImageView expLevelIcon;

  @NonNull
  public final SafeRoundImageView roomIcon;

  @NonNull
  public final TextView onlineCount;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final VoiceWaveView voiceWave;

  /**
   * Parameters follow the field order, and root is the only one not found by ID.
   */
  public RoomInviteItemBinding(@NonNull ConstraintLayout root, @NonNull TextView inviteStatus,
      @NonNull ImageView expLevelIcon, @NonNull SafeRoundImageView roomIcon,
      @NonNull TextView onlineCount, @NonNull TextView roomName, @NonNull VoiceWaveView voiceWave) {
    this.root = root;
    this.inviteStatus = inviteStatus;
    this.expLevelIcon = expLevelIcon;
    this.roomIcon = roomIcon;
    this.onlineCount = onlineCount;
    this.roomName = roomName;
    this.voiceWave = voiceWave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoomInviteItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.invite_status_tv;
      TextView inviteStatus = rootView.findViewById(id);
      if (inviteStatus == null) {
        break missingId;
      }

      id = R.id.iv_exp_level;
      ImageView expLevelIcon = rootView.findViewById(id);
      if (expLevelIcon == null) {
        break missingId;
      }

      id = R.id.riv_room_icon;
      SafeRoundImageView roomIcon = rootView.findViewById(id);
      if (roomIcon == null) {
        break missingId;
      }

      // The same ID name is used in the chat room card binding. Lookups search only rootView's own
      // subtree, so each layout resolves it separately.
      id = R.id.tv_chat_room_online_count;
      TextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView roomName = rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      VoiceWaveView voiceWave = rootView.findViewById(id);
      if (voiceWave == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all six lookups succeed.
      return new RoomInviteItemBinding((ConstraintLayout) rootView, inviteStatus, expLevelIcon, roomIcon, onlineCount, roomName, voiceWave);
    }
    // The resource name gives a readable form of id for the message, made of package, type and
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
