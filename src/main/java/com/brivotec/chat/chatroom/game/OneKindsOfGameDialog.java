/*
 * Bottom panel dialog that pages one list of games through GameListFragment and sizes its window
 * height to fit the number of rows.
 */
package com.brivotec.chat.chatroom.game;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.panel.PanelPageFragment;
import com.brivotec.chat.chatroom.panel.ViewPagerPanelDialog;
import com.brivotec.domain.ChatRoomGame;

import app.chatroom.panel.PanelPagerAdapter;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OneKindsOfGameDialog extends ViewPagerPanelDialog {

    public List<ChatRoomGame> games = new ArrayList<>();

    public static OneKindsOfGameDialog newInstance(List<ChatRoomGame> games) {
        OneKindsOfGameDialog dialog = new OneKindsOfGameDialog();
        // A null or empty list leaves games empty, which still gives a one-row window.
        if (CollectionUtils.isNotEmpty(games)) {
            dialog.games.addAll(games);
        }
        return dialog;
    }

    @Override
    public int getContentLayout() {
        return R.layout.chat_dialog_choose_game;
    }

    @Override
    public PanelPagerAdapter createPagerAdapter(FragmentManager fm) {
        // The double cast lets GameListFragment.class pass as Class<PanelPageFragment>, since the
        // generic types do not match directly.
        return new PanelPagerAdapter<>(fm, (Class<PanelPageFragment>) (Class) GameListFragment.class, this.games);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // No background, window animation or dim, so the dialog's own layout supplies the
            // look.
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(0);
            window.setDimAmount(0);

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = DisplayUtils.screenWidth();
            int columnCount = 4;
            // Four games per row, at least one row: 9 games give ceil(2.25) = 3 rows and a height
            // of 54 + 20 + 3 × 68 = 278dp.
            int rowCount = (int) Math.max(Math.ceil(games.size() * 1.0F / columnCount), 1.0);
            attrs.height = DisplayUtils.dp(54) + DisplayUtils.dp(20) + rowCount * DisplayUtils.dp(68);
            window.setAttributes(attrs);
        }
    }
}
