/*
 * Binds one pending family join request into a row: level badge, avatar, number, name, gender and
 * request time. The agree and refuse buttons post a MemberClickEvent carrying the user on the
 * default EventBus, with a different code per button, so a subscriber elsewhere acts on it.
 */
package family.adapter;

import android.view.View;

import app.userconfig.UserSession;
import app.core2.TGUserExtKt;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;
import user.level.UserLevelUtils;

import com.brivotec.family.R;
import com.syvano.TGUser;

import app.family.binding.RequestItemBinding;
import family.model.MemberClickEvent;

import java.util.Locale;

public final class RequestViewHolder extends BaseViewHolder<TGUser> {

    public final RequestItemBinding binding;
    /**
     * Computed once per holder: screen width less 280 dp; e.g. a 1080-pixel screen where 280 dp is
     * 840 pixels caps names at 240 pixels.
     */
    public final int nameMaxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(280);

    public RequestViewHolder(View itemView) {
        super(itemView);
        binding = RequestItemBinding.bind(itemView);
    }

    @Override
    public void attachItem(TGUser user, int position) {
        // A null user leaves the row as last bound, including its old click listeners.
        if (null == user) {
            return;
        }

        binding.levelView.setText("LV." + user.level);
        binding.levelView.setBackgroundResource(UserLevelUtils.getLevelIconRes(user.level));
        // The avatar URL is read from the user's email field; the session profile's gender icon
        // fills in while loading and on failure.
        Glide.with(getContext()).load(user.email).placeholder(UserSession.getProfile().getGenderIcon()).error(UserSession.getProfile().getGenderIcon()).into(binding.avatar);
        // Numbering starts at 1, so position 0 shows "1"; Locale.US keeps ASCII digits.
        binding.noView.setText(String.format(Locale.US, "%d", position + 1));
        binding.nameView.setText(user.nickname);
        binding.requestTime.setText(TGUserExtKt.getAppliedAt(user));
        binding.gender.setImageResource(user.isGirl() ? R.drawable.icon_gender_fe_small : R.drawable.icon_gender_ml_small);
        binding.nameView.setMaxWidth(nameMaxWidth);
        // Listeners are set again on each bind so a recycled row posts the user it now shows;
        // agree sends code 1 and refuse code 2.
        binding.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                de.greenrobot.event.EventBus.getDefault().post(new MemberClickEvent(1, user));
            }
        });

        binding.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                de.greenrobot.event.EventBus.getDefault().post(new MemberClickEvent(2, user));
            }
        });
    }
}
