/*
 * Strategy for placing and animating combo gift views over an activity: show displays or advances
 * a combo, and dismiss removes all shown views.
 */
package app.gift.combo;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.gift.model.GiftInfo;
import com.brivotec.user.domain.User;

public interface ComboShower {

    void show(@NonNull Activity activity, ComboViewFactory viewFactory, User sender, GiftInfo giftInfo, int count, long showDelay);

    void dismiss();
}
