/*
 * Shows a bottom-anchored profile card for another room member, built from a ChatUser passed in
 * the arguments bundle alongside the viewer's own ChatUser. initWidgets reads the arguments, binds
 * the views, wires click handlers and starts async loads (wish info, gift totals, follow status, a
 * refreshed profile). Their callbacks update the shared otherProfile, wishLevel and binding
 * fields. The card takes one path for the viewer's own profile and another for someone else, and
 * role checks on both profiles decide whether the more (menu) button appears. Closing goes through
 * releaseResources, which stops the frame animation, detaches the wish presenter and notifies
 * dismissListener.
 */
package com.brivotec.chat.chatroom.dialog.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.gift.MyGiftActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.fragments.BaseDialogFragment;
import com.brivotec.user.domain.Badge;
import com.brivotec.wish.WishMainActivity;
import com.brivotec.wish.WishMvpView;
import com.brivotec.wish.WishSimpleMvpView;

import e.u.session.ChatUserHolder;
import user.level.UserLevelUtils;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.NumberFormatUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.wish.WishPresenter;
import chat.message.AvatarOptions;
import app.chat.room.util.UserRoleUtils;
import app.chat.room.util.SvgaLoader;
import app.chat.room.util.ColorCache;
import app.chat.useraction.UserActionMenu;
import e.u.n.f.o.userdetail.UserDetailListener;
import app.report.dialog.ReportUserDialog;
import app.push.model.UserPosition;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.service.RoomApiHolder;
import app.ui.binding.UserCardBinding;
import app.chat.sdk.ChatManager;
import room.view.RewardMedalsView;
import app.display.format.PropsViewBinder;
import app.vip.badge.VipBadgeView;
import app.chat.analytics.EventTracker;
import app.shared.social.contact.FollowStatusPresenter;
import app.chat.repo.ChatContactManager;
import app.chatroom.model.RoomStatus;
import family.util.FamilyTextUtils;
import app.gift.dialog.GiftManager;
import gift.cache.CoinAssetLoader;
import game.bridge.GameManager;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class UserDetailDialog extends BaseDialogFragment {
    /**
     * Room identifier passed to analytics, the report dialog and the action menu; initWidgets
     * replaces it from the arguments, where a missing key yields null rather than this empty
     * default.
     */
    public String roomId = "";
    /**
     * These defaults apply only when no arguments bundle is set; with a bundle, getBoolean returns
     * false for any missing key.
     */
    public boolean canShowFollow = true;
    public boolean isUserOnSeat = false;
    public boolean isImHost = false;
    /**
     * Created lazily by showUserMenu and reused afterwards; releaseResources closes its popup if
     * one was created.
     */
    public UserActionMenu giftSender;
    public UserCardBinding binding;

    /**
     * Profile shown on the card; it must be in the arguments or initWidgets stops before binding
     * anything. The follow callbacks toggle its online flag, which updateFollowButton reads as the
     * follow state, and the fetchUser callback may replace the whole object.
     */
    public ChatUser otherProfile;
    public UserDetailListener dismissListener;
    public FollowStatusPresenter followPresenter = new FollowStatusPresenter();
    public ChatContactManager contactPresenter = new ChatContactManager();
    public RewardMedalsView infoPresenter = new RewardMedalsView();
    /**
     * Viewer's profile; initWidgets dereferences its id, so it has to be present whenever
     * otherProfile is.
     */
    public ChatUser myProfile;
    /**
     * Minimum score needed to open the wish page from the wish button; it stays 15 until the wish
     * info callback overwrites it with the room status level.
     */
    public int wishLevel = 15;
    public WishPresenter profileHelper = new WishPresenter();
    /**
     * Receives the result of fetchUserWishInfo: it stores the level threshold and reveals the wish
     * button when the status is pinned, but never hides it.
     */
    public WishMvpView wishView = new WishSimpleMvpView() {
        @Override
        public void onUserWishInfo(RoomStatus roomStatus) {
            wishLevel = roomStatus.level;
            if (roomStatus.pinned) {
                binding.btnWish.setVisibility(View.VISIBLE);
            }
        }
    };


    public UserDetailDialog() {
    }

    public UserDetailDialog(UserDetailListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    @Override
    public void dismiss() {
        dismissDialog(true);
    }

    /**
     * Passing false skips the direct call to releaseResources; the gift wrapper uses this to close
     * only the card.
     */
    public void dismissDialog(boolean needRelease) {
        super.dismiss();
        if (needRelease) {
            releaseResources();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.dialog_user_detail;
    }

    @Override
    public void changeWindowAttrs(Window window) {
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // The binding must exist before anything else here, since every later step and
        // releaseResources read it.
        this.binding = UserCardBinding.bind(contentView);
        Bundle args = getArguments();
        if (args != null) {
            // These are the same keys the gift wrapper forwards unchanged through
            // createDetailDialog.
            this.roomId = args.getString("roomId");
            this.canShowFollow = args.getBoolean("canShowFollow");
            this.isUserOnSeat = args.getBoolean("isUserOnSeat");
            this.otherProfile = args.getParcelable("otherProfile");
            this.myProfile = args.getParcelable("myProfile");
            this.isImHost = args.getBoolean("isImHost");
        }

        // Without a profile, nothing is bound and no click handlers are set, leaving the raw
        // layout.
        if (otherProfile == null) {
            return;
        }
        // Attaches before fetchUserWishInfo is called further down, so wishView is ready to
        // receive the result.
        profileHelper.attach(getContext(), wishView);
        setupWishButton(contentView);
        infoPresenter.bind(binding.llContainer, 3);
        new VipBadgeView(getView()).setBadgeUrl(otherProfile.getVipInfo().badgeUrl);
        bindBadges(contentView);
        // Tapping the avatar of a non-group user sends an invite through GameManager, posts a
        // UserPosition with code 4101 on the event bus and closes the card; for a group user the
        // tap does nothing.
        binding.ivUserAvatar.setOnClickListener(v -> {

            if (!ChatUserHolder.isGroupUser(otherProfile)) {
                GameManager.getInstance().sendInvite(getContext(), otherProfile, "chat_room");
                EventBus.getDefault().post(new UserPosition(otherProfile, 4101));
                dismiss();
            }
        });
        TextView tvId = (TextView) findViewById(R.id.tv_user_id);
        // Formats as "ID - " followed by the profile's birthday field, so a value of 1234 gives
        // "ID - 1234".
        tvId.setText(String.format("ID - %s", otherProfile.birthday));
        UserLevelUtils.bindLevelBadge(binding.tvUserLevel, otherProfile.score);

        // Sets the initial visibility from GameManager readiness; the non-self branch repeats the
        // check, and the self view hides the button again.
        if (GameManager.getInstance().isReady()) {
            binding.btnAddFriends.setVisibility(View.VISIBLE);
        } else {
            binding.btnAddFriends.setVisibility(View.GONE);

        }
        // The received total opens the received-gift page, and the sent total opens MyGiftActivity
        // with an extra argument of 1.
        binding.tvReceivedCount.setOnClickListener(myGiftClickListener);
        binding.tvSendCount.setOnClickListener(giftClickListener);
        binding.btnAtSomeone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the mention, posts UserPosition code 4099 with the target profile, then
                // closes the card.
                EventTracker.atOthers(roomId);
                EventBus.getDefault().post(new UserPosition(otherProfile, 4099));
                dismiss();
            }
        });
        binding.btnAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(v);
            }
        });

        findViewById(R.id.fl_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        // Starts the async coin totals; the counts keep their layout text until onDataChanged
        // fires.
        loadGiftStats();

        RequestOptions requestOptions = AvatarOptions.getOptions(otherProfile.isGirl());
        // The Glide call is skipped when there is no activity or it is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Loads the image from the profile's email field, rounded with a 40dp corner radius.
            Glide.with(getActivity()).load(otherProfile.email).transform(new RoundedCorners(DisplayUtils.dp2px(40.0F))).apply(requestOptions).into(binding.ivUserAvatar);
        }
        binding.tvUserName.setText(otherProfile.nickname);
        binding.tvUserName.setDrawableRight(otherProfile.isGirl() ? R.drawable.ic_female : R.drawable.ic_male);
        binding.tvUserName.setTextColor(ColorCache.getInstance().parseColorOrRes(otherProfile.getVipInfo().nameColor, R.color.color_333333));

        // Checks run from owner down to candidate host, so a user matching several roles shows
        // only the first; if none matches, the role view keeps its layout visibility.
        if (UserRoleUtils.isOwner(otherProfile)) {
            binding.tvUserRole.setText(R.string.room_owner);
            binding.tvUserRole.setDrawableLeft(R.drawable.ic_room_owner);
            binding.tvUserRole.setVisibility(View.VISIBLE);
        } else if (UserRoleUtils.isHost(otherProfile)) {
            binding.tvUserRole.setText(R.string.host);
            binding.tvUserRole.setDrawableLeft(R.drawable.ic_room_host);
            binding.tvUserRole.setVisibility(View.VISIBLE);
        } else if (UserRoleUtils.isAdmin(otherProfile)) {
            binding.tvUserRole.setText(R.string.admin);
            binding.tvUserRole.setDrawableLeft(R.drawable.ic_room_admin);
            binding.tvUserRole.setVisibility(View.VISIBLE);
        } else if (UserRoleUtils.isSpecial(otherProfile)) {
            binding.tvUserRole.setText(R.string.chat_room_candidate_host);
            binding.tvUserRole.setDrawableLeft(R.drawable.icon_room_identity_candidate);
            binding.tvUserRole.setVisibility(View.VISIBLE);
        }
        FamilyTextUtils.INSTANCE.bindFamilyLinkFrom((TextView) findViewById(R.id.tv_family_tag), otherProfile.tagline, otherProfile.familyId, "profile_card");

        PropsViewBinder.getInstance().bindPropsImage(otherProfile.getPropsInfo(), otherProfile.getVipInfo(), binding.chatSvgFrame);

        // Sets the follow text from otherProfile.online before any server result arrives;
        // checkFollowStatus may correct it later.
        updateFollowButton();
        // Identity is decided by id equality, so both profiles and otherProfile.id must be
        // non-null here.
        boolean isSelf = otherProfile.id.equals(myProfile.id);
        infoPresenter.setMedals(otherProfile.getMedals(), isSelf);

        // The result lands in wishView, which updates wishLevel and may reveal the wish button.
        profileHelper.fetchUserWishInfo(otherProfile.id);
        if (isSelf) {
            setupSelfView(contentView);
        } else {
            setupBackground();
            // Only the follow button is hidden; the fl_follow click handler set above stays in
            // place.
            if (!canShowFollow) {
                binding.btnFollow.setVisibility(View.GONE);
            }

            if (GameManager.getInstance().isReady()) {
                binding.btnAddFriends.setVisibility(View.VISIBLE);
                binding.tvAddFriendsTips.setVisibility(View.GONE);
            }

            // The more button appears if the viewer is an owner who is not a group user, a host
            // looking at a non-owner, or an admin looking at someone who is neither owner nor
            // host.
            if (isOwnerActionable() || isHostActionable() || isAdminOnlyOption()) {
                showActionButton();
            }
            binding.btnActionReport.setOnClickListener(v -> {
                showReportDialog();
            });
            //同步联系人
            if (GameManager.getInstance().isReady()) {
                checkFollowStatus();
            }
            // Refreshes the profile from the server; a result with an empty id is ignored. Later
            // clicks such as follow, report and the menu use the replacement, but this callback
            // does not redraw views already bound.
            RoomApiHolder.getInstance().getApi().fetchUser(otherProfile.id, (net, contact) -> {
                if (!TextUtils.isEmpty(contact.id)) {
                    this.otherProfile = contact;
                }
            });
        }


    }

    public final boolean isAdminOnlyOption() {
        //管理员对非房主、非主持人的操作
        return UserRoleUtils.isAdmin(myProfile) && !UserRoleUtils.isOwner(otherProfile) && !UserRoleUtils.isHost(otherProfile);
    }

    public final boolean isHostActionable() {
        //主持人对非房主的操作
        return UserRoleUtils.isHost(myProfile) && !UserRoleUtils.isOwner(otherProfile);
    }

    public final boolean isOwnerActionable() {
        //房主对用户的操作
        return UserRoleUtils.isOwner(myProfile) && !ChatUserHolder.isGroupUser(myProfile);
    }

    public void bindBadges(View dialogView) {
        if (binding.badgeDisplayLayout == null || otherProfile == null) {
            return;
        }
        List<Badge> badges = otherProfile.getBadges();
        // A null or empty list hides the badge row; otherwise the row is shown and filled.
        if (CollectionUtils.isEmpty(badges)) {
            binding.badgeDisplayLayout.setVisibility(View.GONE);
        } else {
            binding.badgeDisplayLayout.setVisibility(View.VISIBLE);
            binding.badgeDisplayLayout.setBadges(badges);
        }
    }

    public final void showActionButton() {
        binding.btnActionMore.setVisibility(View.VISIBLE);
        binding.btnActionMore.setOnClickListener(v -> showUserMenu());
    }

    public final void showReportDialog() {
        // The report is built on the two reason arrays; the setters receive the viewer's nickname,
        // the reported profile and the room id, in that order.
        ReportUserDialog.ReportArgs args = new ReportUserDialog.ReportArgs(R.array.chat_user_report_reason, R.array.chat_user_report_reason_index);
        args.setReason(myProfile.nickname);
        args.setUser(otherProfile);
        args.setContent(roomId);

        ReportUserDialog.showReportWithType(getContext(), args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null check covers the case where no dialog window exists for this fragment.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Full width and bottom gravity are set on the attributes object returned by
            // getAttributes; window.setGravity then applies the gravity through the window itself.
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.gravity = Gravity.BOTTOM;

            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A true online flag is shown as the followed state in a red tint; otherwise the follow label
     * is white over a VIP background and dark grey without one. Every call also posts UserPosition
     * code 4100, so each refresh is announced on the event bus.
     */
    public final void updateFollowButton() {
        Resources resources = binding.btnFollow.getResources();
        if (otherProfile.online) {
            binding.btnFollow.setText(R.string.followed);
            binding.btnFollow.setTextColor(resources.getColor(R.color.color_FF8080));
        } else {
            binding.btnFollow.setText(R.string.follow);
            if (!TextUtils.isEmpty(otherProfile.getVipInfo().backgroundUrl)) {
                binding.btnFollow.setTextColor(Color.WHITE);
            } else {
                binding.btnFollow.setTextColor(resources.getColor(R.color.color_333333));
            }
        }
        UserPosition userPosition = new UserPosition(otherProfile, 4100);
        EventBus.getDefault().post(userPosition);
    }

    public final void setupSelfView(View dialogView) {
        binding.btnWish.setVisibility(View.VISIBLE);
        binding.btnAddFriends.setVisibility(View.GONE);
        binding.btnFollow.setVisibility(View.GONE);
        binding.viewLine.setVisibility(View.GONE);
        binding.btnActionReport.setVisibility(View.INVISIBLE);
        dialogView.findViewById(R.id.action_layout).setVisibility(View.GONE);
        // A 24dp bottom padding takes the place of the hidden action row.
        binding.llContainer.setPadding(0, 0, 0, DisplayUtils.dp2px(24.0F));
        // On the viewer's own card, the more button needs the viewer to be a host or isUserOnSeat
        // from the arguments to be true.
        if (UserRoleUtils.isHost(myProfile) || isUserOnSeat) {
            showActionButton();
        }
        setupBackground();
    }

    public final void setupBackground() {
        // Posted so it runs after layout, when llContainer reports its real height. The background
        // image is stretched to that height before loading, with the default sheet drawable as
        // placeholder and error image.
        binding.llContainer.post(() -> {
            ViewGroup.LayoutParams layoutParams = binding.userBgIv.getLayoutParams();
            layoutParams.height = binding.llContainer.getHeight();
            binding.userBgIv.setLayoutParams(layoutParams);
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(getActivity()).load(otherProfile.getVipInfo().backgroundUrl).placeholder(R.drawable.bg_bottom_dialog).error(R.drawable.bg_bottom_dialog).into(binding.userBgIv);
            }
        });
        SvgaLoader.playUrl(binding.vipRibbon, otherProfile.getVipInfo().ribbonUrl);
        // A VIP background switches the counts and role text to white, matching the follow button
        // colouring in updateFollowButton.
        if (!TextUtils.isEmpty(otherProfile.getVipInfo().backgroundUrl)) {
            int color = binding.btnFollow.getResources().getColor(R.color.ui_color_ffffff);
            binding.tvSendCount.setTextColor(color);
            binding.tvReceivedCount.setTextColor(color);
            binding.tvUserRole.setTextColor(color);
        }

    }

    public final void setupWishButton(@NonNull View dialogView) {
        binding.btnWish.setOnClickListener(v -> {

            // Any exception in the tap, such as one from a null activity, is printed instead of
            // propagating.
            try {
                final Activity activity = getActivity();
                // The profile's score must reach wishLevel. With the default 15, a score of 12
                // shows a toast from wish_level_limit naming 15, and a score of 15 opens the wish
                // page.
                if (otherProfile.score >= wishLevel) {
                    WishMainActivity.start(activity, otherProfile.id);
                } else {

                    // Locale.US keeps the level formatted with ASCII digits whatever the device
                    // locale.
                    ToastUtils.showLong(activity, String.format(Locale.US, activity.getString(R.string.wish_level_limit), wishLevel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    public final void showUserMenu() {
        EventTracker.clickChatroomProfileSetting(roomId, otherProfile.id);
        // One menu is kept per card, so releaseResources can close its popup.
        if (giftSender == null) {
            giftSender = new UserActionMenu(roomId);
        }
        // Hands the menu this card, both profiles, the seat and host flags, and FloatWindowManager
        // mode readiness.
        giftSender.showActionMenu(UserDetailDialog.this, myProfile, otherProfile, isUserOnSeat, isImHost, FloatWindowManager.getInstance().isModeReady());
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside cancels the dialog, and the no-title feature is requested here because
        // requestFeature must come before content is added to the window.
        final Dialog d = new Dialog(getActivity(), R.style.user_detail_dialog_style);
        d.setCanceledOnTouchOutside(true);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A close by outside touch or back reaches this method instead of dismiss(), so resources
        // are released on that path too.
        super.onDismiss(dialog);
        releaseResources();
    }

    /**
     * Stops the SVGA frame animation, detaches the wish presenter and notifies the listener; in
     * the gift wrapper, that listener closes the whole wrapper.
     */
    public final void releaseResources() {
        if (giftSender != null) {
            giftSender.dismissPopup();
        }

        binding.chatSvgFrame.stopAnimation(true);
        profileHelper.detach();

        if (dismissListener != null) {
            dismissListener.onResult();
        }
    }

    public final void openChat(View v) {
        // Closes the card first, then opens a conversation built from both profiles in the hosting
        // activity.
        dismiss();
        ChatManager.getInstance().getConversationFactory().openConversation(getActivity(), ChatContact.create(myProfile, otherProfile));
    }

    public final void toggleFollow() {
        // Logs the tap with the current state before sending the request. A true online flag
        // counts as followed, so checkAccess runs and a true result flips it to false; otherwise
        // verifyAccess runs and a true result flips it to true. A null or false result leaves the
        // flag and the button unchanged.
        EventTracker.chatroomFollow(myProfile.id, otherProfile.gender, otherProfile.id, roomId, otherProfile.online);
        if (otherProfile.online) {
            GameManager.getInstance().checkAccess(otherProfile.id, "chatroom", (net, aBoolean) -> {
                if (aBoolean == null || !aBoolean) {
                    return;
                }
                otherProfile.online = false;
                updateFollowButton();
            });
        } else {
            GameManager.getInstance().verifyAccess(otherProfile.id, "chatroom", roomId, (net, ret) -> {
                if (ret == null || !ret) {
                    return;
                }
                otherProfile.online = true;
                updateFollowButton();
            });
        }
    }

    /**
     * Bound to the sent count: closes the card and opens MyGiftActivity with the extra argument 1.
     */
    public View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            EventTracker.clickChatroomContributedGift(roomId, otherProfile.id);
            MyGiftActivity.start(getContext(), otherProfile, 1);
        }
    };

    /**
     * Bound to the received count: closes the card and opens MyGiftActivity without the extra
     * argument.
     */
    public View.OnClickListener myGiftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            EventTracker.clickChatroomReceiveGift(roomId, otherProfile.id);
            MyGiftActivity.start(getContext(), otherProfile);
        }
    };

    public final void loadGiftStats() {
        // Registers a CoinAssetLoader for the target id; its onDataChanged callback fills both
        // count texts.
        GiftManager.getInstance().reportItem(new CoinAssetLoader(otherProfile.id) {
            @Override
            public void onDataChanged() {
                int colorGray = AppContextHolder.get().getResources().getColor(R.color.color_999999);
                String receivedCoin = formatCount(R.string.received_gift_format, loadReceivedCoin());
                SpannableStringBuilder builderR = new SpannableStringBuilder(receivedCoin);
                ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(colorGray);
                // Text up to and including the last space is greyed, so only the trailing number
                // keeps the view's own colour. For a text such as "Received 1200", lastIndexOf
                // gives 8 and the span covers 0 to 9. With no space, the span is empty.
                builderR.setSpan(grayColorSpan, 0, receivedCoin.lastIndexOf(" ") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tvReceivedCount.setText(builderR);

                String sendCoin = formatCount(R.string.contributed_format, loadSendCoin());
                SpannableStringBuilder builderS = new SpannableStringBuilder(sendCoin);
                builderS.setSpan(new ForegroundColorSpan(colorGray), 0, sendCoin.lastIndexOf(" ") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.tvSendCount.setText(builderS);
            }
        });
    }


    public final void checkFollowStatus() {
        // The first callback stores the pair as a local contact when the answer is true. The
        // second writes the follow state into otherProfile.online and redraws the button, ignoring
        // a null answer.
        followPresenter.loadFollowStatus(
                myProfile.id,
                otherProfile.id,
                (net, aBoolean) -> {
                    if (aBoolean == null || !aBoolean) {
                        return;
                    }
                    contactPresenter.saveContact(ChatContact.create(myProfile, otherProfile));
                }, (net, following) -> {
                    if (following == null) {
                        return;
                    }
                    otherProfile.online = following;
                    updateFollowButton();
                });
    }

    public final String formatCount(int res, long count) {
        // Negative counts are clamped to zero before formatting, so -3 is shown as 0.
        return AppContextHolder.get().getString(res, NumberFormatUtils.formatNumber(Math.max(0, count)));
    }

    /**
     * Returns the bound more button; binding is set in initWidgets, so calling this earlier
     * throws.
     */
    public View getActionButton() {
        return binding.btnActionMore;
    }
}
