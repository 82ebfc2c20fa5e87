/*
 * Bottom dialog with two tabs, room games and other games, each a GameListFragment built from its
 * own list in the arguments. createFragments records the longer list's size and configureWindow
 * uses it for the window height, so the height only accounts for the games if createFragments has
 * run first. When enableGuide is called before the views exist, initViews inflates a guide that
 * fades in and then dismisses the dialog after five seconds.
 */
package com.brivotec.chat.chatroom.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.BaseChatRoomDialog;
import com.brivotec.domain.ChatRoomGame;

import app.chat.analytics.EventTracker;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;

public class TwoKindsOfGameDialog extends BaseChatRoomDialog {

    /**
     * Stays zero until createFragments sees both lists, and zero sizes the window for a single
     * row.
     */
    public int maxGameCount;
    public boolean guideShown = false;
    /**
     * Main-thread handler that holds the delayed auto-dismiss; onDismiss clears it.
     */
    public Handler handler2 = new Handler(Looper.getMainLooper());
    public Runnable dismissRunnable = this::dismissAllowingStateLoss;

    public static TwoKindsOfGameDialog newInstance(ArrayList<ChatRoomGame> roomGames, ArrayList<ChatRoomGame> webGames) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("room_games", roomGames);
        bundle.putParcelableArrayList("web_games", webGames);
        TwoKindsOfGameDialog dialog = new TwoKindsOfGameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_kinds_of_game;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (this.guideShown) {
            this.showBackToChatGuide(view);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops a pending auto-dismiss so it cannot fire after the dialog is already gone.
        this.handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawable(null);
            window.setWindowAnimations(0);
            window.setDimAmount(0);

            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = DisplayUtils.screenWidth();
            int columnCount = 4;
            // Same sizing as the one-list dialog but taken from the longer list: 5 games give
            // ceil(1.25) = 2 rows, so 20 + 2 × 68 + 54 = 210dp.
            int rowCount = (int) Math.max(Math.ceil(this.maxGameCount * 1.0F / columnCount), 1.0);
            attrs.height = DisplayUtils.dp(20) + rowCount * DisplayUtils.dp(68) + DisplayUtils.dp(54);
            window.setAttributes(attrs);
        }
    }

    @Override
    public Fragment[] createFragments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            // Missing arguments give null lists, which GameListFragment shows as empty pages.
            bundle = new Bundle();
        }
        ArrayList<ChatRoomGame> roomGames = bundle.getParcelableArrayList("room_games");
        ArrayList<ChatRoomGame> webGames = bundle.getParcelableArrayList("web_games");
        GameListFragment roomGame = GameListFragment.newInstance(roomGames);
        GameListFragment webGame = GameListFragment.newInstance(webGames);
        // maxGameCount changes only when both lists exist; if either is missing it keeps its
        // previous value.
        if (roomGames != null && webGames != null) {
            this.maxGameCount = Math.max(roomGames.size(), webGames.size());
        }
        return new Fragment[]{roomGame, webGame};
    }

    @Override
    public String[] createTitles() {
        Context c = AppContextHolder.getAppContext();
        return new String[]{c.getString(R.string.room_games), c.getString(R.string.other_games)};
    }

    @Override
    public int[] getTabTextColors() {
        // -1 as an ARGB int is opaque white, used for both tabs.
        return new int[]{-1, -1};
    }

    @Override
    public void setupTabs() {
        super.setupTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the room-games tab; any other position is reported as other_games.
                EventTracker.roomModelDialogClickTab(tab.getPosition() == 0 ? "room_games" : "other_games");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void enableGuide() {
        this.guideShown = true;
    }

    public final void showBackToChatGuide(View contentView) {
        int padding = DisplayUtils.dp(15);
        ViewStub viewStub = contentView.findViewById(R.id.vs_back_to_chat_guide);
        // Centres the 66dp guide over the first of four equal columns inside the 15dp side
        // padding. At density 3 on a 1080px screen: (1080 - 90) / 4 = 247, minus 198 is 49, halved
        // to 24, plus 45 gives 69px. Math.max keeps at least the padding when a column is narrower
        // than 66dp.
        int marginStart = padding + (((DisplayUtils.screenWidth() - padding * 2) / 4 - DisplayUtils.dp(66)) / 2);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewStub.getLayoutParams();
        lp.setMarginStart(Math.max(padding, marginStart));
        viewStub.setLayoutParams(lp);
        // A ViewStub can be inflated only once, so this depends on initViews calling it a single
        // time per view.
        View inflated = viewStub.inflate();
        inflated.setAlpha(0.5f);
        // Fades from half to full opacity over 600ms; the end listener then schedules
        // dismissRunnable on handler2 five seconds later.
        inflated.animate().alpha(1)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) { // 等自动退出
                        handler2.postDelayed(dismissRunnable, 5000L);
                    }
                }).start();
    }
}
