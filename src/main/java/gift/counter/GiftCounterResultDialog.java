/*
 * Base dialog that lists users with avatar, nickname and gift count in a RecyclerView whose height
 * grows with the item count, under an optional header and a title row. initViews fixes the build
 * order: createHeaderView first, then the title lookups followed by setupTitleViews, then the
 * list. Subclasses override the two hooks, which do nothing here, and read the score, user and
 * timeSpent that GiftCounterDialogBuilder sets before showing.
 */
package gift.counter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;

import app.ui.adapter.DelegateAdapter;
import app.ui.dialog2.BaseDialog3;
import com.bumptech.glide.Glide;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public class GiftCounterResultDialog extends BaseDialog3 {

    public LinearLayout titleLayout;
    public TextView titleView;
    public RecyclerView resultList;
    public FrameLayout headerLayout;

    public GiftCounterResultAdapter adapter;
    public int score;
    public ChatUser user;
    public long timeSpent;

    public GiftCounterResultDialog(Context context, List<ChatUser> users) {
        super(context);

        // The adapter is filled at construction, before any view exists, so setupResultList only
        // has to attach it.
        adapter = new GiftCounterResultAdapter();
        if (null != users) {
            adapter.addAll2(users);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift_counter_result;
    }

    @Override
    public void initViews() {
        headerLayout = (FrameLayout) findViewById(R.id.ll_header_layout);

        // A null header, as this class returns, leaves headerLayout empty.
        View header = createHeaderView(LayoutInflater.from(getContext()), headerLayout);
        if (null != header) {
            headerLayout.addView(header);
        }

        // titleLayout and titleView must be assigned before setupTitleViews because the subclass
        // overrides use them.
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        setupTitleViews();

        resultList = (RecyclerView) findViewById(R.id.rv_result_list);
        setupResultList();
    }

    public View createHeaderView(LayoutInflater layoutInflater, FrameLayout parent) {
        return null;
    }

    public void setupTitleViews() {

    }

    public void setupResultList() {
        // Passing an exact height of itemCount × 37dp sizes the list to its content: 3 items give
        // 111dp, and an empty list measures to zero height.
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                // The list height is fixed to 37dp per item.
                int w = View.MeasureSpec.makeMeasureSpec(getItemCount() * DisplayUtils.dpToPx(37f), View.MeasureSpec.EXACTLY);
                super.onMeasure(recycler, state, widthSpec, w);
            }
        };
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public void setUser(ChatUser user) {
        this.user = user;
    }

    @Override
    public void onAttachedToWindow() {
        // After attachment the window is sized to the screen width minus 60dp and centred, with
        // its height wrapping the content. Where 60dp is 180px, a 1080px-wide screen gives a 900px
        // dialog.
        Window window = getWindow();
        window.setLayout(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(60f), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Registers a single view type, 0, which maps every ChatUser to item_gift_counter_result and
     * GiftCounterResultHolder.
     */
    public static class GiftCounterResultAdapter extends DelegateAdapter<ChatUser, GiftCounterResultHolder> {
        public GiftCounterResultAdapter() {
            register(0, R.layout.item_gift_counter_result, GiftCounterResultHolder.class);
        }
    }

    public static class GiftCounterResultHolder extends BaseViewHolder<ChatUser> {

        public CircleImageView avatarView;
        public TextView nameView;
        public TextView giftCountView;

        public GiftCounterResultHolder(View itemView) {
            super(itemView);
            avatarView = findView(R.id.iv_user_avatar);
            nameView = findView(R.id.tv_user_name);
            giftCountView = findView(R.id.tv_gift_count_value);
        }

        @Override
        public void attachItem(ChatUser item, int listIndex) {
            super.attachItem(item, listIndex);

            Glide.with(getContext())
                    .load(item.avatarUrl)
                    .into(avatarView);

            nameView.setText(item.nickname);
            giftCountView.setText(String.valueOf(item.getGiftCount()));
        }
    }
}
