/*
 * Lists a family's pending requests and lets the user act on them. initWidgets injects mFamily and
 * from, registers on EventBus, binds the presenter and calls loadMoreMembers. Results arrive in
 * onFetchUser, which refreshes the list, stores its size as the family's newRequest count and
 * posts a FamilyWithRole event that FamilyMemberActivity uses for its badge. MemberClickEvent
 * positions 1 and 2 become presenter calls, and onActionSuccess fetches the list again.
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

import app.analytics2.FamilyEventTracker;
import app.family.binding.RequestListBinding;
import family.model.FamilyWithRole;
import family.model.MemberClickEvent;
import family.adapter.FamilyMemberAdapter;
import family.adapter.FamilyMemberPresenter;
import family.util.FamilyTextUtils;
import e.u.ui.CollectionUtils;
import app.util2.DialogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/family/request")
public final class FamilyRequestActivity extends BaseAppCompatActivity implements FamilyMemberView {

    @Autowired
    public Family mFamily;
    /**
     * This source tag is reported to FamilyEventTracker on entry. FamilyMemberActivity passes
     * "member_list".
     */
    @Autowired
    public String from = "";
    public final FamilyMemberAdapter requestAdapter = new FamilyMemberAdapter();
    public final FamilyMemberPresenter presenter = new FamilyMemberPresenter();
    public RequestListBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.family_activity_request;
    }

    @Override
    public void initWidgets() {
        // Must precede the family-id reads below, which depend on the injected mFamily.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        presenter.bindView(this, this);
        binding = RequestListBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        binding.rvRequestList.setLayoutManager(new FixedLinearLayoutManager(this));
        // A tapped row here also goes to the family service's inviteMember, as on the member
        // screen.
        requestAdapter.setOnItemClickListener(RequestUserItemClickListener.instance);
        binding.rvRequestList.setAdapter(requestAdapter);

        binding.ivBack.setOnClickListener(v -> onBackPressed());
        if (mFamily != null) {
            String familyId = mFamily.getFamilyId();
            if (familyId != null) {
                // Loading and the entry event both need a family id. Without one, the list stays
                // empty and nothing is tracked.
                presenter.loadMoreMembers(familyId);
                FamilyEventTracker.enterFamilyRequest(from, familyId);
            }
        }
    }

    @Override
    public void onFetchUser(List<? extends TGUser> users) {
        requestAdapter.clear();
        requestAdapter.addAll((List<TGUser>) users);
        if (mFamily != null) {
            // Example: a fetch returning 2 users sets newRequest to 2, and the member screen
            // copies that 2 into its own Family.
            mFamily.setNewRequest(users.size());
        }
        // Lets the member list refresh its pending request count
        EventBus.getDefault().post(new FamilyWithRole(1, mFamily));
        // The empty-state text is visible only when the fetched list is empty.
        binding.tvNoData.setVisibility(CollectionUtils.isEmpty(users) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetInvite(JSONObject data) {

    }

    @Override
    public void onActionSuccess() {
        // Fetches the list again after a successful action. That fetch resets newRequest and posts
        // the new count.
        String familyId = mFamily != null ? mFamily.getFamilyId() : null;
        presenter.loadMoreMembers(familyId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position 1 calls assignRole and position 2 calls changeMemberRoleSilently, each with the
     * acting user's role name, the family id and the tapped user's id. Other positions, a missing
     * family or a missing id do nothing.
     */
    public final void onEventMainThread(MemberClickEvent event) {
        if (mFamily != null) {
            String familyId = mFamily.getFamilyId();
            if (familyId != null) {
                switch (event.getPosition()) {
                    case 1:
                        presenter.assignRole(FamilyTextUtils.INSTANCE.roleName(mFamily.getMyRole()), familyId, event.getUser().id);
                        break;
                    case 2:
                        presenter.changeMemberRoleSilently(FamilyTextUtils.INSTANCE.roleName(mFamily.getMyRole()), familyId, event.getUser().id);
                        break;
                }
            }
        }
    }

    @Override
    public void showLoading() {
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
}
