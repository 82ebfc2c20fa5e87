/*
 * A two-game row for the horizontal banner layout. It inflates a layout with two icons and, when
 * bound, loads each game's image from GameInfoCache. The left icon and the right icon's container
 * each start their own game through the shared GameStartListener, after the same network and
 * rapid-click checks as MoreGameItem. Each tap also logs the same click event.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;
import app.util.image.ImageLoader2;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacefactory.FactoryManage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewMoreGameItem extends RelativeLayout {

    public ImageView leftIcon;
    public ImageView rightIcon;
    public View rootView;
    public Context context;
    public RelativeLayout rightContainer;

    public NewMoreGameItem(Context context) {
        super(context);
        initViews(context);
    }

    public NewMoreGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewMoreGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor, so the icon and container fields exist before bindGames is
     * called.
     */
    public final void initViews(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.vs_new_more_game_item, this);
        leftIcon = rootView.findViewById(R.id.iv_icon);
        rightIcon = rootView.findViewById(R.id.iv_icon_two);
        rightContainer = rootView.findViewById(R.id.rl_icon_two);
    }

    public void bindGames(List<RecommendGameListBean.RecommendGameBean> games, MoreGameItem.GameStartListener listener) {
        // games must hold at least two entries: index 0 fills the left icon and index 1 the right.
        // A shorter list throws here, and the fragment's row adapter catches and logs the error.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(games.get(0).getGameId());
        GameListBean.GameInfo gameInfo2 = GameInfoCache.getInstance().getGameInfo(games.get(1).getGameId());
        ImageLoader2.loadImage(context, leftIcon, gameInfo.getGameImageUrl());
        ImageLoader2.loadImage(context, rightIcon, gameInfo2.getGameImageUrl());
        // Both listeners capture the list passed to this bind, so rebinding a recycled row points
        // them at the new pair.
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline shows the network error toast and starts nothing.
                if (!NetUtils.isNetWorkAvaliable()) {
                    ToastUtil.showCenterToast(R.string.vs_network_error);
                    return;
                }

                if (DeviceUtils.isRapidClick()) {
                    return;
                }

                // Starts the left-hand game and logs its id under the same event name the other
                // views use.
                listener.startGame(games.get(0).getGameId());
                Map<String, String> props = new HashMap<>();
                props.put("gameId", String.valueOf(games.get(0).getGameId()));
                JSONObject eventValue = JsonParser.mapToJson(props);
                FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_window_recommend_game_click", eventValue);
            }
        });

        // Taps for the second game are taken on the whole right container, not only on its icon.
        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetWorkAvaliable()) {
                    ToastUtil.showCenterToast(R.string.vs_network_error);
                    return;
                }

                if (DeviceUtils.isRapidClick()) {
                    return;
                }

                // Same steps as the left icon, but for the game at index 1.
                listener.startGame(games.get(1).getGameId());
                Map<String, String> props = new HashMap<>();
                props.put("gameId", String.valueOf(games.get(1).getGameId()));
                JSONObject eventValue = JsonParser.mapToJson(props);
                FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_window_recommend_game_click", eventValue);
            }
        });
    }
}
