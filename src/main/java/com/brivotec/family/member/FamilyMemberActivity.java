/*
 * Shows a family's member list and routes member actions. initWidgets must run first: it injects
 * mFamily, registers on EventBus, binds the presenter, wires the list and buttons, then requests
 * the members. Row events reach the onEventMainThread handlers, which either call the presenter
 * directly or open a RequestDialog whose confirm button runs one of the Cancel or Delete
 * listeners; those listeners read this activity's public presenter and mFamily. Presenter results
 * arrive through onFetchUser, onGetInvite and onActionSuccess. FamilyWithRole events posted by
 * FamilyRequestActivity keep the pending-request badge in sync.
 */
package com.brivotec.family.member;

import android.app.ProgressDialog;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.domain.Family;
import com.brivotec.family.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.ui.widgets.recycler.FixedLinearLayoutManager;
import com.syvano.TGUser;

import app.core2.TGUserExtKt;
import app.chatroom.model.FamilyMemberAction;
import app.family2.FamilyManager;
import app.family2.FamilyView;
import app.family.binding.MemberRequestBinding;
import family.dialog.RequestDialog;
import family.dialog.RulesDialog;
import family.model.FamilyWithRole;
import family.model.MemberClickEvent;
import family.adapter.FamilyMemberAdapter;
import family.adapter.FamilyMemberPresenter;
import family.action.ui.ActionPopupHelper;
import family.util.FamilyTextUtils;
import app.util2.DialogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/family/member")
public final class FamilyMemberActivity extends BaseAppCompatActivity implements FamilyMemberView {

    /**
     * Filled by ARouter injection from the "mFamily" extra and null if the screen was opened
     * without it, so the code below tests it before reading its fields.
     */
    @Autowired
    public Family mFamily;
    public final FamilyMemberAdapter memberAdapter = new FamilyMemberAdapter();
    /**
     * Public so the click listeners in this package can call it. It is bound to this activity in
     * initWidgets and detached in onDestroy.
     */
    public final FamilyMemberPresenter presenter = new FamilyMemberPresenter();
    public MemberRequestBinding binding;
    public final ActionPopupHelper inviteHelper = new ActionPopupHelper();

    @Override
    public int getLayoutId() {
        return R.layout.family_activity_members;
    }

    @Override
    public void initWidgets() {
        // Injection has to come first, because every step after it reads mFamily.
        ARouter.getInstance().inject(this);
        // Registration enables the onEventMainThread handlers below. It is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        presenter.bindView(this, this);
        binding = MemberRequestBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        binding.rvMemberList.setLayoutManager(new FixedLinearLayoutManager(this));

        // Without a family the adapter falls back to role 1.
        memberAdapter.setRole(mFamily != null ? mFamily.getMyRole() : 1);
        // A plain row tap goes to the family service's inviteMember. The per-member action popup
        // comes through MemberClickEvent instead.
        memberAdapter.setOnItemClickListener(UserItemClickListener.instance);

        binding.rvMemberList.setAdapter(memberAdapter);

        binding.ivBack.setOnClickListener(v -> onBackPressed());
        // Opens the request screen with the same Family and the "member_list" source tag, which
        // that screen reports to FamilyEventTracker on entry.
        binding.btnRequestList.setOnClickListener(v -> {
            if (mFamily != null) {
                ARouter.getInstance()
                        .build("/family/request")
                        .withParcelable("mFamily", mFamily)
                        .withString("from", "member_list")
                        .navigation(FamilyMemberActivity.this);
            }
        });

        // The invite button keeps its layout visibility and gets no listener unless the user's
        // role and status pass isAllowedRole.
        if (mFamily != null && FamilyTextUtils.INSTANCE.isAllowedRole(mFamily.getMyRole(), mFamily.getMyStatus())) {
            binding.ivInvite.setVisibility(View.VISIBLE);
            binding.ivInvite.setOnClickListener(new InviteClickListener(mFamily, this));
        }
        binding.ivRules.setOnClickListener(v -> DialogUtils.showDialog(new RulesDialog(FamilyMemberActivity.this)));

        // Runs only after binding is assigned, since it writes to the bound views.
        updateMemberRequestView();

        // No load is requested without a family id, so the list stays empty.
        if (mFamily != null) {
            String familyId = mFamily.getFamilyId();
            if (familyId != null) {
                presenter.loadMembers(familyId);
            }
        }
    }

    @Override
    public void onFetchUser(List<? extends TGUser> users) {
        // Clearing before adding makes each fetch replace the list instead of appending to it.
        memberAdapter.clear();
        memberAdapter.addAll((List<TGUser>) users);
    }

    @Override
    public void onGetInvite(JSONObject data) {
        // If the family service is absent, the invite data is dropped.
        FamilyView service = FamilyManager.accessor.getInstance().getService();
        if (service != null) {
            service.showFamilyInfo(mFamily, data);
        }
    }

    @Override
    public void onActionSuccess() {
        if (mFamily != null) {
            String familyId = mFamily.getFamilyId();
            if (familyId != null) {
                presenter.loadMembers(familyId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bound in initWidgets and stops the EventBus delivery registered there.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches a member action by its type. Types -1, 2, 4 and 9 ask for confirmation through
     * showConfirmDialog. Types 1, 3 and 8 call the presenter at once with the family id and the
     * target's id. Other types, a missing family or a missing family id do nothing.
     */
    public final void onEventMainThread(final FamilyMemberAction action) {
        if (mFamily != null) {
            String familyId = mFamily.getFamilyId();
            if (familyId != null) {
                View.OnClickListener listener = null;
                int content = 0;
                switch (action.getType()) {
                    case -1:
                        // A member holding a role has to lose it before being removed
                        if (FamilyTextUtils.INSTANCE.isCoCaptain(TGUserExtKt.getFamilyRole(action.getUser()))) {
                            content = R.string.family_cancel_captain_before_del;
                        } else if (FamilyTextUtils.INSTANCE.isAdmin(TGUserExtKt.getFamilyRole(action.getUser()))) {
                            content = R.string.family_cancel_admin_before_del;
                        } else if (FamilyTextUtils.INSTANCE.isHost(TGUserExtKt.getFamilyRole(action.getUser()))) {
                            content = R.string.family_cancel_host_before_del;
                        } else {
                            content = R.string.family_del_user_tips;
                            listener = new DeleteUserClickListener(familyId, this, action);
                        }
                        // For a role holder the listener stays null, so the dialog shows only the
                        // tip and gets a null confirm listener. This branch shows its own dialog
                        // and returns instead of reaching the shared call below.
                        showConfirmDialog(content, listener);
                        return;
                    // Cases 2, 4 and 9 break out to the shared showConfirmDialog call with a tip
                    // string and the matching listener.
                    case 2:
                        content = R.string.family_cancel_captain_tips;
                        listener = new CancelCaptainClickListener(familyId, this, action);
                        break;
                    // Cases 1, 3 and 8 need no confirmation, so they return before any dialog is
                    // shown.
                    case 1:
                        presenter.rejectRequest(familyId, action.getUser().id);
                        return;
                    case 3:
                        presenter.acceptRequest(familyId, action.getUser().id);
                        return;
                    case 4:
                        content = R.string.family_cancel_admin_tips;
                        listener = new CancelAdminClickListener(familyId, this, action);
                        break;
                    case 8:
                        presenter.joinFamily(familyId, action.getUser().id);
                        return;
                    case 9:
                        content = R.string.family_cancel_host_tips;
                        listener = new CancelHostClickListener(familyId, this, action);
                        break;
                    // Unknown types return here, so content 0 never reaches showConfirmDialog.
                    default:
                        return;
                }
                showConfirmDialog(content, listener);
            }
        }
    }

    /**
     * FamilyRequestActivity posts role 1 after each fetch, carrying a Family whose newRequest it
     * has set to the list size. Only that count is copied into this screen's mFamily before the
     * badge is redrawn. Events with a null family or another role are ignored.
     */
    public final void onEventMainThread(FamilyWithRole event) {
        Family newFamily = event.getFamily();
        if (newFamily != null) {
            if (event.getRole() == 1) {
                if (mFamily != null) {
                    mFamily.setNewRequest(newFamily.getNewRequest());
                }
                updateMemberRequestView();
            }
        }
    }

    /**
     * Only position 0 is handled here, while FamilyRequestActivity handles positions 1 and 2 of
     * the same event type, so when both screens are registered each reacts to its own positions.
     * The popup is anchored on the event's view and gets the current user's role and the tapped
     * user.
     */
    public final void onEventMainThread(MemberClickEvent event) {
        if (mFamily != null && event.getPosition() == 0) {
            inviteHelper.showActionsForUser(event.getView(), mFamily.getMyRole(), event.getUser());
        }
    }

    @Override
    public void showLoading() {
        // These guards keep repeated calls from stacking dialogs and stop a dialog from being
        // shown on a finishing activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        DialogUtils.showDialog(progressDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(progressDialog);
    }

    public ProgressDialog progressDialog;

    /**
     * Builds a RequestDialog from the string resource and confirm listener. A null listener means
     * this code sets no confirm action. Nothing is shown while finishing.
     */
    public final void showConfirmDialog(int res, View.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        RequestDialog dialog = new RequestDialog(this);
        dialog.setTextRes(res);
        dialog.setConfirmListener(listener);
        DialogUtils.showDialog(dialog);
    }

    public final void updateMemberRequestView() {
        if (mFamily != null) {
            // Example: newRequest 3 for a manager shows the group with "3", while 0 or a
            // non-manager role hides it. With no family the views keep their current state.
            if (mFamily.getNewRequest() > 0 && FamilyTextUtils.INSTANCE.isManager(mFamily.getMyRole())) {
                binding.groupMemberRequest.setVisibility(View.VISIBLE);
                binding.tvRequestNewCnt.setText(String.valueOf(mFamily.getNewRequest()));
            } else {
                binding.groupMemberRequest.setVisibility(View.GONE);
            }
        }
    }
}
