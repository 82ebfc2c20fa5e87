/*
 * Hosts the room battle ranking screen. It sets a status bar colour, wires the back button and a
 * collapsing app bar, places RoomBattleRankFragment in the content container, and loads a large
 * background image with Glide. Views are looked up through _$_findCachedViewById, which keeps
 * findViewById results keyed by id so repeat lookups skip the view tree.
 */
package com.brivotec.chat.chatroom.battle.room.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.tab.appbar.AppBarStateListener;

import e.u.ui.statusbar.StatusBarUtils;

import java.util.HashMap;

@Route(path = "/room/pk/rank")
public final class RoomBattleRankActivity extends BaseAppCompatActivity {
    /**
     * Maps view ids to views found on this activity. It is created lazily on the first lookup, and
     * this class never clears it.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.layout_room_battle_rank;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.color_2E166A));
    }

    @Override
    public void initWidgets() {
        ((ImageView) _$_findCachedViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RoomBattleRankActivity.this.finish();
            }
        });
        ((AppBarLayout) _$_findCachedViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
                TextView textView;
                int i2;
                // The toolbar title is only shown while the app bar is collapsed
                if (state == AppBarStateListener.State.COLLAPSED) {
                    textView = (TextView) RoomBattleRankActivity.this._$_findCachedViewById(R.id.title_tv);
                    // 0 is View.VISIBLE and 8 is View.GONE, so the hidden title takes up no space.
                    i2 = 0;
                } else {
                    textView = (TextView) RoomBattleRankActivity.this._$_findCachedViewById(R.id.title_tv);
                    i2 = 8;
                }
                textView.setVisibility(i2);
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved, at the cost that the change may be missing after a restore.
        transaction.replace(R.id.content_layout, new RoomBattleRankFragment()).commitAllowingStateLoss();
        Glide.with(this).load(Integer.valueOf(R.drawable.img_exp_pk_big)).into((ImageView) _$_findCachedViewById(R.id.bg_iv));
    }

    /**
     * A cache hit counts only for a non-null view. A null from findViewById is stored too, but it
     * is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }
}
