/*
 * Adapts a Kotlin function that takes a View into an Android click listener. Each click passes the
 * clicked view through, and the Unit result is ignored.
 */
package app.chat.battle.listener;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionClickListener implements View.OnClickListener {

    public final Function1<? super View, Unit> callback;

    public FunctionClickListener(Function1<? super View, Unit> function1) {
        this.callback = function1;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
