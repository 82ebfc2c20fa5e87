/*
 * Wraps a chat room card whose root is a CardView holding a ConstraintLayout, an SVGA animation
 * view, and two text views for the title and the online count. The static bind method finds the
 * four children inside a given view and returns an instance whose fields point at them. getRoot
 * returns the CardView itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class ChatRoomCardBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ConstraintLayout cardRoot;

  @NonNull
  public final SVGAImageView svgaRoomView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView onlineCount;

  public ChatRoomCardBinding(@NonNull CardView root, @NonNull ConstraintLayout cardRoot,
      @NonNull SVGAImageView svgaRoomView, @NonNull TextView cardTitle,
      @NonNull TextView onlineCount) {
    this.root = root;
    this.cardRoot = cardRoot;
    this.svgaRoomView = svgaRoomView;
    this.cardTitle = cardTitle;
    this.onlineCount = onlineCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ChatRoomCardBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in a fixed order, and the first absent one breaks out of this block.
    // Later IDs are then never checked, so only one name is reported.
    missingId: {
      id = R.id.card_chat_list_root;
      ConstraintLayout cardRoot = rootView.findViewById(id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.svga_chat_room_view;
      SVGAImageView svgaRoomView = rootView.findViewById(id);
      if (svgaRoomView == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_online_count;
      TextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      return new ChatRoomCardBinding((CardView) rootView, cardRoot, svgaRoomView, cardTitle, onlineCount);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
