/*
 * Games tab of the chat list: a three-column room list under a ranking header and a game list
 * whose layout comes from a server config. setupToolbar inflates the header and creates the
 * binding that onFetchGameConfigSuccess later renders into, so the header must exist before a
 * config arrives. Config and rank results reach this fragment through two presenters, attached in
 * initWidgets and detached in onDestroyView. The fetched config is cached in the
 * ChatRoomGameManager singleton, so the tab's first visible showing can render it without a new
 * request.
 */
package com.brivotec.chat.list.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chatroom.gamedialogs.ChatRoomGameManager
import app.ui.binding.RankBinding
import chat.ui.list.ChatListTabFragment
import app.chat.gamelist.GameListLayout
import chat.ui.mode.ChatTabMode
import app.talrilix.RankTop3Holder
import com.brivotec.chat.R
import com.brivotec.chat.list.presenter.GameConfigPresenter
import com.brivotec.chat.list.presenter.GameRankPresenter
import com.brivotec.domain.GameConfig
import com.brivotec.rank.bean.TalriLixItem
import de.greenrobot.event.EventBus

class ChatGamingTabFragment : ChatListTabFragment(), GameRankPresenter.GameRankMvpView, GameConfigPresenter.GameConfigMvpView {
    private var binding: RankBinding? = null
    private var rankAdapter: RankTop3Holder? = null
    private var loaded: Boolean = false
    private var userVisible: Boolean = false
    private var gameListController: GameListLayout? = null
    private val rankPresenter = GameRankPresenter()
    private val configPresenter = GameConfigPresenter()

    override fun initWidgets(bundle: Bundle?) {
        super.initWidgets(bundle)
        this.rankPresenter.attach(this.context, this)
        this.configPresenter.attach(this.context, this)
    }

    override fun createListFragment(): ChatListFragment {
        val fragment = super.createListFragment()
        fragment.setPagePosition("gaming")
        fragment.setRefreshAfterInit(false)
        fragment.setItemViewType(2)
        fragment.setSpanCount(3)
        return fragment
    }

    override fun bindTitle(view: TextView?) {
        view?.visibility = View.VISIBLE
        view?.setText(R.string.room_games)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.rankPresenter.detach()
        this.configPresenter.detach()
    }

    override fun onFetchGameConfigSuccess(config: GameConfig) {
        ChatRoomGameManager.getInstance().config = config
        if (gameListController == null) {
            // The layout style comes from the first config only. Later configs reuse this
            // controller even if their viewStyle differs.
            gameListController = GameListLayout.FACTORY.create(config.viewStyle)
        }
        gameListController?.render(binding!!.rlGameList, config)
    }

    override fun onFetchGameUsersRank(itemList: List<TalriLixItem>?) {
        // A null result is passed on as an empty list.
        rankAdapter?.bindRankList(itemList ?: emptyList())
    }

    override fun onRefresh() {
        super.onRefresh()
        // Ranks are fetched on every refresh. The config is fetched again only after the tab has
        // been shown and its first load has run.
        this.rankPresenter.fetchUsersRank()
        if (isVisible && userVisible && loaded) {
            this.configPresenter.fetchGameConfig()
        }
    }

    override fun setupToolbar() {
        if (activity == null) {
            return
        }
        val rankView = LayoutInflater.from(activity).inflate(R.layout.layout_game_list, null)
        rankAdapter = RankTop3Holder.FACTORY.create(rankView as ViewGroup)
        binding = RankBinding.bind(rankView)
        topContainer.addView(rankView)
        binding?.rankLayout?.setOnClickListener(BusClickListener)
    }

    override fun getRoomSource(): String {
        return "/v1/channel/all/chatroom/game/"
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        // The first time the tab is both shown and visible, a config already in the singleton is
        // rendered without a request. loaded is set even when nothing is cached, which enables
        // config fetches in onRefresh.
        if (isVisibleToUser && isVisible && !loaded) {
            if (ChatRoomGameManager.getInstance().config != null) {
                onFetchGameConfigSuccess(ChatRoomGameManager.getInstance().config)
            }
            loaded = true
        }
    }

    object BusClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
            // Tapping the ranking header posts this mode on the default EventBus.
            EventBus.getDefault().post(ChatTabMode.ofType1())
        }
    }
}
