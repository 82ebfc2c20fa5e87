/*
 * Builds the in-game more-games panel. initViews inflates the layout and finds its child views,
 * setup fills in the user header and the click handlers, and refresh or loadRecommendGames
 * rebuilds the single-page ViewPager through setContent. setContent removes any fragments already
 * added, creates a new MoreGameFragment and hands the shared fragments list to
 * GameFragmentPagerAdapter. That adapter adds each fragment to the FragmentManager without a
 * container and attaches its view to the pager itself. Call setup before refresh, because
 * setContent reads fragmentManager, gameId and the start listener. Call setIGiftViewClick and
 * setOrientAtion before refresh too, since their values are copied into the fragment when it is
 * created.
 */
package com.cocos.vs.core.widget.giftview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DeviceUtils;
import app.util.GameDataStore;
import app.util.image.ImageLoader2;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecommendGameList;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameFragment;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多游戏面板。
 */
public class GameCoreView extends RelativeLayout {

  public Context             viewContext;
  /**
   * This is the same object as this view, because inflate attaches the layout to this and returns
   * the root.
   */
  public View                rootView;
  public RelativeLayout      bgLayout;
  public ImageView           headImage;
  public TextView            idText, nameText, copyIdText;
  public View                indicatorView;
  public RelativeLayout      dialogLayout, titleLayout;
  public GameViewClickListener viewClickListener;
  public GiftStateListener   stateListener;  // 更新礼包状态监听
  public GiftMaxIdCallback   maxIdCallback;  // 用于在游戏中设置游戏中已领取最新的礼包id
  public ViewPager           viewPager;
  /**
   * The pager adapter reads this same list instance, so setContent clears and refills it in place
   * rather than replacing it.
   */
  public List<BaseMVPFragment> fragments = new ArrayList<>();
  public MoreGameFragment    moreGameFragment;
  public FragmentManager     fragmentManager;
  /**
   * currentSelectId stays -1 until setContent loads the largest gift id stored for gameId.
   * currentPage is set only by setContent and the indicator click, never by swipes.
   */
  public int                 currentPage, currentSelectId = -1, gameId;
  public MoreGameItem.GameStartListener moreGameItemListener;
  /**
   * This is read only when the fragment is built in setContent, so changing it later does not
   * affect a panel already shown.
   */
  public boolean             landscape = false;  // 是否横屏

  public GameCoreView(Context context) {
    super(context);
    initViews(context);
  }

  public GameCoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public GameCoreView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  // 设置内容
  private void setContent(RecommendGameListBean moreGameList) {
    // The new fragment is created before the old ones are removed, and gameId, both listeners and
    // landscape are copied into it here.
    moreGameFragment = MoreGameFragment.newInstance(gameId, moreGameItemListener, moreGameList, landscape, viewClickListener);
    // Old fragments are removed from the FragmentManager first, so repeated refreshes do not keep
    // adding fragments to it. commitAllowingStateLoss lets this run even after the host has saved
    // its state.
    if (fragmentManager != null && !fragments.isEmpty()) {
      FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
      for (BaseMVPFragment oldFragment : fragments) {
        if (oldFragment.isAdded()) {
          removeTransaction.remove(oldFragment);
        }
      }
      removeTransaction.commitAllowingStateLoss();
    }
    fragments.clear();
    fragments.add(moreGameFragment);
    // A new adapter is made each time around the same list, so the pager rebuilds its pages from
    // scratch.
    PagerAdapter adapter = new GameFragmentPagerAdapter(fragmentManager, fragments);
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // The indicator stays highlighted only while page 1 is the selected page.
        updateIndicator(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    adapter.notifyDataSetChanged();
    // 标记已领取的最大礼包id
    currentSelectId = GameDataStore.getMaxId(gameId);

    // These lines highlight the indicator and move the pager to page 1, the same three steps the
    // indicator click performs in setup.
    updateIndicator(1);
    viewPager.setCurrentItem(1, true);
    currentPage = 1;
  }

  /**
   * 重置Indicator
   */
  public void resetIndicator() {
    // -1 matches no page, so the indicator is deselected.
    updateIndicator(-1);
  }

  /**
   * 刷新推荐游戏列表
   */
  public void loadRecommendGames(int gameId) {
    // The request is filled from the cached user's token and id plus gameId, and then the pager is
    // rebuilt through setContent with a null list.
    RequestRecommendGameList recommendGameListRequest = new RequestRecommendGameList();
    recommendGameListRequest.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
    recommendGameListRequest.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
    recommendGameListRequest.setGameId(gameId);
    RequestBean requestBean = new RequestBean();
    requestBean.setService(CoreNetWork.RECOMMEND_GAME_LIST);
    requestBean.setDataContent(recommendGameListRequest);
    setContent(null);
  }

  /**
   * 初始化View
   */
  public final void initViews(Context context) {
    viewContext = context;
    // Every view field is assigned here, and all three constructors call this method before
    // anything else can run.
    rootView = RelativeLayout.inflate(context, R.layout.vs_game_core_view, this);
    bgLayout = rootView.findViewById(R.id.rl_bg);
    headImage = rootView.findViewById(R.id.iv_head);
    copyIdText = rootView.findViewById(R.id.tv_copy_id);
    nameText = rootView.findViewById(R.id.tv_name);
    idText = rootView.findViewById(R.id.tv_id);
    titleLayout = rootView.findViewById(R.id.title);
    indicatorView = rootView.findViewById(R.id.indicator_move);
    dialogLayout = rootView.findViewById(R.id.rl_dialog);
    viewPager = rootView.findViewById(R.id.view_pager);
  }

  /**
   * 调用者必须设置FragmentManager，游戏ID和刷新已领礼包状态的监听。
   *
   * @param stateListener     处理状态的监听。
   * @param gameStartListener 游戏中开始游戏的监听。
   */
  public void setup(FragmentManager fragmentManager, int gameId, GiftStateListener stateListener,
      MoreGameItem.GameStartListener gameStartListener
  ) {
    this.stateListener = stateListener;
    this.fragmentManager = fragmentManager;
    this.gameId = gameId;
    moreGameItemListener = gameStartListener;

    // The avatar is loaded only when a photo URL exists, but the name and ID text are set
    // regardless.
    if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserInfo().getPhotoUrl())) {
      ImageLoader2.loadHeadImageWithContext(getContext(), headImage, UserInfoCache.getInstance()
          .getUserInfo().getPhotoUrl());
    }
    nameText.setText(UserInfoCache.getInstance().getUserInfo().getNickName());
    idText.setText("ID：" + String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));

    // 防止点击穿透
    bgLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    copyIdText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DeviceUtils.copyToClipboard(viewContext, String.valueOf(UserInfoCache.getInstance()
            .getUserInfo().getUserId()));
        ToastUtil.showCenterToast(viewContext.getResources().getString(R.string.vs_id_copy_success));
      }
    });
    // Tapping the indicator jumps back to page 1 and highlights it again.
    indicatorView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        updateIndicator(1);
        viewPager.setCurrentItem(1, true);
        currentPage = 1;
      }
    });
    dialogLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 防止点击穿透
      }
    });
  }

  /**
   * 外部调用，刷新礼物列表。
   */
  public void refresh() {
    // 刷新礼物列表
    if (stateListener != null) {
      stateListener.updateGiftState(false); // false 取不到礼包状态，需要刷新列表
    }
    loadRecommendGames(gameId);  // 刷新推荐游戏ui状态
  }

  /**
   * 更新Indicator
   */
  public final void updateIndicator(int position) {
    // The selected state drives how the indicator looks. Only position 1 counts as selected, so 0
    // and -1 both clear it.
    indicatorView.setSelected(1 == position);
  }

  public void setIGiftViewClick(GameViewClickListener viewClickListener) {
    this.viewClickListener = viewClickListener;
  }

  public void setISetGiftMaxId(GiftMaxIdCallback giftMaxIdCallback) {
    this.maxIdCallback = giftMaxIdCallback;
  }

  public void setOrientAtion(int orientation) {
    // Only 0 is handled. It marks the panel landscape and gives the dialog a 600 by 295 dp size,
    // centred in its parent, starting from a copy of bgLayout's params. Any other value leaves the
    // layout as inflated.
    if (orientation == 0) {
      landscape = true;
      LayoutParams bgLp = new LayoutParams(bgLayout.getLayoutParams());
      bgLp.height = DisplayUtils.dp2px(viewContext, 295.0F);
      bgLp.width = DisplayUtils.dp2px(viewContext, 600.0F);
      bgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
      dialogLayout.setLayoutParams(bgLp);
      LayoutParams lp = new LayoutParams(dialogLayout.getLayoutParams());

    }
  }

  /**
   * Pages are plain fragment views rather than fragments managed by the pager. Each page object is
   * the fragment's root view, which isViewFromObject compares by identity.
   */
  public class GameFragmentPagerAdapter extends PagerAdapter {
    public List<BaseMVPFragment> fragments;
    public FragmentManager fragmentManager;

    public GameFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseMVPFragment> fragmentList) {
      this.fragmentManager = fragmentManager;
      this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only the view leaves the container; the fragment stays added to the FragmentManager.
      container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // A fragment that is not yet added is added without a container and tagged with its class
      // name. executePendingTransactions runs that transaction at once, so the fragment's view
      // exists before it is attached to the pager.
      Fragment fragment = fragments.get(position);
      if (!fragment.isAdded()) {
        FragmentManager fm = fragmentManager;
        if (fm != null) {
          FragmentTransaction ft = fm.beginTransaction();
          ft.add(fragment, fragment.getClass().getSimpleName());
          ft.commitAllowingStateLoss();
          fragmentManager.executePendingTransactions();
          if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
          }
        }
      }
      // The returned view is the key that isViewFromObject matches against.
      return fragment.getView();
    }
  }

  public interface GameViewClickListener {
    void closeViewClick();
    void quitGameClick();
  }

  public interface GiftStateListener {
    // 是否已全部领取： true，已经更新本地礼包数据 false：未领取全部，未更行本地礼包数据
    void updateGiftState(boolean isGetAll);
  }

  // 更新本地已经领取最新礼包的Id
  public interface GiftMaxIdCallback {
  }

}
