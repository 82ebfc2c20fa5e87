/*
 * Lets the user pick up to three owned badges to wear from a three-column grid and hands the picks
 * to a save listener. The constructor seeds the selection from the badges already displayed and
 * marks each matching owned badge's grayscale flag, which the click handler also uses as its
 * checked state. Each item click flips that flag and adds or removes the badge in the shared
 * selectedBadges list; Save passes the list to the listener and then dismisses.
 */
package app.badge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.badge.choose.BadgeDialogChooseAdapter;
import app.ui.dialog2.BaseDialog3;
import com.brivotec.user.domain.Badge;
import com.share.max.R;

import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BadgeChooseDialog extends BaseDialog3 {

    public RecyclerView badgeList;
    public TextView saveButton;
    public BadgeDialogChooseAdapter adapter;
    public BadgeSaveListener listener;
    /**
     * The badges to wear, capped at three by the click handler, and passed unchanged to the
     * listener on save.
     */
    public List<Badge> selectedBadges;
    public List<Badge> ownedBadges;

    public BadgeChooseDialog(Context context, List<Badge> ownedBadges, List<Badge> displayBadges) {
        super(context, com.brivotec.chat.R.style.system_share_dialog_style);
        this.ownedBadges = ownedBadges;
        this.selectedBadges = new ArrayList<>();
        // Matches by id: for each displayed badge, every owned badge with the same id is marked,
        // and the displayed badge object (not the owned one) is added once per match.
        for (Badge displayBadge : displayBadges) {
            for (Badge ownedBadge : ownedBadges) {
                if (ownedBadge.id.equals(displayBadge.id)) {
                    ownedBadge.grayscale = true;
                    selectedBadges.add(displayBadge);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_badge_choose_dialog;
    }

    @Override
    public void initViews() {
        saveButton = findViewById(R.id.tv_save);
        // The listener is optional; the dialog dismisses on save either way.
        saveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSave(v, selectedBadges);
            }
            dismiss();
        });
        badgeList = findViewById(R.id.rv_list);
        badgeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new BadgeDialogChooseAdapter();
        badgeList.setAdapter(adapter);
        adapter.addAll2(ownedBadges);
        adapter.setOnItemClickListener(new ItemClickListener<Badge>() {
            @Override
            public void onClick(Badge data, int position) {
                // The current checked state comes from the bound view holder's checkbox, not from
                // the data argument, and the holder's badge is the one updated.
                BadgeDialogChooseAdapter.DialogViewHolder viewHolder = (BadgeDialogChooseAdapter.DialogViewHolder) badgeList.findViewHolderForAdapterPosition(position);
                boolean checked = !viewHolder.checkBox.isChecked();
                Badge badge = viewHolder.badge;
                if (checked) {
                    // Example: with two badges selected, a click is accepted; with three, a fourth
                    // click forces checked back to false and shows the limit toast, so this
                    // handler never grows the list past three.
                    if (selectedBadges.size() < 3) {
                        selectedBadges.add(badge);
                    } else {
                        checked = false;
                        ToastUtils.showShort(getContext(), R.string.badge_wear_up_limit_tips);
                    }
                } else {
                    selectedBadges.remove(badge);
                }
                // The flag is written after the limit check, so a refused click leaves the badge
                // unchecked; updateChecked then redraws the holder from the badge.
                badge.grayscale = checked;
                viewHolder.updateChecked(badge);
            }
        });
    }

    public void setListener(BadgeSaveListener listener) {
        this.listener = listener;
    }

    public interface BadgeSaveListener {
        void onSave(View view, List<Badge> badges);
    }
}
