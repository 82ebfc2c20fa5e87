/*
 * Shows a list of recommended games in a panel with a quit button and a close button. The games
 * come from the bean passed at construction, or, when that bean has no list, the presenter is
 * asked to load them by category. showRecommendGames is also exposed to the presenter through
 * MoreGameView. It drops games whose cached info has no name and then picks a layout. With at
 * least 11 games it shows a blurred banner for the first game above a horizontal strip of two-icon
 * rows; otherwise it shows a vertical list of single-game rows. Both adapters read the shared
 * recommendGames field and pass the shared gameStartListener to their item views.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.image.ImageLoader2;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.widget.bamUI.BamTextView;
import com.cocos.vs.core.widget.giftview.GameCoreView;
import com.cocos.vs.interfacefactory.FactoryManage;

import app.vs.sdk.core.ui.widget.moregame.MoreGamePresenter;
import app.vs.sdk.core.ui.widget.moregame.MoreGameView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreGameFragment extends BaseMVPFragment<MoreGamePresenter> implements MoreGameView {

    public RecyclerView recyclerView;
    public ImageView bannerImage;
    public TextView emptyView;
    /**
     * The games currently shown. showRecommendGames filters this list in place, and both adapters
     * read it for counts and positions, so it must hold a non-null list before either adapter is
     * attached.
     */
    public RecommendGameListBean recommendGames;
    /**
     * Used only when no usable game list was supplied, as the argument to presenter.loadGames.
     */
    public int category;
    /**
     * When true, the vertical single-game list is used even with 11 or more games.
     */
    public boolean hideBanner;
    public MoreGameItem.GameStartListener gameStartListener;
    /**
     * Row groups for the banner layout, built from the filtered list. NewMoreGameItem reads each
     * row at indexes 0 and 1.
     */
    public List<List<RecommendGameListBean.RecommendGameBean>> gameRows;
    public BamTextView negativeButton;
    public BamTextView positiveButton;
    /**
     * Receives the quit and close button clicks. It may be null, in which case the buttons do
     * nothing.
     */
    public GameCoreView.GameViewClickListener dialogListener;

    public static MoreGameFragment newInstance(int category, MoreGameItem.GameStartListener gameStartListener, RecommendGameListBean recommendGames, boolean hideBanner, GameCoreView.GameViewClickListener dialogListener) {
        return new MoreGameFragment(category, gameStartListener, recommendGames, hideBanner, dialogListener);
    }

    /**
     * Android uses this constructor when it recreates a fragment. All fields then keep their
     * defaults (category 0, null listeners, no game list), so init falls back to loading category
     * 0.
     */
    public MoreGameFragment(){

    }

    public MoreGameFragment(int category, MoreGameItem.GameStartListener gameStartListener, RecommendGameListBean recommendGames, boolean hideBanner, GameCoreView.GameViewClickListener dialogListener) {
        this.category = category;
        this.gameStartListener = gameStartListener;
        this.hideBanner = hideBanner;
        this.dialogListener = dialogListener;
        // A null argument leaves the field null, which makes init ask the presenter for games
        // instead.
        if (recommendGames != null){
            this.recommendGames = recommendGames;
        }
    }

    @Override
    public int provideViewLayoutId() {
        return R.layout.vs_new_more_game_fragment;
    }


    @Override
    public void bindView() {
        // Looks up the child views in the fragment's inflated layout. The other methods use these
        // fields without null checks, except for bannerImage in one condition.
        bannerImage = view.findViewById(R.id.iv_banner);
        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.tv_not_more_game);
        negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton = view.findViewById(R.id.positiveButton);
    }

    @Override
    public MoreGamePresenter getPresenter() {
        // Each call builds a new presenter bound to the hosting activity, with this fragment as
        // its view.
        return new MoreGamePresenter(getActivity(), this);
    }

    @Override
    public void init() {
        // The list is vertical by default. Only the banner layout in showRecommendGames swaps in a
        // horizontal manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A supplied list is shown at once without a load. A missing bean, or a bean with a null
        // list, triggers presenter.loadGames(category).
        if (recommendGames != null && recommendGames.getGameList() != null) {
            showRecommendGames(recommendGames);
        } else {
            presenter.loadGames(category);
        }

        // The negative button reports a quit request and the positive button a close request, each
        // only when a dialogListener exists.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener != null) {
                    dialogListener.quitGameClick();
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener != null) {
                    dialogListener.closeViewClick();
                }
            }
        });

    }

    @Override
    public void showRecommendGames(RecommendGameListBean bean) {
        // 删除数据未加载完成游戏
        recommendGames = bean;
        if (recommendGames != null && recommendGames.getGameList() != null) {
            // Entries are removed from the list returned by getGameList, and i steps back after
            // each removal so the element that slides into slot i is also checked. For example,
            // with [A, B(no name), C], B is removed at i=1, i drops to 0, the loop raises it to 1,
            // and C is checked.
            for (int i = 0; i < recommendGames.getGameList().size(); i++) {
                RecommendGameListBean.RecommendGameBean recommendGameBean = recommendGames.getGameList().get(i);
                if (TextUtils.isEmpty(GameInfoCache.getInstance().getGameInfo(recommendGameBean.getGameId()).getGameName())) {
                    recommendGames.getGameList().remove(i);
                    i--;
                }
            }
            // The banner layout needs at least 11 remaining games, a banner view, and hideBanner
            // false. For example, 10 games left after filtering fall through to the vertical list
            // even when a banner is allowed.
            if (recommendGames.getGameList().size() > 0 && recommendGames.getGameList().size() >= 11
                && bannerImage != null && !hideBanner) {
                bannerImage.setVisibility(View.VISIBLE);
                // The banner shows a blurred copy of the first game's icon, and clicking the
                // banner starts that same game.
                ImageLoader2.loadBlurredImage(getContext(), bannerImage, GameInfoCache.getInstance().getGameInfo(recommendGames.getGameList().get(0).getGameId()).getIconItem1());
                NewGameRowAdapter adapter = new NewGameRowAdapter();
                // Replaces the vertical manager set in init so that rows scroll sideways.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // gameRows must be filled before the adapter binds any row, because
                // onBindViewHolder reads it by index.
                gameRows = RecommendGameListBean.getMoreGameBean(recommendGames.getGameList());
                recyclerView.setAdapter(adapter);

                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This click has no network or rapid-click check and calls
                        // gameStartListener directly, so it needs a non-null listener.
                        gameStartListener.startGame(recommendGames.getGameList().get(0).getGameId());
                        Map<String, String> props = new HashMap<>();
                        props.put("gameId", String.valueOf(recommendGames.getGameList().get(0).getGameId()));
                        JSONObject eventValue = JsonParser.mapToJson(props);
                        // Logs the same click event name the item views use, with the game id as a
                        // string property.
                        FactoryManage.getInstance().getStatisticsFactory().onCustom("cocos_window_recommend_game_click", eventValue);
                    }
                });
            } else {
                // Reached with 1 to 10 games, or with 11 or more when hideBanner is true or there
                // is no banner view. The layout manager stays the vertical one from init.
                if (recommendGames.getGameList().size() > 0) {
                    bannerImage.setVisibility(View.GONE);
                    MoreGameAdapter adapter = new MoreGameAdapter();
                    recyclerView.setAdapter(adapter);

                    try {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Sets margins of 10dp on the left and right and 70dp at the bottom,
                        // replacing the RecyclerView's existing params. Any failure here is
                        // ignored, and the adapter is already attached.
                        layoutParams.setMargins(DisplayUtils.dp2px(getActivity(), 10.0F), 0, DisplayUtils.dp2px(getActivity(), 10.0F), DisplayUtils.dp2px(getActivity(), 70.0F));
                        recyclerView.setLayoutParams(layoutParams);
                    }catch (Exception e){
                    }
                } else {
                    // Every game was filtered out, so only the empty message is shown.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Reached when the bean or its list is null.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyMessage(String msg) {
        // The text is replaced only for a non-empty message; otherwise the layout's default text
        // stays.
        emptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            emptyView.setText(msg);
        }
    }


    /**
     * Creates one MoreGameItem per game in recommendGames, in list order. The count is read from
     * the live list on every call.
     */
    public class MoreGameAdapter extends RecyclerView.Adapter<MoreGameAdapter.MoreGameHolder> {

        @NonNull
        @Override
        public MoreGameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            MoreGameItem item = new MoreGameItem(getContext());
            MoreGameHolder holder = new MoreGameHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull MoreGameHolder holder, int position) {
            try{
                // A bind failure is only logged. The holder's view keeps whatever it showed
                // before, which for a recycled view is an earlier game.
                RecommendGameListBean.RecommendGameBean bean = recommendGames.getGameList().get(position);
                ((MoreGameItem)holder.itemView).bindGame(bean.getGameId(), gameStartListener, position);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return recommendGames.getGameList().size();
        }

        public class MoreGameHolder extends RecyclerView.ViewHolder {
            public MoreGameHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Creates one NewMoreGameItem per row of gameRows, and each row shows two games.
     */
    public class NewGameRowAdapter extends RecyclerView.Adapter<NewGameRowAdapter.NewGameRowHolder> {

        @NonNull
        @Override
        public NewGameRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            NewMoreGameItem item = new NewMoreGameItem(getContext());
            NewGameRowHolder holder = new NewGameRowHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NewGameRowHolder newGameRowHolder, int i) {
            try{
                // If gameRows has fewer entries than getItemCount reports, the index error is
                // caught and logged, and that row stays unbound.
                List<RecommendGameListBean.RecommendGameBean> item = gameRows.get(i);
                ((NewMoreGameItem)newGameRowHolder.itemView).bindGames(item, gameStartListener);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the game list, not from gameRows: the games after the first,
            // divided by two with integer division. For example, 11 games give (11-1)/2 = 5 rows,
            // and 12 games also give 5.
            return (recommendGames.getGameList().size() - 1) / 2;
        }

        public class NewGameRowHolder extends RecyclerView.ViewHolder {


            public NewGameRowHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }
}
