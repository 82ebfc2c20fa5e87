/*
 * Lists reward medals in a two-column grid. start puts the medal list into the intent under the
 * key DATA. initWidgets reads that list back and hands it to a DelegateAdapter, whose view type 0
 * is built from MedalViewHolder. Each holder shows a countdown icon, the medal's duration, its
 * name and its icon loaded with Glide.
 */
package com.brivotec.chat.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.domain.RewardMedal;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import app.ui.adapter.DelegateAdapter;
import app.store.util.DateTimeUtil;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.ui.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RewardMedalsDetailActivity extends BaseAppCompatActivity {

    public static void start(Context context, List<RewardMedal> rewardMedalList) {
        Intent intent = new Intent(context, RewardMedalsDetailActivity.class);
        // An ArrayList is passed as it is. Other lists are copied only when non-empty, so a null
        // or empty non-ArrayList list adds no DATA extra at all.
        if (rewardMedalList instanceof ArrayList) {
            intent.putParcelableArrayListExtra("DATA", (ArrayList<? extends Parcelable>) rewardMedalList);
        } else if (CollectionUtils.isNotEmpty(rewardMedalList)) {
            intent.putParcelableArrayListExtra("DATA", new ArrayList<>(rewardMedalList));
        }
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_textview)).setText(R.string.reward_medal_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(this, 2));
        DelegateAdapter<RewardMedal, MedalViewHolder> adapter = new DelegateAdapter<>();
        // Registers type 0 as the only view type, so every medal uses the same item layout and
        // holder.
        adapter.register(0, R.layout.item_reward_medal, MedalViewHolder.class);
        recyclerView.setAdapter(adapter);
        // When start added no DATA extra, this reads null.
        adapter.addAll2(getIntent().getParcelableArrayListExtra("DATA"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_medals;
    }

    public static class MedalViewHolder extends BaseViewHolder<RewardMedal> {

        public final TextView timingText;
        public final ImageView timingIcon;
        public final ImageView medalImage;
        public final TextView medalNameText;

        /**
         * The four child views are looked up once per holder and reused each time a medal is
         * bound.
         */
        public MedalViewHolder(View itemView) {
            super(itemView);
            this.timingText = (TextView) findView(R.id.tv_medal_timing);
            this.timingIcon = (ImageView) findView(R.id.iv_medal_timing);
            this.medalImage = (ImageView) findView(R.id.iv_medal_image);
            this.medalNameText = (TextView) findView(R.id.tv_medal_name);
        }

        @Override
        public void attachItem(RewardMedal data, int position) {
            super.attachItem(data, position);
            this.timingIcon.setImageResource(com.brivotec.store.R.drawable.store_ic_countdown);
            // The duration is multiplied by 1000 as a long before formatting, e.g. 90 becomes
            // 90000L; the long multiplier keeps large values from overflowing int.
            this.timingText.setText(DateTimeUtil.formatDuration(1000L * data.getDuration()));
            // The icon is then loaded with the application context, and the same grey drawable
            // serves as both the placeholder and the error image.
            this.medalNameText.setText(data.getName());
            ((RequestBuilder) ((RequestBuilder) Glide.with(AppContextHolder.getContext())
                    .load(data.getIcon())
                    .error(R.drawable.bg_round_gary_25dp))
                    .placeholder(R.drawable.bg_round_gary_25dp))
                    .into(this.medalImage);
        }
    }
}
