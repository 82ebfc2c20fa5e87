/*
 * Binds a trending game list item: a LinearLayout root with one icon and one name label, found by
 * bind and stored in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class ItemTrendingGameBBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameName;

  public ItemTrendingGameBBinding(@NonNull LinearLayout root, @NonNull ImageView gameIcon,
      @NonNull TextView gameName) {
    this.root = root;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTrendingGameBBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_game_icon is found and tv_game_name is not, id is left at tv_game_name.
    // Control then jumps past the return, and the exception names that ID.
    missingId: {
      id = R.id.iv_game_icon;
      ImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      // Both children are checked before the root is cast to LinearLayout.
      return new ItemTrendingGameBBinding((LinearLayout) rootView, gameIcon, gameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
