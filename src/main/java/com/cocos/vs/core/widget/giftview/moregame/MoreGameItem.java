/*
 * A single-game row view that inflates its own layout and, once bound to a game id, shows that
 * game's icon, name and description from GameInfoCache. Tapping its open button checks for a
 * network connection and for a rapid repeat click, then passes the id to a GameStartListener and
 * logs a click event with the id.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.util.image.ImageLoader2;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreGameItem extends RelativeLayout {
    public Context context;
    public RelativeLayout openButton;
    public TextView nameView;
    public TextView contentView;
    public ImageView iconView;
    public View rootView;

    public MoreGameItem(Context context) {
        super(context);
        initViews(context);
    }

    public MoreGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MoreGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this, so the child view fields are set before bindGame runs. The
     * layout is inflated with this view as its parent.
     */
    public final void initViews(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.vs_more_game_item, this);
        iconView = rootView.findViewById(R.id.iv_icon);
        nameView = rootView.findViewById(R.id.tv_name);
        contentView = rootView.findViewById(R.id.tv_content);
        openButton = rootView.findViewById(R.id.tv_open);
    }

    public void bindGame(int gameId,  GameStartListener listener, int position) {
        // Every shown value comes from the cached info for the id, so the cache must already hold
        // that game. The fragment drops games with no cached name before binding.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        ImageLoader2.loadImage(context, iconView, gameInfo.getGameImageUrl());
        nameView.setText(gameInfo.getGameName());
        contentView.setText(gameInfo.getGameDesc());
        // Each bind installs a fresh listener, so a recycled row starts the game it was last bound
        // to.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline shows a centered network error toast and starts nothing.
                if (!NetUtils.isNetWorkAvaliable()) {
                    ToastUtil.showCenterToast(R.string.vs_network_error);
                    return;
                }

                // Taps that DeviceUtils.isRapidClick reports are dropped without starting a game
                // or logging.
                if (DeviceUtils.isRapidClick()) {
                    return;
                }

                listener.startGame(gameId);
                Map<String, String> props = new HashMap<>();
                props.put("gameId", String.valueOf(gameId));
                JSONObject eventValue = JsonParser.mapToJson(props);
                FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_window_recommend_game_click", eventValue);
            }
        });
    }




    /**
     * Callback that receives the id of the game the user chose to start. The fragment passes one
     * instance to the banner and to every row.
     */
    public interface GameStartListener {
        public void startGame(int gameId);
    }
}
