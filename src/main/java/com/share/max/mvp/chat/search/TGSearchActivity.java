package com.share.max.mvp.chat.search;

import android.os.Bundle;

import com.brivotec.search.AbsSearchActivity;
import com.brivotec.search.SearchUserFragment;

public class TGSearchActivity extends AbsSearchActivity {
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // super runs first, so the clear also drops what the activity and its fragments saved.
    super.onSaveInstanceState(outState);
    // Discard the saved state so nothing is restored on recreation.
    outState.clear();
  }

  @Override
  public SearchUserFragment createUserFragment() {
    return new SearchUserFragment();
  }
}
