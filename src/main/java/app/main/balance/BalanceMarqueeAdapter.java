/*
 * Feeds balance lines to a marquee view through the MarqueeView.Adapter methods: callers add
 * icon-and-text items in order, then rows are inflated and bound by position. Tapping a row logs a
 * profile recharge click and opens the recharge screen, with the target chosen by the row's
 * position. The order in which items are added therefore decides where each tap leads.
 */
package app.main.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.share.max.widgets.MarqueeView;

import app.analytics2.ChatroomEventTracker;
import app.recharge.RechargeLauncher;

import java.util.ArrayList;
import java.util.List;

public class BalanceMarqueeAdapter implements MarqueeView.Adapter {

    public List<BalanceItem> balanceItems = new ArrayList<>();

    @Override
    public View createView(Context context, int index) {
        return LayoutInflater.from(context).inflate(R.layout.item_balance_in_me, null);
    }

    @Override
    public void bindView(int position, View view) {
        // Out-of-range positions leave the view untouched and set no click listener.
        if (position >= balanceItems.size() || position < 0) {
            return;
        }

        // Only a row inflated as a TextDrawableView gets icon and text; any other root still
        // receives the click listener below.
        if (view instanceof TextDrawableView) {
            BalanceItem balanceItem = balanceItems.get(position);
            TextDrawableView tdView = (TextDrawableView) view;
            tdView.setDrawableLeft(balanceItem.iconRes);
            tdView.setText(balanceItem.text);
        }

        view.setOnClickListener(view1 -> {
            // Position 1 opens the crystal page, 2 opens the game_coin page, and 0 or any other
            // index opens the default recharge page.
            switch (position) {
                case 1:
                    ChatroomEventTracker.clickProfileRecharge();
                    RechargeLauncher.launch("profile", "crystal");
                    break;
                case 2:
                    ChatroomEventTracker.clickProfileRecharge();
                    RechargeLauncher.launch("profile", "game_coin");
                    break;
                default:
                    ChatroomEventTracker.clickProfileRecharge();
                    RechargeLauncher.launch("profile");
                    break;
            }
        });
    }

    @Override
    public int getCount() {
        return balanceItems.size();
    }

    @Override
    public void clear() {
        balanceItems.clear();
    }

    public void addItem(int iconRes, String text) {
        balanceItems.add(new BalanceItem(iconRes, text));
    }

    public static class BalanceItem {
        public final int iconRes;
        public final String text;

        public BalanceItem(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }
}
