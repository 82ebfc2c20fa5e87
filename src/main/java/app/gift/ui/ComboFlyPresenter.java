/*
 * Shows the combo banner for a sender and gift pair. A banner that is still live for the same pair
 * only replays the new count. A new banner is built in a 90dp strip that sits above the activity's
 * content. Another user's combo is dropped while the strip holds any view. The current user's
 * combo clears the strip and the map of live banners first. The layout fields and the views map
 * come from DefaultComboShower and are shared across calls.
 */
package app.gift.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.brivotec.gift.sdk.combo.view.ComboFlyView;
import com.brivotec.user.domain.User;

import app.gift.combo.ComboViewFactory;
import app.gift.combo.DefaultComboShower;
import app.gift.model.GiftInfo;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;

public class ComboFlyPresenter extends DefaultComboShower {

    @Override
    public void show(@NonNull Activity activity, ComboViewFactory factory, User sender,
                     GiftInfo gift, int comboCount, long uniqueComboId) {
        try {
            // Banners are keyed by sender id and gift id, so a repeat combo from the same pair
            // reuses its view instead of stacking a second one.
            ComboFlyView view = views.get(ComboFlyView.makeIdentifier(sender.id, gift.getId()));
            if (view != null) {
                view.playComboAnimation(comboCount, uniqueComboId);
                return;
            }

            // the current user's combo replaces whatever is shown; others wait for a free slot
            boolean isSelf = DefaultSession.getInstance().isCurrentUser(sender.id);
            // The strip counts as busy while it has any child. Before the first banner it is null,
            // so it is never busy then.
            boolean isContainerBusy = flyContainer != null && flyContainer.getChildCount() > 0;
            if (isContainerBusy && !isSelf) {
                return;
            }

            if (isSelf) {
                if (flyContainer != null) {
                    flyContainer.removeAllViews();
                }
                // The map is emptied together with the strip so that no entry keeps pointing at a
                // removed banner.
                views.clear();
            }

            // The layout is built once, on the first show that gets this far: a vertical
            // LinearLayout added to the content root, holding a FrameLayout strip 90dp high. Later
            // calls reuse both.
            if (container == null) {
                container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams algParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                contentView.addView(container, algParams);

                flyContainer = new FrameLayout(activity);
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(90));
                container.addView(flyContainer, wlp);
            }

            // With no factory, a plain ComboFlyView is used.
            view = factory == null ? new ComboFlyView(activity) : factory.createView(activity);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Offsets the banner 10dp from the strip's left and top edges.
            flp.setMargins(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), 0, 0);
            flyContainer.addView(view, flp);
            view.bindData(sender, gift);
            // When a banner removes itself, its map entry is dropped, so the next combo from that
            // pair builds a fresh view.
            view.setRemovedListener(identifier -> views.remove(identifier));

            // The view is registered before it animates, so a combo that arrives during the
            // slide-in finds and reuses it.
            views.put(view.getViewIdentifier(), view);
            view.slideIn();
            view.playComboAnimation(comboCount, uniqueComboId);

        } catch (Throwable t) {
            // Any failure while building or animating is only logged, and that combo is not shown.
            t.printStackTrace();
        }
    }

}
