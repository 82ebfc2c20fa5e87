/*
 * Shows a popup menu of comment actions (like, reply, report, delete) next to an anchor view in a
 * comment list. The Builder gathers the settings, and the constructor copies them into the menu.
 * show() inflates one of three layouts chosen by itemType and wires each button to dismiss the
 * popup and then call the listener. It places the popup relative to the anchor and, when the list
 * uses a CommentLayoutManager, locks scrolling until the popup's dismiss listener unlocks it.
 * Calling show() while the menu is open closes it instead, and release() dismisses the menu and
 * drops its references.
 */
package comment.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivotec.ui.widgets.RelativePopupWindow;
import com.share.max.R;
import com.share.max.mvp.comment.CommentLayoutManager;

public class CommentActionMenu {

    public final int itemType;
    public final View anchorView;
    /**
     * Null until the first show(), which creates a new window each time; release() sets it back to
     * null.
     */
    public RelativePopupWindow popupWindow;
    public final PopupWindow.OnDismissListener dismissListener;
    public final CommentActionListener listener;
    /**
     * May be null. It drives both the above/below placement test and the scroll lock, so after
     * release() a later show() always uses placement 2 and locks nothing.
     */
    public LinearLayoutManager layoutManager;
    public final boolean canDelete;
    /**
     * Adapter position of the comment, compared with the first visible row to pick the vertical
     * placement.
     */
    public final int position;

    /**
     * Every field is read once through the Builder's static getters, so setters called on the
     * Builder after build() do not reach this menu.
     */
    public CommentActionMenu(Builder builder) {
        this.layoutManager = Builder.getLayoutManager(builder);
        this.itemType = Builder.getItemType(builder);
        this.anchorView = Builder.getAnchorView(builder);
        this.listener = Builder.getListener(builder);
        this.dismissListener = Builder.getDismissListener(builder);
        this.canDelete = Builder.getCanDelete(builder);
        this.position = Builder.getPosition(builder);
    }

    public void release() {
        dismiss();
        popupWindow = null;
        layoutManager = null;
    }

    /**
     * Returns true only when an open popup was actually closed; show() relies on this to act as a
     * toggle.
     */
    public boolean dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        return false;
    }

    // Horizontal placement handed to the popup: 3 for the delete-only menu, 4 otherwise.
    public final int getGravity(int itemType) {
        if (itemType == 259) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 259 selects the delete-only layout, 258 the gif layout and any other value the standard
     * layout; getGravity tests the same 259 value, so layout and placement stay paired.
     */
    public final int getLayoutRes(int itemType) {
        if (itemType == 259) {
            return R.layout.layout_comment_action_delete;
        } else if (itemType == 258) {
            return R.layout.layout_comment_gif_action;
        } else {
            return R.layout.layout_comment_action;
        }
    }

    /**
     * True when the item is at or before the first visible row, and false without a layout
     * manager. Example: first visible row 5, position 3 gives true and placement 1; position 7
     * gives false and placement 2. On an empty list findFirstVisibleItemPosition returns -1, so
     * any position of 0 or more gives false.
     */
    public final boolean isPositionVisible(int position) {
        return layoutManager != null && position <= layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Each view lookup may return null, because the three layouts hold different buttons; missing
     * buttons are skipped. Every click closes the popup before the null-checked listener call.
     * show() passes the field listener as the parameter.
     */
    public final void bindActions(final CommentActionListener listener, View commentActionLayout) {
        View likeView = commentActionLayout.findViewById(R.id.dtv_comment_like);
        if (likeView != null) {
            likeView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onLike();
                }
            });
        }

        View replyView = commentActionLayout.findViewById(R.id.iv_reply);
        if (replyView != null) {
            replyView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onReply();
                }
            });
        }

        View reportLayout = commentActionLayout.findViewById(R.id.iv_report);
        if (reportLayout != null) {
            reportLayout.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onReport();
                }
            });
        }

        View deleteView = commentActionLayout.findViewById(R.id.iv_delete);
        View deleteViewLine = commentActionLayout.findViewById(R.id.comment_delete_view_line);
        // With canDelete false, the button and its separator are hidden and no click handler is
        // set, so a delete cannot fire.
        if (deleteView != null) {
            if (deleteViewLine != null) {
                deleteViewLine.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            }
            deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            if (canDelete) {
                deleteView.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onDelete();
                    }
                });
            }
        }
    }

    public void show() {
        // An already open menu is closed and nothing new is built, so a second tap on the same
        // anchor hides the menu.
        if (dismiss()) {
            return;
        }

        // anchorView must be non-null here; the Builder does not enforce it.
        Context context = anchorView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View commentActionLayout = inflater.inflate(getLayoutRes(itemType), null);
        bindActions(listener, commentActionLayout);

        popupWindow = new RelativePopupWindow(commentActionLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The transparent background together with outside touchability lets a tap outside the
        // menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Runs on every way the popup closes, including button clicks and outside taps, so the
        // scroll lock set below is always undone.
        popupWindow.setOnDismissListener(() -> {
            if (layoutManager != null && layoutManager instanceof CommentLayoutManager) {
                ((CommentLayoutManager) layoutManager).setScrollEnabled(true);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        popupWindow.setFocusable(true);
        boolean aboveAnchor = isPositionVisible(position);
        // Vertical placement: 1 when the item is at or before the first visible row, otherwise 2.
        popupWindow.showRelative(anchorView, aboveAnchor ? 1 : 2, getGravity(itemType), true);
        // Locked only after showing, while the list still holds the anchor row at a fixed place.
        if (layoutManager != null && layoutManager instanceof CommentLayoutManager) {
            ((CommentLayoutManager) layoutManager).setScrollEnabled(false);
        }
    }

    /**
     * Each callback runs after the popup has already been dismissed.
     */
    public interface CommentActionListener {

        void onLike();

        void onReply();

        void onReport();

        void onDelete();
    }


    /**
     * Unset fields keep Java defaults: 0, false or null. An itemType of 0 selects the standard
     * layout.
     */
    public static final class Builder {

        public LinearLayoutManager layoutManager;
        public int itemType;
        public View anchorView;
        public CommentActionListener listener;
        public PopupWindow.OnDismissListener dismissListener;
        public boolean canDelete;
        public int position;

        public static LinearLayoutManager getLayoutManager(Builder item) {
            return item.layoutManager;
        }

        public static int getItemType(Builder item) {
            return item.itemType;
        }


        public static View getAnchorView(Builder item) {
            return item.anchorView;
        }

        public static CommentActionListener getListener(Builder item) {
            return item.listener;
        }

        public static PopupWindow.OnDismissListener getDismissListener(Builder item) {
            return item.dismissListener;
        }


        public static boolean getCanDelete(Builder item) {
            return item.canDelete;
        }

        public static int getPosition(Builder item) {
            return item.position;
        }

        public CommentActionMenu build() {
            return new CommentActionMenu(this);
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
            return this;
        }

        public Builder setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setListener(CommentActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }
    }

}
