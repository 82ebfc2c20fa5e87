/*
 * Single-method callback that hands over a ChatCheckInItem after a check-in.
 */
package app.task.item;

import com.brivotec.domain.ChatCheckInItem;

public interface CheckInSuccessListener {
    void onCheckInSuccess(ChatCheckInItem item);
}
