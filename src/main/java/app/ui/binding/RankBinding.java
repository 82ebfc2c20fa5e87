/*
 * Binds an inflated layout with a LinearLayout root and keeps its RelativeLayout and RecyclerView
 * children as final fields. bind looks up rank_layout, then rl_game_list, and throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class RankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rankLayout;

  @NonNull
  public final RecyclerView rlGameList;

  public RankBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rankLayout,
      @NonNull RecyclerView rlGameList) {
    this.rootView = rootView;
    this.rankLayout = rankLayout;
    this.rlGameList = rlGameList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.rank_layout;
      RelativeLayout rankLayout = rootView.findViewById(id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rl_game_list;
      RecyclerView rlGameList = rootView.findViewById(id);
      if (rlGameList == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a root of another type throws
      // ClassCastException here rather than during a lookup.
      return new RankBinding((LinearLayout) rootView, rankLayout, rlGameList);
    }
    // id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
