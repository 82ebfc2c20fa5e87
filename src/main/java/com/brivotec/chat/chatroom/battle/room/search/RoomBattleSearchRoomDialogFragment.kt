/*
 * Runs the bottom dialog where a user picks a room to invite to a room battle, either from a
 * fetched invite list or from a name search. On open, InvitePresenter fetches the invite list,
 * which is kept in rooms and shown as the default content. Typing enables or disables the search
 * button. A search through SearchChatRoomsPresenter replaces the adapter contents, and the clear
 * button restores the saved invite list. Tapping an eligible room posts an invite event and closes
 * the dialog after a short delay. Every dismissal posts closeCreatePager.
 */
package com.brivotec.chat.chatroom.battle.room.search

import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.DelegateAdapter
import chat.notify.LoadingDialog
import app.chatroom.battle.BattleEvent
import app.chat.battle.invite.InvitePresenter
import app.chat.battle.invite.InviteRoomViewHolder
import app.chat.battle.invite.RoomInviteChecker
import app.base.chat.databinding.DialogRoomBattleSearchRoomBinding
import chat.list.presenter.SearchChatRoomsPresenter
import app.core.ui.DisplayUtils
import e.u.ui.ToastUtils
import e.u.ui.callback.ItemClickListener
import e.u.ui.callback.SimpleTextWatcher
import app.core.ui.context.AppContextHolder
import app.util2.DialogUtils
import com.brivotec.chat.R
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog
import com.brivotec.chat.list.mvp.SearchChatRoomsMvpView
import com.brivotec.domain.ChatRoom
import de.greenrobot.event.EventBus

class RoomBattleSearchRoomDialogFragment : BaseRoomBottomDialog(), SearchChatRoomsMvpView, InviteMvpView {
    companion object {
        var currentRoomId: String = ""

        fun newInstance(roomId: String): RoomBattleSearchRoomDialogFragment {
            this.currentRoomId = roomId
            return RoomBattleSearchRoomDialogFragment()
        }
    }

    private val presenter = SearchChatRoomsPresenter()
    private val inviteHelper = InvitePresenter()
    private lateinit var mBinding: DialogRoomBattleSearchRoomBinding

    /**
     * Holds the invite-list results separately from the adapter items, so the clear button can
     * restore them after a search has replaced the list.
     */
    private val rooms: ArrayList<ChatRoom> = ArrayList()
    private val adapter: DelegateAdapter<ChatRoom, InviteRoomViewHolder> =
        DelegateAdapter<ChatRoom, InviteRoomViewHolder>()

    /**
     * Created lazily in showLoading and closed by hideLoading when a search succeeds or fails.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun getDialogHeight(): Int {
        return DisplayUtils.dp2px(470f)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_battle_search_room
    }

    override fun initView(view: View) {
        mBinding = DialogRoomBattleSearchRoomBinding.bind(view)

        presenter.attach(context, this)
        // Both presenters are attached before the invite fetch, because
        // fetchNormalInviteListSuccess is delivered through this view.
        inviteHelper.attach(context, this)

        inviteHelper.fetchInviteList()

        setupList()

        mBinding.inviteTitleContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@RoomBattleSearchRoomDialogFragment.dismissAllowingStateLoss()
            }
        })

        // The search button starts disabled and is toggled only by the text watcher, so it stays
        // off until non-blank text is typed.
        this.mBinding.searchIv.isEnabled = false
        this.mBinding.searchIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@RoomBattleSearchRoomDialogFragment.search()
            }
        })
        this.mBinding.clearIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mBinding.inputEdit.setText("")
                mBinding.clearIv.visibility = View.INVISIBLE
                // Replaces any search results with the saved invite list. For example, after a
                // search showed 2 rooms and the invite list holds 5, the list shows those 5 again.
                adapter.getItems().clear()
                adapter.getItems().addAll(rooms)
                adapter.notifyDataSetChanged()
                val isNeverInflate: Boolean = mBinding.searchEmptyVb.getParent() == null
                if (adapter.getItems().isEmpty() && isNeverInflate) {
                    mBinding.searchEmptyVb.visibility = View.GONE
                }
            }
        })
        this.mBinding.inputEdit.addTextChangedListener(createSearchWatcher())
        this.mBinding.inputEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only action id 3 runs a search and consumes the event. Any other action returns
                // false, so the default editor handling still applies.
                if (3 == actionId) {
                    this@RoomBattleSearchRoomDialogFragment.search()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Results are always added to rooms, but they reach the adapter only while it is empty. If a
     * search has already filled the list, the invite rooms stay hidden until the user taps clear.
     */
    override fun fetchNormalInviteListSuccess(list: List<ChatRoom>) {
        this.rooms.addAll(list)

        if (adapter.getItems().isEmpty()) {
            adapter.addItems(this.rooms)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Posts the close event before calling super, so listeners are notified on every dismissal
     * path, including the title tap and the delayed dismiss after an invite.
     */
    override fun onDismiss(dialog: DialogInterface) {
        EventBus.getDefault().post(BattleEvent.Companion.closeCreatePager())
        super.onDismiss(dialog)
    }

    override fun onSearchFailure() {
        hideLoading()

        ToastUtils.showShort(AppContextHolder.get(), R.string.search_room_not_found)
    }

    /**
     * Clears the old items even when the result is null, which leaves an empty list instead of
     * stale rooms.
     */
    override fun onSearchSuccess(rooms: MutableList<ChatRoom>?) {
        hideLoading()

        adapter.clearAll()
        if (rooms != null) {
            adapter.addItems(rooms)
        }
    }

    private fun createSearchWatcher() =
        object : SimpleTextWatcher() {
            public override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)

                // The trimmed text decides the state, so whitespace-only input counts as empty:
                // the clear icon hides and the search button is disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mBinding.clearIv.visibility = View.INVISIBLE
                    mBinding.searchIv.isEnabled = false
                } else {
                    mBinding.clearIv.visibility = View.VISIBLE
                    mBinding.searchIv.isEnabled = true
                }
            }
        }

    private fun hideLoading() {
        DialogUtils.dismissDialog(loadingDialog)
    }

    private fun setupList() {
        adapter.register(0, R.layout.item_room_battle_search, InviteRoomViewHolder::class.java)
        adapter.setOnItemClickListener(object : ItemClickListener<ChatRoom> {
            override fun onClick(item: ChatRoom, position: Int) {
                // Rooms that fail RoomInviteChecker, or whose battleInfo.status is 0 or 1, are
                // ignored on click. No event is posted for them and the dialog stays open.
                if (!RoomInviteChecker.isInviteAble(item)) {
                    return
                }

                if (item.battleInfo.status == 1
                    || item.battleInfo.status == 0) {
                    return
                }

                EventBus.getDefault().post(BattleEvent.Companion.inviteRoom(item))

                // The dialog closes 500 ms after the invite event is posted. The dismissal goes
                // through dismissAllowingStateLoss, so it does not fail if the state has already
                // been saved.
                mBinding.getRoot().postDelayed(object : Runnable {
                    override fun run() {
                        this@RoomBattleSearchRoomDialogFragment.dismissAllowingStateLoss()
                    }
                }, 500.toLong())
            }
        })

        mBinding.searchList.setHasFixedSize(true)
        mBinding.searchList.setLoadMoreEnabled(false)

        mBinding.searchList.setLayoutManager(LinearLayoutManager(getActivity()))
        mBinding.searchList.l(mBinding.searchEmptyVb)
        // Tapping the empty-result view acts like the clear button and brings back the invite
        // list.
        mBinding.searchEmptyVb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mBinding.clearIv.performClick()
            }
        })
        mBinding.searchList.setAdapter(adapter)
    }

    private fun search() {
        val text: Editable? = mBinding.inputEdit.getText()
        // Returns without a request or a loading dialog when the editor has no text object.
        // Otherwise the raw, untrimmed text is sent to the presenter.
        if (null == text) {
            return
        }

        showLoading()
        presenter.searchRooms(text.toString())
    }

    private fun showLoading() {
        // A loading dialog that is already showing is reused rather than stacked. A new one is
        // created only while the fragment is attached to an activity.
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            return
        }

        val activity = activity
        if (activity != null) {
            loadingDialog = LoadingDialog(activity)
            DialogUtils.showDialog(loadingDialog)
        }
    }
}
