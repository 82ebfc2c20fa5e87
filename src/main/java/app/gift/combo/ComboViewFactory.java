/*
 * Supplies the ComboFlyView that a shower adds for each new sender and gift pair.
 */
package app.gift.combo;

import android.content.Context;

import com.brivotec.gift.sdk.combo.view.ComboFlyView;

public interface ComboViewFactory {

    ComboFlyView createView(Context context);
}
