/*
 * Default shower that overlays combo animations on the activity's content root, with one
 * ComboFlyView per sender and gift pair. show first looks up the pair in a map; if a view already
 * exists, it only replays that view's combo animation with the new count. Otherwise it builds the
 * overlay containers on first use, creates and places a view, registers it and slides it in. Each
 * view removes its own map entry through its removed listener. dismiss tears down the overlay and
 * empties the map, so the next show rebuilds everything.
 */
package app.gift.combo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.gift.model.GiftInfo;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;
import com.brivotec.gift.sdk.combo.view.ComboFlyView;
import com.brivotec.user.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DefaultComboShower implements ComboShower {

    /**
     * Vertical overlay added to android.R.id.content. It is null until the first show and becomes
     * null again after dismiss.
     */
    public LinearLayout container;

    /**
     * Fixed 90dp slot at the top of the container that holds the current user's own combo views.
     */
    public FrameLayout flyContainer;

    /**
     * Keyed by ComboFlyView.makeIdentifier of the sender id and the gift id.
     */
    public Map<String, ComboFlyView> views = new HashMap<>();

    @Override
    public void show(@NonNull Activity activity, ComboViewFactory viewFactory, User sender, GiftInfo giftInfo, int count, long showDelay) {
        try {
            // Repeated sends of the same gift by the same sender reuse the existing view, so the
            // combo keeps counting in place instead of stacking a new view.
            String viewId = ComboFlyView.makeIdentifier(sender.id, giftInfo.getId());
            ComboFlyView view = views.get(viewId);
            if (view != null) {
                view.playComboAnimation(count, showDelay);
                return;
            }
            // The overlay is built once per activity attachment and kept until dismiss clears it.
            if (container == null) {
                container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, layoutParams);
                flyContainer = new FrameLayout(activity);
                LinearLayout.LayoutParams flyLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(90.0f));
                container.addView(flyContainer, flyLP);

            }
            if (viewFactory == null) {
                view = new ComboFlyView(activity);
            } else {
                view = viewFactory.createView(activity);
            }
            // The current user's own combo goes into the fixed top slot. Other senders' views are
            // appended below it in the vertical container, in the order they arrive.
            if (DefaultSession.getInstance().isCurrentUser(sender.id)) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtils.dpToPx(10.0f), DisplayUtils.dpToPx(10.0f), 0, 0);
                flyContainer.addView(view, layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtils.dpToPx(10.0f), DisplayUtils.dpToPx(10.0f), 0, 0);
                container.addView(view, layoutParams);

            }
            view.bindData(sender, giftInfo);
            // Drops the map entry when the view removes itself, so a later send from the same pair
            // creates a fresh view.
            view.setRemovedListener(viewIdentifier -> {
                ComboFlyView flyView = views.remove(viewIdentifier);
            });
            // Stored under the view's own identifier, which is the key the removed listener hands
            // back.
            views.put(view.getViewIdentifier(), view);
            view.slideIn();
            view.playComboAnimation(count, showDelay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (container != null) {
            container.removeAllViews();
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
        views.clear();
        // Clearing both fields makes the next show rebuild the overlay on whichever activity it is
        // given.
        flyContainer = null;
        container = null;
    }
}
