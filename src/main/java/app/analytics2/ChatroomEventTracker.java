package app.analytics2;

import android.os.Bundle;

/**
 * 房间相关事件上报事件
 * <p/>
 * 上报接口：
 * {@link ChatroomEventTracker#chatroomGender(String)}
 * {@link ChatroomEventTracker#reserved()}
 * {@link ChatroomEventTracker#clickTrendingRecommendChatroom(String)}
 * {@link ChatroomEventTracker#clickProfileRecharge()}
 */
public final class ChatroomEventTracker extends EventTracker {
    /**
     * 点击 Gender 上报事件
     *
     * @param genderName Gender 名称
     */
    public static void chatroomGender(String genderName) {
        Bundle bundle = new Bundle();
        bundle.putString("gender", genderName);
        sendEvent("chatroom_genderr", bundle);
    }

    /**
     * 空实现，不上报任何事件
     */
    public static void reserved() {
    }

    /**
     * 个性Trending界面中点击对应的房间上报事件
     *
     * @param chatroomId 房间 Id
     */
    public static void clickTrendingRecommendChatroom(String chatroomId) {
        Bundle bundle = new Bundle();
        // chatroomId is reported under the key "id".
        bundle.putString("id", chatroomId);
        sendEvent("click_trending_recommend_chatroom", bundle);
    }

    /**
     * 点击个人页充值上报事件
     */
    public static void clickProfileRecharge() {
        // Sent with an empty bundle, so the event carries no parameters.
        Bundle bundle = new Bundle();
        sendEvent("click_profile_recharge", bundle);
    }

}
