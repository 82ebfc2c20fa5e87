/*
 * Shows the waiting screen for a room battle: it either plays a random-matching animation or shows
 * the invited opponent room, along with a countdown. The RoomBattle comes from the fragment
 * arguments and is read once in initView. From there, the view state is chosen by matchMode. A
 * cancel request can start from the confirm dialog behind the cancel button or from a
 * "stop_room_battle" EventBus event. Either way it goes through the presenter, which calls back
 * onCancelSuccess or onCancelFailed. The EventBus registration and the presenter attachment made
 * in initView are released in onDestroyView.
 */
package com.brivotec.chat.chatroom.battle.room.match

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.chatroom.battle.BattleEvent
import app.chatroom.battle.RoomPkManager
import app.base.chat.databinding.DialogRoomBattleMatchStatusBinding
import app.chatroom.appbar.CornerTransform
import chat.useraction.ConfirmDialog
import app.error2.RequestError
import app.chat.analytics.EventTracker
import common.app.svga.SvgaLoader
import app.core.ui.DisplayUtils
import e.u.ui.ToastUtils
import app.core.ui.context.AppContextHolder
import com.brivotec.chat.R
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog
import com.brivotec.domain.RoomBattle
import com.bumptech.glide.Glide
import de.greenrobot.event.EventBus

class RoomBattleMatchingDialogFragment : BaseRoomBottomDialog(),
    RoomBattleMatchingPresenter.MatchingMvpView {
    companion object {
        /**
         * Stores the battle under the "battle" key, which initView reads back, so the two keys
         * must stay identical.
         */
        fun newInstance(battle: RoomBattle): RoomBattleMatchingDialogFragment {
            val fragment = RoomBattleMatchingDialogFragment()
            val mBundle = Bundle()

            mBundle.putParcelable("battle", battle)
            fragment.arguments = mBundle
            return fragment
        }
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val presenter = RoomBattleMatchingPresenter()
    private lateinit var mBinding: DialogRoomBattleMatchStatusBinding

    /**
     * Stays as an empty default when the arguments are missing or hold no "battle" entry, so the
     * later property reads never see null.
     */
    private var mRoomBattle: RoomBattle = RoomBattle()

    override fun getDialogHeight(): Int {
        return DisplayUtils.dp2px(264f)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_battle_match_status
    }

    override fun initView(view: View) {
        // The presenter must be attached before any cancel request, because its results come back
        // through onCancelSuccess and onCancelFailed on this view.
        presenter.attach(context, this)
        // Registering here and unregistering in onDestroyView keeps onEventMainThread from being
        // called after the view is gone.
        EventBus.getDefault().register(this)
        mBinding = DialogRoomBattleMatchStatusBinding.bind(view)

        arguments?.let {
            mRoomBattle = it.getParcelable("battle") ?: mRoomBattle
        }

        mBinding.cancelBtn.setOnClickListener(this::onSubmitClick)

        Glide.with(AppContextHolder.get())
            .load(mRoomBattle.curRoom.name)
            .into(mBinding.curRoomIv)
        mBinding.curRoomName.text = mRoomBattle.curRoom.coverUrl?.trim()
        mBinding.countdownTv.text = mRoomBattle.countdown.toString()

        // Only the exact string "random" picks the animation state; any other value, including
        // null, falls through to the inviting state.
        if ("random" == mRoomBattle.matchMode) {
            showRandomMatchingState()
        } else {
            showInvitingState()
        }

        Glide.with(mBinding.bgIv1)
            .load(R.drawable.bg_room1)
            .into(mBinding.bgIv1)

        Glide.with(mBinding.bgIv2)
            .load(R.drawable.bg_room2)
            .into(mBinding.bgIv2)
    }

    override fun onCancelFailed(error: RequestError?) {
        context?.let {
            ToastUtils.showShort(it, getString(R.string.cancel_room_battle_failed))
        }
    }

    /**
     * The peer room is told about the cancel first, using the battle room's id. Other listeners
     * are then notified through EventBus, and only after that does the dialog close.
     */
    override fun onCancelSuccess() {
        RoomPkManager.INSTANCE.sendRoomInvite(
            "inviter_cancel",
            mRoomBattle.battleRoom.roomId
        )
        EventBus.getDefault().post(BattleEvent.Companion.matchCancelSuccess())
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        presenter.detach()
    }

    /**
     * Stops the bottle image animation that showRandomMatchingState starts, then forwards the
     * dismiss to the optional external listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mBinding.bottleRoomIv.stopAnimation(true)
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Follows the same cancel path as the confirm button but skips the analytics event; all other
     * event types are ignored.
     */
    fun onEventMainThread(event: BattleEvent) {
        if (event.type == "stop_room_battle") {
            // 取消
            presenter.cancelBattle(mRoomBattle.id)
        }
    }

    /**
     * The cancel request is sent only after the user confirms; the tracking event is logged just
     * before the request.
     */
    private fun onSubmitClick(view: View) {
        val confirmListener = object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                EventTracker.roomPkCancel(mRoomBattle.matchMode)
                presenter.cancelBattle(mRoomBattle.id)
            }
        }
        view.context?.let { context ->
            val confirmDialog =
                ConfirmDialog(context, confirmListener, R.string.confirm_cancel_room_battle_tips)
            confirmDialog.show()
        }
    }

    private fun showInvitingState() {
        mBinding.statusTv.setText(R.string.room_battle_inviting)
        mBinding.cancelBtn.setText(R.string.cancel_invite)
        mBinding.bottleRoomName.text = mRoomBattle.battleRoom.coverUrl?.trim()
        val transform = CornerTransform(DisplayUtils.dp2px(8f), 0)
        Glide.with(AppContextHolder.get())
            .load(mRoomBattle.battleRoom.name)
            .transform(transform)
            .into(mBinding.bottleRoomIv)
    }

    private fun showRandomMatchingState() {
        mBinding.statusTv.setText(R.string.room_battle_random_matching)
        mBinding.cancelBtn.setText(R.string.cancel_room_battle)
        mBinding.bottleRoomName.setText(R.string.room_battle_random_matching)
        // The animation is loaded from a bundled asset, with the battle id passed to the loader.
        SvgaLoader(mBinding.bottleRoomIv, mRoomBattle.id).playAsset("room_battle_random_matching.svga")
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Only the countdown text is refreshed from the new data. A call made before initView has
     * bound the views is dropped instead of throwing.
     */
    fun updateData(data: RoomBattle) {
        if (this@RoomBattleMatchingDialogFragment::mBinding.isInitialized) {
            mBinding.countdownTv.text = data.countdown.toString()
        }
    }
}
