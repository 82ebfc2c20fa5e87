/*
 * Shows a game's gift list in a RecyclerView, or a text message instead when the list is missing
 * or empty. The fragment keeps the current GameGiftListBean in giftList, and GiftAdapter reads
 * that field on every bind. So showGiftList only has to swap the field and then attach or notify
 * the adapter. Each GiftItem row gets itemCallback, which asks the presenter to refresh the gifts
 * for gameId.
 */
package com.cocos.vs.core.widget.giftview.gift;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vs.sdk.core.widget.giftview.gift.GiftPresenter;
import app.vs.sdk.core.widget.giftview.gift.GiftView;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.GameGiftListBean;

/**
 * 游戏内礼物面板
 */
public class GiftFragment extends BaseMVPFragment<GiftPresenter> implements GiftView {
    public GiftItem.GiftRefreshListener itemCallback;
    public GameGiftListBean giftList;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public GiftAdapter adapter;
    public int gameId;

    @Override
    public int provideViewLayoutId() {
        return R.layout.vs_gift_fragment;
    }

    @Override
    public GiftPresenter getPresenter() {
        return new GiftPresenter(getContext(), this);
    }

    @Override
    public void bindView() {
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyText = view.findViewById(R.id.tv_not_gift);
    }

    @Override
    public void init() {
        // Rows fire this listener so the presenter refreshes the gifts for the same gameId.
        itemCallback = new GiftItem.GiftRefreshListener() {
            @Override
            public void onGiftRefresh() {
                presenter.refreshGifts(gameId);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new GiftAdapter();
        // A null bean or null inner list shows the network-error text, and an empty list shows the
        // no-gift text. The adapter is attached only when there is at least one gift.
        if (giftList == null || giftList.getGameGiftList() == null) {
            emptyText.setText(getString(R.string.vs_network_error));
            emptyText.setVisibility(View.VISIBLE);
        } else if (giftList.getGameGiftList().size() > 0) {
            recyclerView.setAdapter(adapter);
        } else {
            emptyText.setText(getString(R.string.vs_game_not_gift));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGiftList(GameGiftListBean giftList) {
        this.giftList = giftList;
        if (giftList == null || giftList.getGameGiftList() == null) {
            emptyText.setText(getString(R.string.vs_network_error));
            emptyText.setVisibility(View.VISIBLE);
        } else if (giftList.getGameGiftList().size() > 0) {
            emptyText.setVisibility(View.GONE);
            // init attaches the adapter only for a non-empty list, so the first list with gifts
            // attaches it here and later lists just notify it.
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyText.setText(getString(R.string.vs_game_not_gift));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        Log.i("video", "message" + message);
        // The message view is shown even when the message is empty, and it then keeps whatever
        // text it already had.
        emptyText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            emptyText.setText(message);
        }
    }

    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GiftItem voucherItem = new GiftItem(getContext());
            GiftViewHolder viewHolder = new GiftViewHolder(voucherItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
            try {
                // Positions start at 0, but the item receives position + 1 as its index. Any
                // failure while binding is printed and leaves the row as it was.
                GameGiftListBean.GameGiftBean giftBean = giftList.getGameGiftList().get(position);
                ((GiftItem) viewHolder.itemView).bindGift(gameId, giftBean, itemCallback, position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // This reads giftList directly; a null giftList or inner list counts as no items.
            if (giftList == null || giftList.getGameGiftList() == null) {
                return 0;
            }
            return giftList.getGameGiftList().size();
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {
            public GiftViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
