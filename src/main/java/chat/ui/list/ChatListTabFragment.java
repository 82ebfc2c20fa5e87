/*
 * Base tab screen that embeds a list fragment for the room source a subclass names, and wraps it
 * in pull-to-refresh. The list fragment reports when a refresh starts and when its result arrives
 * through its listener, and these callbacks show and hide the spinner. A pull gesture or
 * doAutoRefresh goes back to the list through reloadList. Pull is enabled only while the app bar
 * is fully expanded.
 */
package chat.ui.list;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.chat.R;
import com.brivotec.chat.list.main.ChatListFragment;
import com.brivotec.domain.ChatRoom;
import com.brivotec.ui.fragments.BaseFragment;

import java.util.List;

public abstract class ChatListTabFragment extends BaseFragment implements ChatListFragment.RefreshListener {

    public AppBarLayout appBar;
    public ViewGroup topContainer;
    public ChatListFragment chatListFragment;
    public SwipeRefreshLayout refreshLayout;

    public abstract String getRoomSource();

    @Override
    public int getContentLayout() {
        return R.layout.chat_main_tab_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        topContainer = (ViewGroup) findViewById(R.id.chat_top_container);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // The layout must contain refresh_view, because it is used below without a null check.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);

        TextView tvListTitle = (TextView) findViewById(R.id.tv_list_title);

        setupToolbar();

        if (tvListTitle != null) {
            bindTitle(tvListTitle);
        }

        // Subclasses may override createListFragment; a null result adds no child and turns
        // reloadList into a no-op.
        chatListFragment = createListFragment();
        if (chatListFragment != null) {
            chatListFragment.setRefreshListener(this);
            chatListFragment.refreshEnabled = false;
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.chat_list_container, chatListFragment)
                    .commitAllowingStateLoss();
        }
        refreshLayout.setOnRefreshListener(() -> reloadList(false));

        // AppBarLayout reports 0 when fully expanded and negative offsets while collapsing, so
        // pull-to-refresh works only at the top; otherwise a swipe down would start a refresh
        // instead of expanding the bar.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> refreshLayout.setEnabled(verticalOffset >= 0));
    }

    public abstract void bindTitle(TextView titleView);

    public abstract void setupToolbar();

    public ChatListFragment createListFragment() {
        return ChatListFragment.newInstance(getRoomSource());
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefreshResult(List<ChatRoom> result) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Asks the embedded {@link ChatListFragment} to reload
     * (see {@link ChatListFragment#refreshIfAllowed(boolean)}).
     */
    public final void reloadList(boolean showLoading) {
        if (chatListFragment != null) {
            chatListFragment.refreshIfAllowed(showLoading);
        }
    }

    /**
     * Unlike a manual pull, auto refresh asks the list to show its loading state.
     */
    public void doAutoRefresh() {
        reloadList(true);
    }
}
