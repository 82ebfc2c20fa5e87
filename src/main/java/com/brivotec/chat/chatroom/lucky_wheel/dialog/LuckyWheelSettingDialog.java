/*
 * Lets the user pick a join price and a player count from lists in LuckWheelConfig, then sends
 * them with the wheel id through presenter.spin. Every view referenced by the price or member
 * Group opens a popup list anchored to the matching text. Picking an item there updates that text
 * and the selected value. The popup adapter is created once and refilled on each opening, while
 * the popup window itself is rebuilt each time. onComplete reports any error and closes the
 * dialog, so one request ends the dialog's use.
 */
package com.brivotec.chat.chatroom.lucky_wheel.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.lucky_wheel.action.LuckyWheelActionMvpView;
import com.brivotec.ui.widgets.RelativePopupWindow;

import app.ui.dialog2.BaseDialog;
import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import app.chatroom.luckywheel.LuckyWheelToast;
import app.chatroom.luckywheel.action.LuckyWheelActionPresenter;
import app.chatroom.luckywheel.dialog.LuckyTipsDialog;
import app.chatroom.config.LuckWheelConfig;
import app.error2.RequestError;

import java.util.List;

public class LuckyWheelSettingDialog extends BaseDialog implements LuckyWheelActionMvpView {
    public final String wheelId;
    public TextView priceText;
    public TextView memberText;
    /**
     * Starts at -1 and becomes the first configured entry in initViews, or 0 when the list is
     * empty.
     */
    public int selectedPrice = -1;
    public int selectedMember = -1;
    /**
     * Created lazily on the first popup and reused. Its items and click listener are replaced
     * every time a popup opens.
     */
    public DelegateAdapter<Integer, ?> adapter;
    /**
     * Refers to the most recently built popup, which is dismissed before a new one is shown.
     */
    public RelativePopupWindow popupWindow;
    public LuckyWheelActionPresenter presenter = new LuckyWheelActionPresenter();

    public LuckyWheelSettingDialog(Context context, String wheelId) {
        super(context, R.style.transparent_dialog_theme);
        this.wheelId = wheelId;
    }

    /**
     * Builds the dialog and shows it through DialogUtils.
     */
    public static void show(Context context, String wheelId) {
        LuckyWheelSettingDialog settingDialog = new LuckyWheelSettingDialog(context, wheelId);
        DialogUtils.showDialog(settingDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_luck_wheel_setting;
    }

    @Override
    public void initViews() {
        presenter.attach(getContext(), this);
        this.priceText = findViewById(R.id.tv_wheel_setting_price);
        this.memberText = findViewById(R.id.tv_wheel_setting_member);
        // Tapping the root view closes the dialog.
        findViewById(R.id.root_view).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.iv_wheel_setting_close).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.iv_wheel_question).setOnClickListener(view -> {
            LuckyTipsDialog.show(getContext());
        });
        List<Integer> priceList = LuckWheelConfig.getInstance().getPriceList();
        List<Integer> memberCountList = LuckWheelConfig.getInstance().getMemberCountList();
        // The first entry is the default, so a price list of [100, 500] starts at 100.
        selectedPrice = CollectionUtils.isNotEmpty(priceList) ? priceList.get(0) : 0;
        selectedMember = CollectionUtils.isNotEmpty(memberCountList) ? memberCountList.get(0) : 0;
        this.priceText.setText(String.valueOf(selectedPrice));
        this.memberText.setText(String.valueOf(selectedMember));

        //  可选参加游戏的价格
        Group priceGroup = findViewById(R.id.group_wheel_setting_price);
        // Every view referenced by the group opens the same price picker, so the whole row is
        // tappable.
        for (int id : priceGroup.getReferencedIds()) {
            View priceView = findViewById(id);
            priceView.setOnClickListener(view -> {
                showOptionPopup(priceList, priceText, (price, position) -> {
                    priceText.setText(String.valueOf(price));
                    selectedPrice = price;
                });
            });
        }

        //  可选参加游戏的人数
        Group memberGroup = findViewById(R.id.group_wheel_setting_member);
        for (int id : memberGroup.getReferencedIds()) {
            View memberView = findViewById(id);
            memberView.setOnClickListener(view -> {
                showOptionPopup(memberCountList, memberText, (member, position) -> {
                    memberText.setText(String.valueOf(member));
                    selectedMember = member;
                });
            });
        }

        //  提交所选价格与人数
        findViewById(R.id.luck_wheel_submit).setOnClickListener(view -> {
            // Also blocks submission when a config list was empty and the default fell back to 0.
            if (selectedPrice <= 0 || selectedMember <= 0) {
                ToastUtils.showShort(getContext(), R.string.lucky_wheel_item_must_choose_one);
            } else {
                presenter.spin(wheelId, selectedMember, selectedPrice);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.detach();
    }

    /**
     * Dismisses any popup already showing and loads source into the shared adapter. It then
     * inflates a fresh list layout and shows a new popup next to anchor. Because the adapter's
     * item listener is replaced on each call, a pick reaches only the clickListener of the popup
     * currently open, after that popup is closed.
     */
    public final void showOptionPopup(List<Integer> source, View anchor, ItemClickListener<Integer> clickListener) {
        if (adapter == null) {
            adapter = new DelegateAdapter<>();
            adapter.register(0, R.layout.item_luck_wheel_setting, ContentItemHolder.class);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        adapter.clear();
        adapter.addAll(source);
        View layoutView = View.inflate(getContext(), R.layout.layout_dialog_action, null);
        RecyclerView recyclerView = layoutView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The parameter is named price but carries the member count too when the member list is
        // showing.
        adapter.setOnItemClickListener((price, position) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            if (clickListener != null) {
                clickListener.onClick(price, position);
            }
        });
        this.popupWindow = new RelativePopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.showRelativeWithClipping(anchor, 1, 4, true);
    }

    @Override
    public void onComplete(RequestError requestError, boolean success) {
        LuckyWheelToast.showError(getContext(), requestError);
        dismiss();
    }

    /**
     * Row holder registered for view type 0; it displays the integer item as text.
     */
    public static class ContentItemHolder extends BaseViewHolder<Integer> {

        public final TextView contentText;

        public ContentItemHolder(View view) {
            super(view);
            this.contentText = view.findViewById(R.id.tv_content);
        }

        @Override
        public void attachItem(Integer price, int position) {
            super.attachItem(price, position);
            contentText.setText(String.valueOf(price));
        }
    }
}
