/*
 * Bottom dialog where the user picks a battle duration and turns invite display on or off for a
 * room. Each of the four duration labels holds its minutes in its view tag. Tapping a label
 * restyles all four, highlights the tapped one and writes the minutes to the shared BattleSettings
 * singleton at once. The invite switch also writes to BattleSettings at once, but the room-level
 * presenter call waits until onDestroyView and is made only if the switch was tapped. The room id
 * comes from the argument bundle that newInstance fills.
 */
package com.brivotec.chat.chatroom.battle.room.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.chatroom.battle.BattleSettings
import app.chat.battle.pk.RoomPkSwitchPresenter
import app.shared.chat.databinding.DialogSettingRoomBattleBinding
import app.core.ui.DisplayUtils as DisplayUtils
import com.brivotec.chat.R
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog

class RoomBattleSettingDialogFragment : BaseRoomBottomDialog(), View.OnClickListener {
    private lateinit var binding: DialogSettingRoomBattleBinding
    private val presenter = RoomPkSwitchPresenter()
    /**
     * Set by the first switch tap and never cleared, so toggling back to the starting state still
     * leads to the presenter call.
     */
    private var needSave = false
    /**
     * Read once when the fragment object is created, then kept in step with BattleSettings by the
     * switch handler.
     */
    private var switchOn = BattleSettings.getInstance().isShowInvite

    override fun getDialogHeight(): Int {
        return DisplayUtils.dp2px(260f)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_setting_room_battle
    }

    override fun initViews(view: View) {
        binding = DialogSettingRoomBattleBinding.bind(view)
        // An option whose minutes match the stored duration clicks itself while being bound, which
        // shows the initial highlight. onClick keeps no record of the previous selection, so it
        // resets every label.
        bindTimeOption(binding.time5mTv, 5)
        bindTimeOption(binding.time15mTv, 15)
        bindTimeOption(binding.time20mTv, 20)
        bindTimeOption(binding.time60mTv, 60)
        binding.settingTitleContainer.setOnClickListener { dismissAllowingStateLoss() }
        updateSwitchIcon()
        binding.showInviteSwitch.setOnClickListener {
            needSave = true
            val isShowInvite = !BattleSettings.getInstance().isShowInvite
            switchOn = isShowInvite
            updateSwitchIcon()
            BattleSettings.getInstance().isShowInvite = isShowInvite
        }
    }

    override fun onClick(view: View?) {
        resetTimeOption(binding.time5mTv)
        resetTimeOption(binding.time15mTv)
        resetTimeOption(binding.time20mTv)
        resetTimeOption(binding.time60mTv)
        // Only the four duration labels use this listener, so the cast and the Int tag read hold.
        // For example, tapping the 15-minute label stores 15.
        val textView = view as TextView
        textView.background = textView.resources.getDrawable(R.drawable.bg_block_type_selected)
        textView.setTextColor(textView.resources.getColor(R.color.color_ffffff))
        BattleSettings.getInstance().duration = textView.tag as Int
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The switch state is only sent for the room when the user toggled it
        if (this.needSave) {
            // A missing argument bundle or key gives an empty room id.
            val roomId = arguments?.getString("room_id", "")
            val str = roomId ?: ""
            this.presenter.switchRoomPk(str, switchOn)
        }
    }

    private fun bindTimeOption(textView: TextView, period: Int) {
        textView.tag = period
        textView.setOnClickListener(this)
        if (period == BattleSettings.getInstance().duration) {
            textView.performClick()
        }
    }

    companion object Factory {
        fun newInstance(roomId: String): RoomBattleSettingDialogFragment {
            val bundle = Bundle()
            bundle.putString("room_id", roomId)

            val dialog = RoomBattleSettingDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun resetTimeOption(textView: TextView) {
        textView.background = textView.resources.getDrawable(R.drawable.bg_block_type_default)
        textView.setTextColor(textView.resources.getColor(R.color.color_cccccc))
    }

    private fun updateSwitchIcon() {
        val res = if (switchOn) R.drawable.icon_menu_switch_on else R.drawable.icon_menu_switch_off
        binding.showInviteSwitch.setImageResource(res)
    }

}
