/*
 * Fills one family member row from a user: level, avatar, rank number, name with gender icon, VIP
 * badge, experience, role icon and a more-action button. The adapter supplies the viewer's role
 * and item count at creation; attachItem uses the role to show or hide the action button and the
 * count to pad the final row.
 */
package family.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.holder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.family.R;
import com.syvano.TGUser;

import app.core2.TGUserExtKt;
import app.core.ui.DisplayUtils;
import app.userconfig.UserSession;

import app.family.binding.UserInfoBinding;
import family.util.FamilyTextUtils;

import java.util.Arrays;
import java.util.Locale;

import user.level.UserLevelUtils;

public class FamilyMemberViewHolder extends BaseViewHolder<TGUser> {
    public int role = 1;
    /**
     * Item count captured when the adapter created this holder; -1 until set, and any value of 0
     * or less skips margin handling.
     */
    public int itemCount = -1;
    public final UserInfoBinding binding;

    public FamilyMemberViewHolder(View view) {
        super(view);
        UserInfoBinding bind = UserInfoBinding.bind(view);
        this.binding = bind;
    }

    /**
     * Gives the last row a 100dp bottom margin and every other row 0, so recycled holders drop a
     * stale margin. With itemCount 5, position 4 gets 100dp and positions 0 to 3 get 0.
     */
    public final void updateBottomMargin(int currpos) {
        // 最后一项增加底部间距
        if (this.itemCount <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) layoutParams).bottomMargin = (currpos == this.itemCount - 1) ? DisplayUtils.dpToPx(100.0f) : 0;
            this.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void attachItem(TGUser obj, int index) {
        super.attachItem(obj, index);
        if (obj != null) {
            UserInfoBinding binding2 = this.binding;

            TextView tvUserLevel = binding2.levelView;
            tvUserLevel.setText("LV." + obj.level);
            binding2.levelView.setBackgroundResource(UserLevelUtils.getLevelIconRes(obj.level));
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(obj.email).placeholder(UserSession.getProfile().getGenderIcon())).error(UserSession.getProfile().getGenderIcon())).into(binding2.avatar);
            TextView tvUserNo = binding2.noView;
            // The rank is 1-based: index 0 displays 1.
            tvUserNo.setText(String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(index + 1)}, 1)));
            TextView tvUserName = binding2.nameView;
            tvUserName.setText(obj.nickname);
            int drawableId = obj.isGirl() ? R.drawable.icon_gender_fe_small : R.drawable.icon_gender_ml_small;
            binding2.nameView.setDrawableRight(drawableId);

            // An empty or null badge URL hides the badge, so a recycled row keeps no earlier
            // image.
            String badgeUrl = obj.getVipInfo().badgeUrl;
            if (TextUtils.isEmpty(badgeUrl)) {
                ImageView imageView = binding2.badge;
                imageView.setVisibility(View.GONE);
            } else {
                ImageView imageView2 = binding2.badge;
                imageView2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(badgeUrl).into(binding2.badge);
            }
            // 输出经验值
            TextView tvUserExp = binding2.expView;
            tvUserExp.setText(FamilyTextUtils.INSTANCE.formatCount(TGUserExtKt.getFamilyExp(obj)));

            ImageView ivUserRole = binding2.role;
            // Hidden first, then shown only for captain (8), co-captain (4), admin (2) or host
            // (-10), checked in that order.
            ivUserRole.setVisibility(View.GONE);
            if (FamilyTextUtils.INSTANCE.isCaptain(TGUserExtKt.getFamilyRole(obj))) {
                ImageView ivUserRole2 = binding2.role;
                ivUserRole2.setVisibility(View.VISIBLE);
                binding2.role.setImageResource(R.drawable.family_ic_role_captain);
            } else if (FamilyTextUtils.INSTANCE.isCoCaptain(TGUserExtKt.getFamilyRole(obj))) {
                ImageView ivUserRole3 = binding2.role;
                ivUserRole3.setVisibility(View.VISIBLE);
                binding2.role.setImageResource(R.drawable.family_ic_role_cocaptain);
            } else if (FamilyTextUtils.INSTANCE.isAdmin(TGUserExtKt.getFamilyRole(obj))) {
                ImageView ivUserRole4 = binding2.role;
                ivUserRole4.setVisibility(View.VISIBLE);
                binding2.role.setImageResource(R.drawable.family_ic_role_admin_blue);
            } else if (FamilyTextUtils.INSTANCE.isHost(TGUserExtKt.getFamilyRole(obj))) {
                ImageView ivUserRole5 = binding2.role;
                ivUserRole5.setVisibility(View.VISIBLE);
                binding2.role.setImageResource(R.drawable.ic_room_host);
            }
            // Must follow the role icon's visibility update, since the name anchors to whichever
            // icon is visible.
            adjustNameLayout(binding2);

            // A viewer who is captain (8) acting on an admin (2) passes, since 8 > 2; an admin
            // acting on a co-captain (4) fails. Members with role 0 or below, such as host -10,
            // are compared against 1 instead.
            boolean hasPerm = (TGUserExtKt.getFamilyRole(obj) > 0 ? this.role > TGUserExtKt.getFamilyRole(obj) : this.role > 1); // 是否有对选中的成员进行操作的权限

            // 是自己或没有权限时隐藏
            ImageView btnMoreAction = binding2.btnMoreAction;
            btnMoreAction.setVisibility((UserSession.getProfile().isSelf(obj.id) || !hasPerm) ? View.GONE : View.VISIBLE);
            binding2.btnMoreAction.setOnClickListener(new FamilyMemberMoreListener(obj, this, index, obj));
            updateBottomMargin(index);
        }
    }

    public final void setRole(int role) {
        this.role = role;
    }

    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Visibility is compared with 0, which is View.VISIBLE. A visible role icon anchors the name
     * after iv_user_role; otherwise it anchors after iv_user_badge.
     */
    public final void adjustNameLayout(UserInfoBinding binding) {
        ViewGroup.LayoutParams layoutParams2 = binding.nameLayout.getLayoutParams();
        int i = 0;
        if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
            ImageView ivUserRole = binding.role;
            if (ivUserRole.getVisibility() == i) {
                i = R.id.iv_user_role;
            } else {
                i = R.id.iv_user_badge;
            }
            ((ConstraintLayout.LayoutParams) layoutParams2).startToEnd = i;
        }
    }
}
