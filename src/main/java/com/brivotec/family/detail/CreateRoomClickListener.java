/*
 * Routes to the room creation screen on click. The listener is stateless and shared through the
 * static instance a.
 */
package com.brivotec.family.detail;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class CreateRoomClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        ARouter.getInstance().build("/room/create").navigation();
    }

    public static final CreateRoomClickListener a = new CreateRoomClickListener();
}
