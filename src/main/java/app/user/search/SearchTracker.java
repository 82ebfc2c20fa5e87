/*
 * Declares analytics events through annotations: each method names an event and the parameter keys
 * its arguments are sent under. Both click methods log the same click_search_res event, differing
 * only in whether a chatroom_id or a user_id parameter is sent.
 */
package app.user.search;

import e.u.event.bundle.annotation.EventName;
import e.u.event.bundle.annotation.EventParam;

public interface SearchTracker {
    @EventName("search")
    void trackSearch(@EventParam("keyword") String keyword, @EventParam("type") String type);

    @EventName("click_search_res")
    void trackClickChatroomResult(@EventParam("keyword") String keyword, @EventParam("chatroom_id") String chatroomId);

    @EventName("click_search_res")
    void trackClickUserResult(@EventParam("keyword") String keyword, @EventParam("user_id") String userId);
}
