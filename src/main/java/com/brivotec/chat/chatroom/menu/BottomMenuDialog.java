/*
 * Shows a bottom-anchored dialog holding three 4-column grids of chat room menu items. A Builder
 * copies the room and the viewer's role flags from a ChatRoomView in fromView, adds an optional
 * click listener and show condition, and build() moves them into the dialog's final fields.
 * onCreateView binds the layout and fills each grid from buildItems, which picks a menu provider
 * by role. Tapping an item calls its perform with the room and this dialog. onActivityCreated then
 * makes the window full screen width, with no background, animation or dimming.
 */
package com.brivotec.chat.chatroom.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;

import app.ui.binding.BottomMenuBinding;
import app.chatroom.mode.ChatModeFactory;
import app.chatroom.menu.GuestMenuProvider;
import app.chatroom.menu.MemberMenuProvider;
import app.chatroom.menu.MenuAdapter;
import app.chatroom.menu.MenuItem;
import app.chatroom.menu.MenuProvider;
import app.chatroom.menu.RoleMenuProvider;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends DialogFragment {
    public BottomMenuBinding binding;
    /**
     * Set from Builder.isActionAllowed and passed to every provider's buildMenu.
     */
    public final boolean canManage;
    public final ChatRoom chatRoom;
    public final View.OnClickListener clickListener;
    /**
     * Read only by canShow; null means the dialog never reports itself showable.
     */
    public final ShowCondition visibilityCondition;
    /**
     * Copied from the action view helper's isActionTipShowing and given to the owner and host
     * providers.
     */
    public final boolean hasActionPermission;
    public final boolean isAdmin;
    public final boolean isHost;
    public final boolean isRoomOwner;
    /**
     * The tapped item acts on its own, given the room and this dialog; the position argument is
     * not used.
     */
    public ItemClickListener<MenuItem> menuItemClickListener = new ItemClickListener<MenuItem>() {
        @Override
        public void onClick(MenuItem menuItem, int i) {
            menuItem.perform(BottomMenuDialog.this.chatRoom, BottomMenuDialog.this);
        }
    };

    public interface ShowCondition {
        boolean check();
    }

    /**
     * Used when the fragment system recreates the dialog: the room is null and every flag is
     * false, so buildItems returns empty lists and canShow returns false.
     */
    public BottomMenuDialog() {
        this.isRoomOwner = false;
        this.isAdmin = false;
        this.chatRoom = null;
        this.clickListener = null;
        this.visibilityCondition = null;
        this.isHost = false;
        this.canManage = false;
        this.hasActionPermission = false;
    }

    public BottomMenuDialog(Builder builder) {
        this.isRoomOwner = builder.isRoomOwner;
        this.isAdmin = builder.isAdmin;
        this.chatRoom = builder.chatRoom;
        this.clickListener = builder.clickListener;
        this.visibilityCondition = builder.condition;
        this.isHost = builder.isRoomHost;
        this.canManage = builder.canManage;
        this.hasActionPermission = builder.hasActionPermission;
    }

    /**
     * Returns false when no condition was set; otherwise returns whatever the condition reports at
     * call time.
     */
    public boolean canShow() {
        ShowCondition showCondition = this.visibilityCondition;
        return showCondition != null && showCondition.check();
    }

    /**
     * The click listener is set before the items are added, so every item is tappable as soon as
     * it is shown.
     */
    public final void setupGrid(RecyclerView recyclerView, List<MenuItem> list) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MenuAdapter menuAdapter = new MenuAdapter();
        menuAdapter.setOnItemClickListener(this.menuItemClickListener);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.addAll2(list);
    }

    /**
     * Each grid passes its own int to buildItems, which hands it on to the provider's buildMenu.
     * This must run after binding is assigned, because buildItems writes to the binding's
     * dividers.
     */
    public final void setupMenus() {
        setupGrid(this.binding.menuGroup1, buildItems(48));
        setupGrid(this.binding.menuGroup2, buildItems(17));
        setupGrid(this.binding.menuGroup3, buildItems(80));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(81);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(0);
            window.setDimAmount(0.0f);
            // The width comes from DisplayUtils.getScreenWidth, so the sheet spans the screen
            // whatever width the layout asks for.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DisplayUtils.getScreenWidth();
            window.setAttributes(attributes);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment attaches the returned view itself. The
        // binding has to exist before setupMenus runs.
        View inflate = layoutInflater.inflate(R.layout.dialog_bottom_menu, viewGroup, false);
        this.binding = BottomMenuBinding.bind(inflate);
        setupMenus();
        return inflate;
    }

    public boolean isAdmin() {
        return this.isAdmin;
    }

    public boolean isRoomOwner() {
        return this.isRoomOwner;
    }

    /**
     * The listener receives a null View, so it must not use its argument. When no listener was
     * set, this does nothing.
     */
    public void triggerClick() {
        View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(null);
        }
    }

    /**
     * With no room, every grid gets an empty list. Owner is checked before host, so an owner who
     * is also host gets RoleMenuProvider. For example, isRoomOwner false and isHost true gives
     * MemberMenuProvider(hasActionPermission). The dividers are only ever shown here, never
     * hidden, so for other roles they keep the layout's visibility. Mic mode is read from the
     * ChatModeFactory singleton on each call.
     */
    public final List<MenuItem> buildItems(int i) {
        MenuProvider menuProvider;
        ArrayList arrayList = new ArrayList();
        if (this.chatRoom == null) {
            return arrayList;
        }
        if (this.isRoomOwner) {
            menuProvider = new RoleMenuProvider(this.isHost, this.hasActionPermission);
            this.binding.divider1.setVisibility(View.VISIBLE);
            this.binding.divider2.setVisibility(View.VISIBLE);
        } else if (this.isHost) {
            menuProvider = new MemberMenuProvider(this.hasActionPermission);
        } else {
            menuProvider = new GuestMenuProvider();
        }
        arrayList.addAll(menuProvider.buildMenu(this.chatRoom, ChatModeFactory.getInstance().isMicMode(), this.canManage, i));
        return arrayList;
    }

    /**
     * A null activity is ignored; otherwise the dialog is shown under the tag "menu".
     */
    public void showMenu(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        show(fragmentActivity.getSupportFragmentManager(), "menu");
    }

    public static final class Builder {
        public boolean canManage;
        public ChatRoom chatRoom;
        public View.OnClickListener clickListener;
        public ShowCondition condition;
        public boolean hasActionPermission;
        public boolean isAdmin;
        public boolean isRoomHost;
        public boolean isRoomOwner;

        /**
         * True when the room is flagged isTop, or when the viewer is owner, host or on a seat. The
         * room is null-checked before isTop is read.
         */
        public final boolean isActionAllowed(ChatRoomView chatRoomView) {
            return (chatRoomView.getChatRoomObj() != null && chatRoomView.getChatRoomObj().isTop) || chatRoomView.isRoomOwner() || chatRoomView.isRoomHost() || chatRoomView.isMeOnSeat();
        }

        public BottomMenuDialog build() {
            return new BottomMenuDialog(this);
        }

        public Builder setClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }

        public Builder setCondition(ShowCondition showCondition) {
            this.condition = showCondition;
            return this;
        }

        /**
         * Takes a snapshot of the view's state at call time, so later changes are not seen by a
         * dialog already built. isAdmin comes from the DefaultSession singleton, not from the
         * view.
         */
        public Builder fromView(ChatRoomView chatRoomView) {
            this.isRoomOwner = chatRoomView.isRoomOwner();
            this.isRoomHost = chatRoomView.isRoomHost();
            this.chatRoom = chatRoomView.getChatRoomObj();
            this.isAdmin = DefaultSession.getInstance().isDalabaSendEnabled();
            this.canManage = isActionAllowed(chatRoomView);
            this.hasActionPermission = chatRoomView.getActionViewHelper().isActionTipShowing();
            return this;
        }
    }
}
