/*
 * Shows popup lists of gift quantities or users in the gift_pop_list container, positioned against
 * an anchor view. Each show method reads the anchor's window x position and width, fills an
 * ItemAdapter subclass, forwards clicks to the caller's listener when it is non-null, and replaces
 * the container's content with a popup fragment using pop-in and pop-out animations. The nested
 * adapters inflate one row layout each, and their holders bind an Integer as text or a User as
 * avatar plus nickname.
 */
package app.gift.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.gift.sdk.R;
import com.brivotec.gift.sdk.panel.GiftPopListDialogFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class GiftPopupHelper {
    public static void showNumberPopup(FragmentManager fm, List<Integer> numbers, ViewGroup relativeView, final ItemClickListener<Integer> listener) {
        // getLocationInWindow fills x then y; only x is used, as the popup's horizontal offset
        // together with the anchor's width.
        int[] location = new int[2];
        relativeView.getLocationInWindow(location);
        ItemAdapter<Integer, NumberViewHolder> adapter = new NumberPopupAdapter();
        adapter.addAll(numbers);
        // The listener is checked at click time, so passing null just leaves the rows without
        // click handling.
        adapter.setOnItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer number, int position) {
                ItemClickListener<Integer> itemClickListener = listener;
                if (itemClickListener != null) {
                    itemClickListener.onClick(number, position);
                }
            }
        });
        GiftPopListDialogFragment dialogFragment = GiftPopListDialogFragment.newInstance(adapter, relativeView.getWidth(), location[0]);
        FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(R.anim.gift_tranlate_pop_in, R.anim.gift_tranlate_pop_out);
        // replace swaps out any popup already in the container, so one is shown at a time;
        // commitAllowingStateLoss lets this run after state is saved, though the transaction is
        // then lost if the activity is recreated.
        transaction.replace(R.id.gift_pop_list, dialogFragment).commitAllowingStateLoss();
    }

    /**
     * Same flow as showNumberPopup, with the user adapter and row holder.
     */
    public static void showUserPopup(FragmentManager fm, List<User> users, ViewGroup relativeView, final ItemClickListener<User> listener) {
        int[] location = new int[2];
        relativeView.getLocationInWindow(location);
        ItemAdapter<User, UserViewHolder> adapter = new UserPopupAdapter();
        adapter.addAll(users);
        adapter.setOnItemClickListener(new ItemClickListener<User>() {
            @Override
            public void onClick(User user, int position) {
                ItemClickListener<User> itemClickListener = listener;
                if (itemClickListener != null) {
                    itemClickListener.onClick(user, position);
                }
            }
        });
        GiftPopListDialogFragment dialogFragment = GiftPopListDialogFragment.newInstance(adapter, relativeView.getWidth(), location[0]);
        FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(R.anim.gift_tranlate_pop_in, R.anim.gift_tranlate_pop_out);
        transaction.replace(R.id.gift_pop_list, dialogFragment).commitAllowingStateLoss();
    }

    public static class UserPopupAdapter extends ItemAdapter<User, UserViewHolder> {
        @Override
        @NonNull
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserViewHolder(inflate(R.layout.gift_popup_user_list_item, parent));
        }
    }

    public static class UserViewHolder extends BaseViewHolder<User> {
        /**
         * Field initializers run after super(view) returns, so each lookup happens once per
         * holder.
         */
        public CircleImageView avatar = ((CircleImageView) findView(R.id.sweet_pop_avatar));
        public TextView nameText = ((TextView) findView(R.id.sweet_pop_text));

        public UserViewHolder(View view) {
            super(view);
        }

        @Override
        public void attachItem(User user, int position) {
            super.attachItem(user, position);
            // Glide loads the image from the user's email field into the circular avatar.
            Glide.with(getContext()).load(user.email).into(this.avatar);
            this.nameText.setText(user.nickname);
        }
    }

    public static class NumberPopupAdapter extends ItemAdapter<Integer, NumberViewHolder> {
        @Override
        @NonNull
        public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumberViewHolder(inflate(R.layout.gift_popup_num_list_item, parent));
        }
    }

    public static class NumberViewHolder extends BaseViewHolder<Integer> {
        /**
         * Shares the sweet_pop_text id with the user row; each row layout supplies its own view
         * for it.
         */
        public TextView numberText = ((TextView) findView(R.id.sweet_pop_text));

        public NumberViewHolder(View view) {
            super(view);
        }

        @Override
        public void attachItem(Integer number, int position) {
            super.attachItem(number, position);
            // String.valueOf on a null Integer gives the text "null".
            this.numberText.setText(String.valueOf(number));
        }
    }
}
