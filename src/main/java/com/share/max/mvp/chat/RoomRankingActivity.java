/*
 * Opens a fixed room-ranking web page inside the browser activity. start() puts the page address
 * in the "url" intent extra, and initFragment() runs after the parent builds its fragment, then
 * sets the ranking title and the back button.
 */
package com.share.max.mvp.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.browser.TGBrowserActivity;

public class RoomRankingActivity extends TGBrowserActivity {
  public static void start(Context context) {
    // A null context makes start a no-op instead of failing on Intent creation.
    if (context == null) return;
    Intent intent = new Intent(context, RoomRankingActivity.class);
    intent.putExtra("url", "https://web.example/activity4/top_room/index.html");
    context.startActivity(intent);
  }

  @Override
  public void initFragment() {
    super.initFragment();
    TextView title = findViewById(R.id.toolbar_title);
    title.setText(R.string.ranking);
    findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_room_ranking;
  }
}
