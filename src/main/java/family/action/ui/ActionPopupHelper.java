/*
 * Builds the actions the viewer may take on the family or on one member, and shows them as a small
 * popup anchored to a view. Both show methods pick actions by family role and pass them to
 * showPopup, which fills a RecyclerView with an ActionAdapter. The popup window is kept in a field
 * so the item click handler and the next call can dismiss it. A tap posts the chosen action on the
 * default EventBus for other code to handle.
 */
package family.action.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import app.core2.TGUserExtKt;
import app.chatroom.model.FamilyMemberAction;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.RelativePopupWindow;
import com.syvano.TGUser;

import family.util.FamilyTextUtils;

import de.greenrobot.event.EventBus;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ActionPopupHelper {
    /**
     * Null until the first popup is shown; afterwards it holds the latest window, which showPopup
     * checks to decide whether to close instead of open.
     */
    public RelativePopupWindow popupWindow;

    /**
     * role is the viewer's family role, but the actions are built for the session's current user:
     * a captain gets edit and disband, and any other role gets only leave.
     */
    public final void showDefaultActions(View view, int role) {
        TGUser user = UserSession.getProfile().getCurrentUser();

        List<FamilyMemberAction> actionList;

        if (FamilyTextUtils.INSTANCE.isCaptain(role)) {
            actionList = CollectionsKt.listOf(new FamilyMemberAction[] {
                    FamilyMemberAction.factory.editMember(user),
                    FamilyMemberAction.factory.disbandFamily(user)});
        } else {
            actionList = CollectionsKt.listOf(FamilyMemberAction.factory.leaveFamily(user));
        }

        showPopup(view, actionList);
    }

    public final void showActionsForUser(View view, int role, TGUser user) {
        List<FamilyMemberAction> actions;

        // The target's own role is checked first: if they already are a co-captain, admin or host,
        // the menu offers only removing that title plus kicking out, whatever the viewer's role.
        if (FamilyTextUtils.INSTANCE.isCoCaptain(TGUserExtKt.getFamilyRole(user))) {
            actions = CollectionsKt.listOf(new FamilyMemberAction[] {FamilyMemberAction.factory.deleteCoCaptain(user)
                    , FamilyMemberAction.factory.kickOut(user)});
        } else if (FamilyTextUtils.INSTANCE.isAdmin(TGUserExtKt.getFamilyRole(user))) {
            actions = CollectionsKt.listOf(new FamilyMemberAction[] {FamilyMemberAction.factory.deleteAdmin(user)
                    , FamilyMemberAction.factory.kickOut(user)});
        } else if (FamilyTextUtils.INSTANCE.isHost(TGUserExtKt.getFamilyRole(user))) {
            actions = CollectionsKt.listOf(new FamilyMemberAction[]{FamilyMemberAction.factory.removeHost(user)
                    , FamilyMemberAction.factory.kickOut(user)});
        } else {
            // Otherwise the viewer's role decides the promotions offered: a captain gets
            // co-captain, admin, host and kick-out (four items), a co-captain three, an admin two.
            if (FamilyTextUtils.INSTANCE.isCaptain(role)) {
                FamilyMemberAction [] ac = new FamilyMemberAction[]{FamilyMemberAction.factory.addCoCaptain(user)
                        , FamilyMemberAction.factory.addAdmin(user)
                        , FamilyMemberAction.factory.addHost(user)
                        ,FamilyMemberAction.factory.kickOut(user)};

                actions = CollectionsKt.listOf(ac);
            } else if (FamilyTextUtils.INSTANCE.isCoCaptain(role)) {
                FamilyMemberAction [] ac =  new FamilyMemberAction[]{FamilyMemberAction.factory.addAdmin(user)
                        , FamilyMemberAction.factory.addHost(user)
                        ,FamilyMemberAction.factory.kickOut(user)};

                actions = CollectionsKt.listOf(ac);
            } else if (FamilyTextUtils.INSTANCE.isAdmin(role)) {
                FamilyMemberAction[] ac = new FamilyMemberAction[]{
                        FamilyMemberAction.factory.addHost(user)
                        , FamilyMemberAction.factory.kickOut(user)};

                actions = CollectionsKt.listOf(ac);
            } else {
                // A viewer with none of those roles gets an empty list, which showPopup still
                // opens as an empty popup.
                actions = CollectionsKt.emptyList();
            }
        }

        showPopup(view, actions);
    }

    /**
     * Acts as a toggle: a call while the popup is open only closes it, and the next call opens a
     * fresh one with its list.
     */
    public final void showPopup(View view, List<FamilyMemberAction> actionList) {
        if (view == null) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // Returning here means the actionList of this call is not shown.
            return;
        }

        View popView = LayoutInflater.from(view.getContext()).inflate(R.layout.family_action_pop_view, null);
        RecyclerView rvList = popView.findViewById(R.id.rv_action_list);

        ItemAdapter adapter = new ActionAdapter();
        adapter.addAll(actionList);
        rvList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter.setOnItemClickListener(new ItemClickListener<FamilyMemberAction>() {
            @Override
            public final void onClick(FamilyMemberAction data, int position) {
                // The action object itself is the event, so subscribers tell actions apart by its
                // contents; the popup closes after posting.
                EventBus.getDefault().post(data);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

        rvList.setAdapter(adapter);
        // A new window is created on every opening and replaces the field, so the click handler
        // above dismisses whichever window is current.
        popupWindow = new RelativePopupWindow(popView, -2, -2);
        if (popupWindow != null) {
            // A fully transparent background leaves only the inflated layout visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(true);
        }

        if (popupWindow != null) {
            popupWindow.setFocusable(true);
        }

        if (popupWindow != null) {
            // The last two arguments are -10 dp and 18 dp converted to pixels; the two integers
            // before them are passed as given.
            popupWindow.showWithOffset(view, 3, 4, -DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(18));
        }

    }
}
