/*
 * Shows a family's detail screen, reached by route, with its header, applicant row, rankings,
 * rooms and the join or create-room prompts. In initWidgets, ARouter injection fills mFamily,
 * fromLink and from before the three bindings are made and the route-passed family is bound.
 * onResume then asks the presenter to load the family and its ranking, and the FamilyDetailView
 * callbacks onFetchFamily and onFetchRank rebind the views. EventBus events from member actions
 * and role-tagged family updates open confirm dialogs or rebind parts of the header. The mFamily
 * field, hasFetchedFamily and the lazily inflated prompt views are shared state that most methods
 * read.
 */
package com.brivotec.family.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.domain.Family;
import com.brivotec.family.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.syvano.TGUser;

import app.analytics2.FamilyEventTracker;
import com.alibaba.android.arouter.launcher.ARouter;
import app.core2.FamilyUrls;
import app.chatroom.model.FamilyMemberAction;
import app.family2.FamilyManager;
import app.family2.FamilyView;
import family.action.ui.ActionPopupHelper;
import app.family.binding.FamilyActivityBinding;
import app.family.binding.FamilyNavBinding;
import app.family.binding.FamilyRankingBinding;
import family.dialog.GetExpDialog;
import family.dialog.RequestDialog;
import family.model.FamilyWithRole;
import family.presenter.FamilyDetailPresenter;
import family.util.FamilyTextUtils;
import e.u.share.target.ShareRegistry;
import app.blur.BlurTransformation;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.userconfig.UserSession;
import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/family/detail")
public final class FamilyDetailActivity extends BaseAppCompatActivity implements FamilyDetailView {

    /**
     * One popup helper is kept for the screen and reused by every tap on the more button. Each tap
     * shows the default actions anchored to that button.
     */
    public final ActionPopupHelper moreActionPopup = new ActionPopupHelper();

    /**
     * Attached in initWidgets and detached in onDestroy. Fetches, joins and exits all go through
     * it.
     */
    public final FamilyDetailPresenter presenter = new FamilyDetailPresenter();
    /**
     * Filled by ARouter injection from the mFamily extra. It can be null when the route carried no
     * family, so most readers check it before use.
     */
    @Autowired
    public Family mFamily;

    /**
     * Set only in onFetchFamily. Until then checkAutoJoin cannot fire, even though the
     * route-passed family is already bound.
     */
    public boolean hasFetchedFamily;

    public ProgressDialog progressDialog;

    public FamilyActivityBinding binding;

    public FamilyNavBinding headerCollBinding;

    public FamilyRankingBinding headerBinding;

    /**
     * True when the screen was opened from an invite link. checkAutoJoin clears it before it
     * joins, so a later fetch does not join again.
     */
    @Autowired
    public boolean fromLink;

    /**
     * Inflated lazily from the vsRequestJoin stub. A ViewStub can be inflated only once, so the
     * inflated view is kept here and reused.
     */
    public View requestJoinView;

    /**
     * Gets the same inflate-once handling, from the vsCreateRoom stub.
     */
    public View createRoomView;

    /**
     * The entry source sent with the homepage tracking event. Injection can replace the empty
     * default with null.
     */
    @Autowired
    public String from = "";

    /**
     * Copied from the route-passed family in initWidgets, with empty as the fallback. It is sent
     * with both the automatic join and the manual join requests.
     */
    public String inviteCode = "";

    /**
     * Created on first use by _$_findCachedViewById and keyed by view id.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Reads mFamily at click time, so the member screen receives the latest fetched family rather
     * than the one present when the listener was made.
     */
    public final View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ARouter.getInstance().build("/family/member").withParcelable("mFamily", FamilyDetailActivity.this.mFamily).navigation(FamilyDetailActivity.this);

        }
    };

    /**
     * Reached from a member action of type 5. Confirming calls the presenter's exit with the given
     * id. The isFinishing check keeps a dialog from being shown on an activity that is closing.
     */
    public final void showDeleteDialog(String familyId) {
        if (!this.isFinishing()) {
            RequestDialog dialog = new RequestDialog(this);
            dialog.setTextRes(R.string.family_del_family_confirm_tips);
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    presenter.exitFamily(familyId);
                }
            });
            DialogUtils.showDialog(dialog);
        }
    }


    /**
     * Fills the top header with the icon, name, tag, description and captain link. The icon gets a
     * 12 dp rounded center crop. A blurred copy of the icon, loaded with the app context,
     * cross-fades in as the background and falls back to the profile's gender icon on error.
     */
    public final void bindHeader(Family family) {
        FamilyRankingBinding binding = this.headerBinding;

        RoundedCorners corners = new RoundedCorners(DisplayUtils.dpToPx(12.0F));
        MultiTransformation transformation = new MultiTransformation<>(new CenterCrop(), corners);
        Glide.with(this).load(family.getIcon()).transform(transformation).into(binding.ivFamilyIcon);
        RequestBuilder<Drawable> headerBgRequest = Glide.with(AppContextHolder.getContext()).load(family.getIcon());
        UserSession profile = UserSession.getProfile();
        ((RequestBuilder) ((RequestBuilder) headerBgRequest.error(profile.getGenderIcon())).transform(new BlurTransformation())).transition(DrawableTransitionOptions.withCrossFade()).into(binding.viewHeaderBg);
        TextView textView = binding.tvFamilyName;
        textView.setText(family.getName());
        textView = binding.tvFamilyTag;
        textView.setText(family.getTag());
        TextView descView = binding.tvFamilyDesc;
        // The description starts at two lines. FamilyDescRunnable later trims it to one line and
        // adds the expander when needed.
        descView.setMaxLines(2);
        descView = binding.tvFamilyDesc;
        descView.setText(family.getDesc());
        // An empty or null description hides both the text and its arrow, and no runnable is
        // posted. Otherwise the text is made visible again, in case an earlier bind had hidden it.
        if (TextUtils.isEmpty(family.getDesc())) {
            descView = binding.tvFamilyDesc;
            descView.setVisibility(View.GONE);
            ImageView descArrow = binding.ivFamilyDesc;
            descArrow.setVisibility(View.GONE);
        } else {
            descView = binding.tvFamilyDesc;
            descView.setVisibility(View.VISIBLE);
            // Line count is only known after layout, so the check runs on the view's queue.
            binding.tvFamilyDesc.post(new FamilyDescRunnable(binding, this, family));
        }

        // Only captains see the reward entry. Everyone else gets it hidden, so a rebind after a
        // role change removes it.
        if (FamilyTextUtils.INSTANCE.isCaptain(family.getMyRole())) {
            textView = binding.tvCaptainReward;
            textView.setVisibility(View.VISIBLE);
            binding.tvCaptainReward.setOnClickListener(ClanLeaderAwardClickListener.a);
        } else {
            textView = binding.tvCaptainReward;
            textView.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the family even when it is null, but binds nothing for null or for an empty id. A
     * usable family refreshes the header, exp, applicant row, member count, more button, possible
     * auto-join, room list and scroll behaviour. For example, a count of 37 shows "37/100". The
     * room list is bound only when FamilyManager exposes a FamilyView.
     */
    public final void setFamily(Family family) {
        this.mFamily = family;
        if (family != null) {
            if (family.isFamilyIdEmpty()) {
                return;
            }

            FamilyRankingBinding binding = this.headerBinding;

            bindHeader(family);
            TextView textView = binding.tvExpProgress;
            textView.setText(String.valueOf(family.getExp()));
            bindMemberAvatars(family);
            textView = binding.tvFamilyMemberCount;
            textView.setText(family.getCount() + "/100");
            updateMoreButton();
            checkAutoJoin(family);
            FamilyView familyView = FamilyManager.accessor.getInstance().getFamilyView();
            if (familyView != null) {
                JSONObject roomInfo = family.getRoomInfo();
                FamilyActivityBinding activityBinding = this.binding;

                familyView.bindRoomList(this, roomInfo, activityBinding.rvRoomList);
            }
            this.updateChatRooms(family);

        }
    }

    /**
     * Reached from a member action of type 6. Confirming passes the id to the presenter. It then
     * logs an exit event with the role name of mFamily, read at that moment.
     */
    public final void showLeaveDialog(String familyId) {
        if (!this.isFinishing()) {
            RequestDialog dialog = new RequestDialog(this);
            dialog.setTextRes(R.string.family_leave_family_confirm_tips);
            dialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    presenter.applyToFamily(familyId);
                    FamilyTextUtils textUtils = FamilyTextUtils.INSTANCE;
                    Family family = FamilyDetailActivity.this.mFamily;
                    FamilyEventTracker.exitFamily(textUtils.roleName(family.getMyRole()), familyId);
                }
            });
            DialogUtils.showDialog(dialog);
        }
    }


    /**
     * Mirrors the new-request count into mFamily first, so screens opened later with mFamily see
     * it. Managers with pending requests get the request row, a red point and up to three
     * applicant avatars. In every other case the row is hidden.
     */
    public final void bindMemberAvatars(Family family) {
        Family current = this.mFamily;
        if (current != null) {
            current.setNewRequest(family.getNewRequest());
        }

        FamilyRankingBinding binding = this.headerBinding;

        if (family.getNewRequest() > 0 && FamilyTextUtils.INSTANCE.isManager(family.getMyRole())) {
            // All six avatar views are hidden first and then reshown by applicant count. For
            // example, going from three applicants to one leaves slots two and three hidden.
            ImageView avatarView = binding.ivUserAvatar1;
            avatarView.setVisibility(View.GONE);
            avatarView = binding.ivUserAvatar1Bg;
            avatarView.setVisibility(View.GONE);
            avatarView = binding.ivUserAvatar2;
            avatarView.setVisibility(View.GONE);
            avatarView = binding.ivUserAvatar2Bg;
            avatarView.setVisibility(View.GONE);
            avatarView = binding.ivUserAvatar3;
            avatarView.setVisibility(View.GONE);
            avatarView = binding.ivUserAvatar3Bg;
            avatarView.setVisibility(View.GONE);
            View redPoint = binding.viewRedPoint;
            redPoint.setVisibility(View.VISIBLE);
            RelativeLayout requestLayout = binding.rlRequestLayout;
            requestLayout.setVisibility(View.VISIBLE);
            TextView countView = binding.tvRequestNewCnt;
            String format = this.getString(R.string.family_xx_user_request);
            // Locale.US keeps the count in ASCII digits whatever the device locale. The
            // one-element array supplies the varargs for the single placeholder.
            String countText = String.format(Locale.US, format, Arrays.copyOf(new Object[]{family.getNewRequest()}, 1));
            countView.setText(countText);
            if (family.getApplicants().size() >= 1) {
                avatarView = binding.ivUserAvatar1;
                avatarView.setVisibility(View.VISIBLE);
                avatarView = binding.ivUserAvatar1Bg;
                avatarView.setVisibility(View.VISIBLE);
                // Each applicant avatar uses the profile's gender icon both while it loads and
                // when loading fails.
                RequestBuilder<Drawable> avatarRequest = Glide.with(this).load(family.getApplicants().get(0).email);
                UserSession profile = UserSession.getProfile();
                RequestBuilder placeholderRequest = (RequestBuilder) avatarRequest.placeholder(profile.getGenderIcon());
                UserSession errorProfile = UserSession.getProfile();
                ((RequestBuilder) placeholderRequest.error(errorProfile.getGenderIcon())).into(binding.ivUserAvatar1);
            }

            if (family.getApplicants().size() >= 2) {
                avatarView = binding.ivUserAvatar2;
                avatarView.setVisibility(View.VISIBLE);
                avatarView = binding.ivUserAvatar2Bg;
                avatarView.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> avatarRequest = Glide.with(this).load(family.getApplicants().get(1).email);
                UserSession profile = UserSession.getProfile();
                RequestBuilder placeholderRequest = (RequestBuilder) avatarRequest.placeholder(profile.getGenderIcon());
                UserSession errorProfile = UserSession.getProfile();
                ((RequestBuilder) placeholderRequest.error(errorProfile.getGenderIcon())).into(binding.ivUserAvatar2);
            }

            if (family.getApplicants().size() >= 3) {
                avatarView = binding.ivUserAvatar3;
                avatarView.setVisibility(View.VISIBLE);
                avatarView = binding.ivUserAvatar3Bg;
                avatarView.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> avatarRequest = Glide.with(this).load(family.getApplicants().get(2).email);
                UserSession profile = UserSession.getProfile();
                RequestBuilder placeholderRequest = (RequestBuilder) avatarRequest.placeholder(profile.getGenderIcon());
                UserSession errorProfile = UserSession.getProfile();
                ((RequestBuilder) placeholderRequest.error(errorProfile.getGenderIcon())).into(binding.ivUserAvatar3);
            }
        } else {
            RelativeLayout requestLayout = binding.rlRequestLayout;
            requestLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dimissLoading() {
        // Dismisses the dialog that showLoading created. The field keeps the old instance until
        // showLoading replaces it.
        DialogUtils.dismissDialog(this.progressDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_activity_detail;
    }

    @Override
    public void initWidgets() {
        // The order matters here. The presenter is attached and ARouter injects the extras before
        // mFamily and inviteCode are read. The three bindings must also exist before any listener
        // or setFamily touches them.
        this.presenter.attach(this, this);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // The root, the expanded header and the collapsed nav bar are all found through the id
        // cache, then wrapped in their bindings.
        View view = this._$_findCachedViewById(R.id.detail_activity);
        binding = FamilyActivityBinding.bind((CoordinatorLayout) view);

        view = this._$_findCachedViewById(R.id.detail_header);
        headerBinding = FamilyRankingBinding.bind((ConstraintLayout) view);

        view = this._$_findCachedViewById(R.id.detail_header_coll);
        headerCollBinding = FamilyNavBinding.bind((ConstraintLayout) view);

        String code;
        if (mFamily != null) {
            code = mFamily.getInviteCode();
        } else {
            code = null;
        }

        if (code == null) {
            code = "";
        }

        inviteCode = code;
        view = headerCollBinding.btnBack;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FamilyDetailActivity.this.onBackPressed();
            }
        });

        final FamilyRankingBinding header = headerBinding;
        header.btnExpQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                DialogUtils.showDialog(new GetExpDialog(FamilyDetailActivity.this));
            }
        });
        // The member count and the request row both open screens with mFamily as it is at click
        // time.
        header.tvFamilyMemberCount.setOnClickListener(memberClickListener);
        header.rlRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ARouter.getInstance().build("/family/request").withParcelable("mFamily", mFamily).withString("from", "family_main").navigation(FamilyDetailActivity.this);
            }
        });
        // The exp and ranking taps check mFamily at click time and do nothing when it is null.
        header.tvTodayExpTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mFamily != null) {
                    ARouter.getInstance().build("/family/exp").withString("mFamilyId", mFamily.getFamilyId()).navigation(FamilyDetailActivity.this);
                }
            }
        });
        header.tvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Family family = mFamily;
                if (family != null) {
                    ARouter.getInstance().build("/app/browser").withString("url", FamilyUrls.buildFamilyUrl(family.getFamilyId())).navigation();
                }
            }
        });
        setupAppBarListener();
        // Binds the route-passed family at once, so the screen shows data before the presenter's
        // fetch returns.
        setFamily(mFamily);
        Family family = this.mFamily;
        // The homepage visit is tracked once per creation, and only when the family and its id are
        // both present.
        if (family != null) {
            String familyId = family.getFamilyId();
            if (familyId != null) {
                FamilyEventTracker.enterFamilyHomepage(from, familyId);
            }
        }

    }

    @Override
    public void onActionSuccess() {
        // A successful presenter action closes the screen through the normal back path.
        this.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share registry, so share targets started from this screen
        // receive it.
        ShareRegistry.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Reverses the presenter attach and EventBus registration from initWidgets, so no further
        // callbacks reach a destroyed activity.
        super.onDestroy();
        this.presenter.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. The event is ignored while mFamily or its id is
     * null. Type 5 asks to delete, type 6 asks to leave, type 7 opens the create screen with the
     * current family, and any other type does nothing.
     */
    public final void onEventMainThread(FamilyMemberAction action) {
        Family family = this.mFamily;
        String familyId;
        if (family != null) {
            familyId = family.getFamilyId();
            if (familyId != null) {
                switch (action.getType()) {
                    case 5:
                        showDeleteDialog(familyId);
                        return;
                    case 6:
                        showLeaveDialog(familyId);
                        return;
                    case 7:
                        ARouter.getInstance().build("/family/create").withParcelable("mFamily", mFamily).navigation(this);
                        return;
                    default:
                        return;
                }
            }
        }

    }

    /**
     * Role 0 copies the profile into mFamily and rebinds the header. Role 1 rebinds the applicant
     * row. Any other role, or a null family, is ignored.
     */
    public final void onEventMainThread(FamilyWithRole event) {
        Family family = event.getFamily();
        if (family != null) {
            int role = event.getRole();
            if (role != 0) {
                if (role != 1) {
                    return;
                }
                this.bindMemberAvatars(family);
            } else {
                Family current = this.mFamily;
                if (current != null) {
                    current.copyProfileFrom(family);
                }

                this.bindHeader(family);
            }

        }
    }

    @Override
    public void onFetchFamily(Family family) {
        // Marks the family as fetched before setFamily, so checkAutoJoin inside it can act. It
        // then shows the create-room or join prompt.
        this.hasFetchedFamily = true;
        this.setFamily(family);
        this.refreshFamilyState();
    }

    @Override
    public void onFetchRank(List<? extends TGUser> ranks) {
        if (ranks != null) {
            TGUser user;
            if (!ranks.isEmpty()) {
                user = ranks.get(0);
                RequestBuilder<Drawable> request = Glide.with(this).load(user.email);
                FamilyRankingBinding binding = this.headerBinding;

                request.into(binding.ivReceiveGiftRankingAvatar);
                binding = this.headerBinding;

                TextView nameView = binding.tvReceiveGiftRankingName;
                nameView.setText(user.nickname);
                binding = this.headerBinding;

                binding.viewReceiveGiftRanking.setOnClickListener(new FirstRankClickListener(user));
            }

            if (ranks.size() >= 2) {
                user = ranks.get(1);
                RequestBuilder<Drawable> request = Glide.with(this).load(user.email);
                FamilyRankingBinding binding = this.headerBinding;

                request.into(binding.ivSendGiftRankingAvatar);
                binding = this.headerBinding;

                TextView nameView = binding.tvSendGiftRankingName;
                nameView.setText(user.nickname);
                binding = this.headerBinding;

                binding.viewSendGiftRanking.setOnClickListener(new SecondRankClickListener(user));
            }

            if (ranks.size() >= 3) {
                user = ranks.get(2);
                RequestBuilder<Drawable> request = Glide.with(this).load(user.email);
                FamilyRankingBinding binding = this.headerBinding;

                request.into(binding.ivGameRankingAvatar);
                binding = this.headerBinding;

                TextView nameView = binding.tvGameRankingName;
                nameView.setText(user.nickname);
                binding = this.headerBinding;

                binding.viewGameRanking.setOnClickListener(new ThirdRankClickListener(user));
            }

        }
    }

    @Override
    public void onRequestJoin(Family family, boolean success) {
        // The toast shows only when the request succeeded and the returned role now counts as a
        // member. The more button and join prompt are refreshed in either case, so they follow the
        // returned state.
        if (success && FamilyTextUtils.INSTANCE.isAllowedRole(family.getMyRole(), family.getMyStatus())) {
            String format = this.getString(R.string.family_join_success_tips);
            String tips = String.format(format, Arrays.copyOf(new Object[]{family.getName()}, 1));
            ToastUtils.showLong(this, tips);
        }

        this.updateMoreButton();
        this.showRequestJoinButton(family);
    }

    @Override
    public void onResume() {
        // Reloads the family and its ranking on every resume, so changes made in screens opened
        // from here show on return.
        super.onResume();
        Family family = this.mFamily;
        if (family != null) {
            String familyId = family.getFamilyId();
            if (familyId != null) {
                this.presenter.loadFamily(familyId);
                this.presenter.loadRank(familyId);
            }
        }

    }

    // Opened from an invite link: join once, after the family has been fetched.
    public final void checkAutoJoin(Family family) {
        // Members never auto-join. Otherwise all of these must hold: not already applying or
        // approved, opened from a link, and a fetch completed. fromLink is cleared first, so the
        // join is sent at most once.
        if (FamilyTextUtils.INSTANCE.isAllowedRole(family.getMyRole(), family.getMyStatus())) {
            return;
        }
        if (!family.isApplying() && !family.isApproved() && this.fromLink && this.hasFetchedFamily) {
            this.fromLink = false;
            this.presenter.joinWithInviteCode(family, this.inviteCode, true);
        }
    }

    /**
     * Managers get the create-room prompt and non-members get the join prompt. Members without
     * manager rights get neither, and a null family leaves both as they were.
     */
    public final void refreshFamilyState() {
        Family family = this.mFamily;
        if (family != null) {
            if (FamilyTextUtils.INSTANCE.isManager(family.getMyRole())) {
                this.showCreateRoomButton(family);
            } else if (!FamilyTextUtils.INSTANCE.isAllowedRole(family.getMyRole(), family.getMyStatus())) {
                this.showRequestJoinButton(family);
            }
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none is showing, so repeated loads do not stack
        // dialogs.
        ProgressDialog dialog = this.progressDialog;
        if (dialog == null || !dialog.isShowing()) {
            this.progressDialog = new ProgressDialog(this);
            DialogUtils.showDialog(this.progressDialog);
        }
    }

    /**
     * Collapsed look: filled background, dark back icon, family name shown and the more button
     * hidden.
     */
    public final void showCollapsedHeader(float offset) {
        FamilyNavBinding binding = this.headerCollBinding;

        binding.rootAlias.setBackgroundColor(-1);
        binding = this.headerCollBinding;

        binding.btnBack.setImageResource(R.drawable.icon_nav_back_black);
        binding = this.headerCollBinding;

        TextView nameView = binding.tvNavFamilyName;
        Family family = this.mFamily;
        String name;
        if (family != null) {
            name = family.getName();
        } else {
            name = null;
        }

        nameView.setText(name);
        binding = this.headerCollBinding;

        nameView = binding.tvNavFamilyName;
        nameView.setVisibility(View.VISIBLE);
        binding = this.headerCollBinding;

        ImageView moreButton = binding.btnMoreAction;
        moreButton.setVisibility(View.GONE);
    }

    public final void setupAppBarListener() {
        FamilyActivityBinding binding = this.binding;

        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The positive-range guard avoids dividing by zero. With a range of 300 and an
                // offset of -150 the ratio is 0.5 and the expanded look stays. Only an offset of
                // -300 makes range plus offset 0 and switches to the collapsed look.
                if (appBarLayout.getTotalScrollRange() > 0) {
                    float offset = Math.abs(verticalOffset) * 1.0F / appBarLayout.getTotalScrollRange();
                    if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                        FamilyDetailActivity.this.showCollapsedHeader(offset);
                    } else {
                        FamilyDetailActivity.this.showExpandedHeader(offset);
                    }
                }

            }
        });
    }

    /**
     * Expanded look: transparent bar, light back icon and hidden name. The more button is shown
     * here only for members and is not hidden here, which leaves that to updateMoreButton.
     */
    public final void showExpandedHeader(float offset) {
        FamilyNavBinding binding = this.headerCollBinding;

        binding.rootAlias.setBackgroundColor(0);
        binding = this.headerCollBinding;

        binding.btnBack.setImageResource(R.drawable.back_btn_white);
        binding = this.headerCollBinding;

        TextView nameView = binding.tvNavFamilyName;
        Family family = this.mFamily;
        String name;
        if (family != null) {
            name = family.getName();
        } else {
            name = null;
        }

        nameView.setText(name);
        binding = this.headerCollBinding;

        nameView = binding.tvNavFamilyName;
        nameView.setVisibility(View.GONE);
        family = this.mFamily;
        if (family != null) {
            FamilyTextUtils textUtils = FamilyTextUtils.INSTANCE;
            int role = family.getMyRole();
            String status = family.getMyStatus();
            if (textUtils.isAllowedRole(role, status)) {
                binding = this.headerCollBinding;

                ImageView moreButton = binding.btnMoreAction;
                moreButton.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void showCreateRoomButton(Family family) {
        // When the family has rooms, the prompt is hidden if it was ever inflated. Without rooms,
        // the stub is inflated on first need, shown, and its button is wired to the create route.
        boolean hasChatRooms = family.hasChatRooms();
        if (hasChatRooms) {
            View createRoomView = this.createRoomView;
            if (createRoomView != null) {
                createRoomView.setVisibility(View.GONE);
            }

        } else {
            View view = this.createRoomView;
            FamilyActivityBinding activityBinding;
            if (view == null) {
                activityBinding = this.binding;

                this.createRoomView = activityBinding.vsCreateRoom.inflate();
            }

            view = this.createRoomView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = this.createRoomView;
            if (view != null) {
                view = view.findViewById(R.id.btn_create_room);
                if (view != null) {
                    view.setOnClickListener(CreateRoomClickListener.a);
                }
            }

            // setElevation exists only from API 21, so older devices skip the 2 dp shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int elevation = DisplayUtils.dpToPx(2.0F);
                view = this.createRoomView;
                View createButton;
                if (view != null) {
                    createButton = view.findViewById(R.id.ll_create_btn);
                } else {
                    createButton = null;
                }

                if (createButton != null) {
                    createButton.setElevation((float) elevation);
                }
            }

        }
    }

    public final void showRequestJoinButton(final Family family) {
        // The stub is inflated on the first call even when the prompt ends up hidden, so later
        // calls only toggle its visibility.
        View view = this.requestJoinView;
        FamilyActivityBinding activityBinding;
        if (view == null) {
            activityBinding = this.binding;

            requestJoinView = activityBinding.vsRequestJoin.inflate();
        }

        FamilyTextUtils textUtils = FamilyTextUtils.INSTANCE;
        int myRole = family.getMyRole();
        String myStatus = family.getMyStatus();
        View seeMoreButton = null;
        TextView joinButton = null;
        // Shown only to non-members whose profile has no bind info. In every other case the
        // inflated prompt is hidden.
        if (!textUtils.isAllowedRole(myRole, myStatus) && !UserSession.getProfile().hasBindInfo()) {
            view = this.requestJoinView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            view = this.requestJoinView;
            if (view != null) {
                joinButton = (TextView) view.findViewById(R.id.btn_request_join);
            }

            if (family.isApplying()) {
                if (joinButton != null) {
                    joinButton.setText(R.string.family_applying);
                }
            } else if (joinButton != null) {
                joinButton.setText(R.string.family_join);
            }

            if (joinButton != null) {
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The captured family is checked at click time. A pending application goes
                        // through joinFamily. Otherwise the invite-code join is sent with false,
                        // where the automatic join sends true, and a join event is logged.
                        if (family.isApplying()) {
                            presenter.joinFamily(family);
                        } else {
                            presenter.joinWithInviteCode(family, inviteCode, false);
                            FamilyEventTracker.joinFamily(family.getFamilyId());
                        }
                    }
                });
            }

            view = this.requestJoinView;
            if (view != null) {
                seeMoreButton = view.findViewById(R.id.btn_see_more);
            }

            if (seeMoreButton != null) {
                seeMoreButton.setOnClickListener(SeeMoreRankClickListener.a);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int elevation = DisplayUtils.dpToPx(2.0F);
                if (joinButton != null) {
                    joinButton.setElevation((float) elevation);
                }

                if (seeMoreButton != null) {
                    seeMoreButton.setElevation((float) elevation);
                }
            }

        } else {
            view = this.requestJoinView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Visibility follows membership only when a family is set. The click listener is installed on
     * every call, whatever the family.
     */
    public final void updateMoreButton() {
        Family family = this.mFamily;
        if (family != null) {
            FamilyTextUtils textUtils = FamilyTextUtils.INSTANCE;
            int role = family.getMyRole();
            String status = family.getMyStatus();
            ImageView moreButton;
            if (textUtils.isAllowedRole(role, status)) {
                FamilyNavBinding navBinding = this.headerCollBinding;

                moreButton = navBinding.btnMoreAction;
                moreButton.setVisibility(View.VISIBLE);
            } else {
                FamilyNavBinding navBinding = this.headerCollBinding;

                moreButton = navBinding.btnMoreAction;
                moreButton.setVisibility(View.GONE);
            }
        }

        FamilyNavBinding binding = this.headerCollBinding;

        ImageView moreButton = binding.btnMoreAction;
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActionPopupHelper popupHelper = moreActionPopup;
                ImageView anchor = headerCollBinding.btnMoreAction;
                Family current = mFamily;

                int role;
                if (current != null) {
                    role = current.getMyRole();
                } else {
                    // With no family at click time, the popup falls back to role 1.
                    role = 1;
                }

                popupHelper.showDefaultActions(anchor, role);
            }
        });
    }

    // The header only collapses on scroll when the family has chat rooms.
    public final void updateChatRooms(Family family) {
        // Nothing changes without room info or a chatrooms array. Otherwise the scroll flags reset
        // to 0, which stops the toolbar layout scrolling, and the rooms title becomes INVISIBLE,
        // keeping its space. A non-empty array restores the flags and shows the title; an empty
        // array leaves the header fixed.
        JSONObject roomInfo = family.getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        JSONArray chatRooms = roomInfo.optJSONArray("chatrooms");
        if (chatRooms == null) {
            return;
        }

        FamilyActivityBinding activityBinding = this.binding;

        FrameLayout toolbarLayout = activityBinding.toolbarLayout;
        ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
        if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) layoutParams;
            params.setScrollFlags(0);
            FamilyRankingBinding binding = this.headerBinding;

            TextView titleView = binding.tvFamilyRoomsTitle;
            titleView.setVisibility(View.INVISIBLE);
            if (chatRooms.length() > 0) {
                params.setScrollFlags(3);
                binding = this.headerBinding;
                titleView = binding.tvFamilyRoomsTitle;
                titleView.setVisibility(View.VISIBLE);
            }

            activityBinding = this.binding;

            toolbarLayout = activityBinding.toolbarLayout;
            // Setting the params back makes the layout apply the changed flags.
            toolbarLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Finds each view once and caches it. A missing view is stored as null and searched again on
     * the next call, since get also returns null for it.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View cachedView = this.viewCache.get(viewId);
        if (cachedView == null) {
            cachedView = this.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    public void _$_clearFindViewByIdCache() {
        // Empties the cache, so the next lookups go through findViewById again.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

}
