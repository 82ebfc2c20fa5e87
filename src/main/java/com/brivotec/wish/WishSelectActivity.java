/*
 * Gift picker opened for a result. It fetches the gift list through WishPresenter, shows it in a
 * four-column grid, and on a tap returns the gift's id and icon to the caller before finishing.
 * Loading callbacks drive the base progress dialog, and the presenter is detached in onDestroy.
 */
package com.brivotec.wish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gift.model.GiftInfo;
import e.u.y.a.gift.GiftAdapter;
import e.u.y.a.gift.GiftItemClickListener;
import e.u.y.a.gift.GiftViewHolder;
import e.u.ui.CollectionUtils;
import app.wish.WishPresenter;
import app.wish.binding.WishListBinding;

import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;

import java.util.List;

public class WishSelectActivity extends WishBaseActivity {
    public GiftAdapter adapter;
    public WishPresenter presenter = new WishPresenter();
    public WishMvpView view = new WishSimpleMvpView() {
        @Override
        public void showLoading() {
            showProgressDialog();
        }

        @Override
        public void dimissLoading() {
            dismissProgressDialog();
        }

        @Override
        public void onFetchGiftList(List<GiftInfo> giftList) {
            // An empty result adds nothing; a non-empty list is appended to the grid.
            if (CollectionUtils.isNotEmpty(giftList)) {
                adapter.addAll2(giftList);
            }
        }
    };

    public GiftItemClickListener itemClickListener = new GiftItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, GiftInfo gift, int position) {
            // The extras keys gift_id and gift_icon are the ones WishCreateActivity reads; a null
            // gift is ignored and the picker stays open.
            if (gift != null) {
                Intent intent = new Intent();
                intent.putExtra("gift_id", gift.getId());
                intent.putExtra("gift_icon", gift.getIcon());
                WishSelectActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    public static void start(Activity activity, int requestCode) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, WishSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_select;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        WishListBinding binding = WishListBinding.bind(findViewById(R.id.root_view));
        presenter.attachView(WishSelectActivity.this, view);

        binding.recyclerView.setLayoutManager(new FixedGridLayoutManager(WishSelectActivity.this, 4));
        // The adapter must exist before fetchGiftList below, because the fetch callback appends to
        // it.
        adapter = new GiftAdapter(binding.recyclerView, itemClickListener) {
            @NonNull
            @Override
            public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Swaps in WishGiftViewHolder so each gift cell gets the wish styling.
                return new WishGiftViewHolder(inflate2(R.layout.gift_item, parent));
            }
        };

        binding.recyclerView.setAdapter(adapter);

        presenter.fetchGiftList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    public static class WishGiftViewHolder extends GiftViewHolder {
        public WishGiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void attachItem(GiftInfo gift, int position) {
            // Runs after the base binding so these changes take effect: no tag icon or sale price,
            // price in dark text, and the coin icon always shown.
            super.attachItem(gift, position);
            tagIcon.setVisibility(View.GONE);
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            coinIcon.setVisibility(View.VISIBLE);
            salePriceText.setVisibility(View.GONE);

        }
    }

}
