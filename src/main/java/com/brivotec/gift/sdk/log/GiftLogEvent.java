package com.brivotec.gift.sdk.log;

import e.u.y.a.log.EventName;
import e.u.y.a.log.ParamKey;

/**
 * Each method logs one analytics event. EventName gives the event name, and each ParamKey gives
 * the key its argument is logged under.
 */
public interface GiftLogEvent {

  /**
   * 礼物选定事件
   *
   * @param roomId 房间ID
   * @param giftId 礼物ID
   */
  @EventName(
      name = "click_chatroom_gift_list"
  )
  void clickGiftItem(@ParamKey(key = "room_id") String roomId, @ParamKey(key = "gift_id") int giftId);

  /**
   * 点击全员
   *
   * @param roomId 房间ID
   */
  @EventName(
      name = "click_chatroom_gift_send_all"
  )
  void clickSelectAll(@ParamKey(key = "room_id") String roomId);

  /**
   * 选择礼物次数
   *
   * @param number 次数
   */
  @EventName(
      name = "choose_chatroom_gift_send_number"
  )
  void selectGiftCount(@ParamKey(key = "room_id") String roomId, @ParamKey(key = "number") int number);

  /**
   * 准备送出礼物
   *
   * @param roomId 房间ID
   */
  @EventName(
      name = "click_chatroom_gift_send_number"
  )
  void clickGiftCounts(@ParamKey(key = "room_id") String roomId);

  /**
   * 跳转充值
   *
   * @param roomId 房间ID
   */
  @EventName(
      name = "click_chatroom_send_gift_recharge"
  )
  void gotoRecharge(@ParamKey(key = "room_id") String roomId);

  /**
   * 最终发送
   *
   * @param roomId 房间ID
   * @param giftCounts 最终的礼物数目
   * @param giftId 礼物ID
   * @param giftType 礼物类型
   * @param position 所在位置
   */
  @EventName(
      name = "chatroom_send_gift"
  )
  void postReward(@ParamKey(key = "room_id") String roomId, @ParamKey(key = "number") int giftCounts,
                  @ParamKey(key = "id") String matrixId, @ParamKey(key = "send_all") int sendAll,
                  @ParamKey(key = "gift_id") int giftId, @ParamKey(key = "gift_type") String giftType,
                  @ParamKey(key = "pos") String position);

  /**
   * 控制连击并送出事件
   *
   * @param roomId     房间ID
   * @param giftCount  礼物数目
   * @param matrixId   连击Id
   * @param giftId     礼物Id
   * @param comboTimes 连击次数
   */
  @EventName(
      name = "combo"
  )
  void combo(@ParamKey(key = "room_id") String roomId, @ParamKey(key = "number") int giftCount,
             @ParamKey(key = "id") String matrixId, @ParamKey(key = "gift_id") int giftId,
             @ParamKey(key = "combo_times") int comboTimes);

  /**
   * Carries only the room id.
   */
  @EventName(name = "click_chatroom_gift_user_list")
  void clickUserList(@ParamKey(key = "room_id") String roomId);

  /**
   * to and from are logged exactly as the caller passes them.
   */
  @EventName(name = "gift_dialog_click_tab")
  void giftDialogClickTab(@ParamKey(key = "to") String to,
                          @ParamKey(key = "from") String from);

  /**
   * Logged when GiftTabFragment selects tab 0. is_mine is 1 when the id is the signed-in user's,
   * otherwise 0.
   */
  @EventName(name = "click_gift_history_received")
  void selectMyReceived(@ParamKey(key = "id") String id,
                        @ParamKey(key = "is_mine") int isMine);

  /**
   * Logged when GiftTabFragment selects tab 1, with the same is_mine convention.
   */
  @EventName(name = "click_gift_history_contributed")
  void selectMyPostGift(@ParamKey(key = "id") String id,
                        @ParamKey(key = "is_mine") int isMine);
}
