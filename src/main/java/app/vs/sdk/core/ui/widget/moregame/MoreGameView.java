package app.vs.sdk.core.ui.widget.moregame;

import app.sdk.core.base.mvp.BaseCallback;

import com.cocos.vs.core.bean.RecommendGameListBean;

/**
 * The in-game overlay's more-game page, as its presenter reports to it.
 */
public interface MoreGameView extends BaseCallback {
    void showRecommendGames(RecommendGameListBean bean);

    void showEmptyMessage(String msg);
}
