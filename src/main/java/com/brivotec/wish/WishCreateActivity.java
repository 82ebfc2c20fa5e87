/*
 * Form for creating a wish. The user picks a gift in WishSelectActivity, enters a count and an
 * optional description, then submits through WishPresenter. refreshSubmitState ties the picked
 * gift id and the count field to the submit button, and it runs after each count edit and each
 * returned activity result. A successful add finishes the screen with RESULT_OK so the opener can
 * reload its list.
 */
package com.brivotec.wish;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import app.core2.WishEvents;
import e.u.ui.callback.SimpleTextWatcher;
import app.wish.WishPresenter;
import app.wish.binding.AddWishBinding;
import com.bumptech.glide.Glide;

public class WishCreateActivity extends WishBaseActivity {
    /**
     * Stays -1 until a gift is picked; refreshSubmitState treats any negative value as no gift.
     */
    public int giftId = -1;
    /**
     * Kept as a field so onAddWish can log the count that submitWish sent.
     */
    public int wishCount;

    public AddWishBinding binding;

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
        public void onAddWish(boolean success) {
            // Every outcome is logged, but only a success closes the screen; on failure the form
            // stays open for another try.
            WishEvents.logCreateWish(success, giftId, wishCount);

            if (success) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    public static void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, WishCreateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_create;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        binding = AddWishBinding.bind(findViewById(R.id.root_view));
        presenter.attachView(WishCreateActivity.this, view);

        binding.addButton.setOnClickListener(v -> submitWish());

        binding.selectWishButton.setOnClickListener(v -> {
            // Request code 272 is the value onActivityResult checks for the gift pick.
            WishSelectActivity.start(WishCreateActivity.this, 272);
        });

        binding.giftCountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Clamps the count to 1..9999: typing 0 becomes "1" and 12345 becomes "9999".
                    // setText fires this watcher again with the clamped text, which then passes
                    // unchanged. Empty or non-numeric text throws and is left as typed.
                    int value = Integer.parseInt(editable.toString());
                    if (value < 1) {
                        binding.giftCountInput.setText("1");
                    } else if (value > 9999) {
                        binding.giftCountInput.setText("9999");
                    }
                } catch (NumberFormatException e) {
                    // ignore
                }

                // 最后才设置光标并更新结果
                binding.giftCountInput.setSelection(binding.giftCountInput.getText().length());
                refreshSubmitState();
            }
        });

        binding.wishDescInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Counts trimmed characters, so "  hi " shows 2/100.
                binding.descLengthText.setText(editable.toString().trim().length() + "/100");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras keys match those WishSelectActivity sets; a missing id falls back to -1,
        // which keeps submit disabled.
        if (RESULT_OK == resultCode && 272 == requestCode && data != null) {
            giftId = data.getIntExtra("gift_id", -1);
            String icon = data.getStringExtra("gift_icon");
            Glide.with(this)
                    .load(icon)
                    .into(binding.giftIcon);
        }

        // Runs even on a cancelled or unrelated result.
        refreshSubmitState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public final void refreshSubmitState() {
        binding.addButton.setEnabled(giftId >= 0 && !TextUtils.isEmpty(binding.giftCountInput.getText()));
    }

    public final void submitWish() {
        // Reset first so an empty field submits 0 rather than a previous count.
        wishCount = 0;
        String valueText = binding.giftCountInput.getText().toString();
        if (!TextUtils.isEmpty(valueText)) {
            wishCount = Integer.parseInt(valueText);
        }

        // 愿望描述
        String wishDesc = binding.wishDescInput.getText().toString().trim();
        if (TextUtils.isEmpty(wishDesc)) {
            // An empty description is replaced by the hint string, so the presenter never receives
            // an empty one.
            wishDesc = getString(R.string.wish_desc_hint);
        }

        presenter.addWish(giftId, wishCount, wishDesc);
    }
}
