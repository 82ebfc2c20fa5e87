/*
 * Shows a centered result dialog for a red pocket: the sender's avatar, name and coin total, the
 * coins the viewer got or a good-luck message, and a list of recipients with their coin amounts.
 * Companion.show sets roomId, sender, coinCount and results on a new instance and then shows it,
 * and bindViews reads all four, so they must be set before the views are bound. The follow button
 * treats the sender's online flag as the follow state: toggleFollow sends a request through
 * GameManager, and on success FollowResultCallback writes the new value into that flag and redraws
 * the button.
 */
package app.drasafen.rules;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.ui.adapter.DelegateAdapter;
import app.core.chat.databinding.DialogRedPocketResultBinding;
import app.core.chat.databinding.ItemRedPocketResultUsersBinding;
import app.callback4.Callback;
import app.error2.RequestError;
import e.u.session.ChatUserHolder;
import game.bridge.GameManager;
import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.image.loader.ImageLoader;
import app.image.loader.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DrasaFenResultDialog extends BaseDialog3 {

    /**
     * Set in bindViews; updateFollowButton and the callback's redraw write to it, so neither may
     * run before the views are bound.
     */
    public DialogRedPocketResultBinding binding;
    /**
     * Screen width less a 64 dp margin; it is the window width in onAttachedToWindow and the base
     * for the name's maximum width.
     */
    public final int dialogWidth;
    /**
     * Recipients to list; Companion.show appends to it and bindViews hands its contents to the
     * adapter.
     */
    public final List<ChatUser> results;
    /**
     * Sender of the red pocket; may be null, and every use checks for that.
     */
    public ChatUser user;
    /**
     * Any value above zero shows the amount, the congratulations text and the coin icon; zero or
     * less shows the good-luck text and the fail icon.
     */
    public int coinCount;
    public String roomId;
    public static final DrasaFenResultDialog.Companion companion = new DrasaFenResultDialog.Companion();

    public DrasaFenResultDialog(Context context) {
        super(context);
        this.results = new ArrayList<>();
        this.roomId = "";
        this.dialogWidth = DisplayUtils.screenWidth() - DisplayUtils.dp(64.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_pocket_result;
    }

    @Override
    public void bindViews() {
        this.binding = DialogRedPocketResultBinding.bind((ConstraintLayout) this.findViewById(R.id.root_view));
        ChatUser sender = this.user;
        // The sender's email field is passed as the image source; with no sender the loader gets
        // null.
        ImageLoader.with(this.getContext()).load(sender != null ? sender.email : null).into(this.binding.ivUserAvatar);
        ChatUser coinUser = this.user;
        // With no sender the boxed value is null, and String.valueOf turns it into the text null.
        this.binding.tvDrasaFenCoinCntTotal.setText(String.valueOf(coinUser != null ? Integer.valueOf(DrasaFenUserKt.getDrasaFenCoin(coinUser)) : null));
        ImageLoader.with(AppContextHolder.get()).loadResource(R.drawable.red_pocket_light).into(this.binding.ivDrasaFenLight);
        // Must follow the binding assignment above, since it writes to binding.btnUserFollow.
        this.updateFollowButton();
        this.binding.btnUserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggleFollow();
            }
        });
        ImageRequest<Drawable> statusRequest;
        if (this.coinCount > 0) {
            this.binding.tvDrasaFenCoinCnt.setText(String.valueOf(this.coinCount));
            this.binding.tvDrasaFenCoinCnt.setVisibility(View.VISIBLE);
            this.binding.tvDrasaFenCongrats.setVisibility(View.VISIBLE);
            statusRequest = ImageLoader.with(AppContextHolder.get()).loadResource(R.drawable.icon_coin_big);
        } else {
            this.binding.tvDrasaFenGoodluck.setVisibility(View.VISIBLE);
            statusRequest = ImageLoader.with(AppContextHolder.get()).loadResource(R.drawable.icon_roompk_fail);
        }
        statusRequest.into(this.binding.ivDrasaFenStatus);

        ImageLoader.with(this.getContext()).loadResource(R.drawable.red_pocket_result_dialog_fg).into(this.binding.ivFg);
        ItemAdapter<ChatUser, ResultUserViewHolder> adapter = new DrasaFenResultDialog.DrasaFenResultAdapter();
        this.binding.rvDrasaFenResults.setLayoutManager(new LinearLayoutManager(AppContextHolder.get()));
        adapter.addAll(this.results);
        this.binding.rvDrasaFenResults.setAdapter(adapter);
        // Measures the total set above, so that text must already be in place: if dialogWidth less
        // 160 dp is 400 px and the total measures 60 px, the name is capped at 340 px.
        TextPaint totalPaint = this.binding.tvDrasaFenCoinCntTotal.getPaint();
        float totalWidth = totalPaint.measureText(this.binding.tvDrasaFenCoinCntTotal.getText().toString());
        // Leave room for the coin total beside the name
        this.binding.tvUserName.setMaxWidth((int) ((float) this.dialogWidth - DisplayUtils.dp(160.0F) - totalWidth));
        ChatUser sentBy = this.user;
        String sentText = String.format(this.getContext().getString(R.string.xxx_sent), sentBy != null ? sentBy.nickname : null);
        this.binding.tvUserName.setText(sentText);
    }

    /**
     * With online true (shown as followed) it calls checkAccess with a callback that will set the
     * flag to false; otherwise verifyAccess, which also takes roomId, with one that sets it to
     * true. Without a sender nothing happens, and the button changes only once the callback
     * reports success.
     */
    public final void toggleFollow() {
        ChatUser user = this.user;
        if (user != null) {
            if (user.online) {
                GameManager.getInstance().checkAccess(user.id, "chatroom", new DrasaFenResultDialog.FollowResultCallback(false, this));
            } else {
                GameManager.getInstance().verifyAccess(user.id, "chatroom", this.roomId, new DrasaFenResultDialog.FollowResultCallback(true, this));
            }
        }
    }

    /**
     * Hides the button when the sender is the current user; otherwise shows it, marks it selected
     * and labels it followed when online is true, or follow when false. Without a sender the
     * button is left untouched.
     */
    public final void updateFollowButton() {
        ChatUser user = this.user;
        if (user != null) {
            if (ChatUserHolder.getInstance().isCurrentUser(user.id)) {
                this.binding.btnUserFollow.setVisibility(View.GONE);
            } else {
                this.binding.btnUserFollow.setVisibility(View.VISIBLE);
                this.binding.btnUserFollow.setSelected(user.online);
                int textRes;
                if (user.online) {
                    textRes = R.string.followed;
                } else {
                    textRes = R.string.follow;
                }

                this.binding.btnUserFollow.setText(textRes);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }

        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }

        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (attributes != null) {
            attributes.width = this.dialogWidth;
        }

        if (window != null) {
            window.setAttributes(attributes);
        }
    }

    /**
     * Binds one recipient row: avatar from the email field, nickname and red pocket coin amount,
     * with the same null handling as the header.
     */
    public static final class ResultUserViewHolder extends BaseViewHolder<ChatUser> {
        public final ItemRedPocketResultUsersBinding binding;

        @Override
        public void attachItem(ChatUser item, int position) {
            super.attachItem(item, position);
            ImageLoader.with(this.getContext()).load(item != null ? item.email : null).into(this.binding.avatar);
            this.binding.tvUserName.setText(item != null ? item.nickname : null);
            this.binding.tvUserCoin.setText(String.valueOf(item != null ? Integer.valueOf(DrasaFenUserKt.getDrasaFenCoin(item)) : null));
        }

        public ResultUserViewHolder(View view) {
            super(view);
            this.binding = ItemRedPocketResultUsersBinding.bind(view);
        }
    }

    public static final class DrasaFenResultAdapter extends DelegateAdapter<ChatUser, ResultUserViewHolder> {
        /**
         * Registers only view type 0, so every row uses item_red_pocket_result_users and
         * ResultUserViewHolder.
         */
        public DrasaFenResultAdapter() {
            this.register(0, R.layout.item_red_pocket_result_users, DrasaFenResultDialog.ResultUserViewHolder.class);
        }
    }

    public static final class Companion {
        /**
         * results must not be null, since ArrayList.addAll throws on a null collection; its items
         * are added to the dialog's own list, so later changes to the passed list do not reach the
         * dialog.
         */
        public final void show(Context ctx, String roomId, ChatUser sender, int coinCount, List<ChatUser> results) {
            DrasaFenResultDialog dialog = new DrasaFenResultDialog(ctx);
            dialog.roomId = roomId;
            dialog.user = sender;
            dialog.coinCount = coinCount;
            dialog.results.addAll(results);
            DialogUtils.showDialog(dialog);
        }

        public Companion() {
        }
    }

    /**
     * Receives the outcome of a follow or unfollow request and, when it reports true, stores the
     * wanted state on the sender and redraws the button.
     */
    public static final class FollowResultCallback implements Callback<Boolean> {
        public final WeakReference<DrasaFenResultDialog> dialogRef;
        public final boolean wantFollow;
        public boolean followed;
        public DrasaFenResultDialog dialog;

        @Override
        public void onComplete(RequestError error, Boolean response) {
            // A null or false response, with or without an error, leaves the flag and the button
            // as they were.
            if (response != null && response) {
                // If the dialog behind the weak reference is gone, nothing is updated.
                DrasaFenResultDialog resultDialog = this.dialogRef.get();
                if (resultDialog != null) {
                    ChatUser resultUser = resultDialog.user;
                    if (resultUser != null) {
                        resultUser.online = this.wantFollow;
                    }

                    resultDialog.updateFollowButton();
                }
            }

        }

        /**
         * The first argument is the state stored on success: false from the checkAccess branch,
         * true from the verifyAccess branch.
         */
        public FollowResultCallback(boolean followed, DrasaFenResultDialog dialog) {
            this.followed = followed;
            this.dialog = dialog;
            this.wantFollow = this.followed;
            this.dialogRef = new WeakReference<>(this.dialog);
        }
    }
}
