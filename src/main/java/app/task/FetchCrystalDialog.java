/*
 * Shows a tips dialog about fetching crystals in one of two modes, picked by which show method is
 * called. showForceFetch stores a reward item and a listener, and its force button hands that item
 * to the listener and then dismisses. showLimitReached sets limitReached, which hides the force
 * button and switches the title text. Both store their state before calling show(), and bindViews
 * and getTitleText then read it from the fields.
 */
package app.task;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.chatroom.config.DynamicChatConfig;

import java.util.Locale;

public class FetchCrystalDialog<T> extends BaseDialog3 {
    public boolean limitReached;
    public ForceFetchListener<T> forceFetchListener;
    public T rewardItem;

    public FetchCrystalDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_general_tips_layout;
    }

    @Override
    public void bindViews() {
        TextView titleTv = findViewById(R.id.title);
        TextView doNotFetchBtn = findViewById(R.id.tv_yes);
        TextView forceFetchBtn = findViewById(R.id.tv_cancel);

        // 设置标题
        titleTv.setText(getTitleText());

        // 设置按钮
        doNotFetchBtn.setText(R.string.dont_fetch_crystal);
        doNotFetchBtn.setOnClickListener(view -> dismiss());

        // Once the limit is reached the force option is removed, leaving only the button that
        // dismisses.
        forceFetchBtn.setVisibility(limitReached ? View.GONE : View.VISIBLE);
        forceFetchBtn.setText(R.string.force_fetch_crystal);
        forceFetchBtn.setOnClickListener(v -> {
            if (forceFetchListener != null) {
                forceFetchListener.onForceFetchReward(this.rewardItem);
            }
            dismiss();
        });
    }

    @NonNull
    public final String getTitleText() {
        // Both strings are formatted with the configured limit; if the chosen one has no
        // placeholder, String.format ignores the extra argument.
        int textId = limitReached ? R.string.fetch_crystal_limit_up : R.string.check_in_cant_fetch_reward;
        String text = getContext().getResources().getString(textId);
        int limit = DynamicChatConfig.getInstance().getFetchCrystalLimit();
        return String.format(Locale.US, text, limit);
    }

    public void showForceFetch(T rewardItem, ForceFetchListener<T> listener) {
        this.rewardItem = rewardItem;
        this.forceFetchListener = listener;
        super.show();
    }

    public void showLimitReached() {
        this.limitReached = true;
        super.show();
    }


    public interface ForceFetchListener<T> {
        void onForceFetchReward(T rewardItem);
    }
}
