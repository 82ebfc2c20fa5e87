/*
 * Sends user-status queries and signature updates to a TimUserRepository and reports each answer
 * through callbacks on the object returned by m().
 */
package app.im.tencent;

import android.text.TextUtils;

import com.brivotec.imsdk.tencent.TencentStatusReceiver;
import com.simple.mvp.SafePresenter;

import app.tim.user.TimUserRepository;

import chat.router.ChannelSpec;
import e.u.d0.listener.StatusListener;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusPresenter extends SafePresenter<TencentStatusReceiver> {

    public TimUserRepository userStatusService = new TimUserRepository();

    public String getSignature() {
        return userStatusService.getSign();
    }

    /**
     * Queries a single user by wrapping the id in a one-element list. An error or an empty result
     * still produces an onQueryUserStatus call, carrying a ChannelSpec built from the requested
     * id.
     */
    public void queryUserStatus3(String userId, StatusListener statusListener) {
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        userStatusService.queryUserStatus2(userIds, (error, channelList) -> {
            if (error == null && CollectionUtils.isNotEmpty(channelList)) {
                this.m().onQueryUserStatus(channelList);
            } else {
                // no status available: report the user with status 0
                this.m().onQueryUserStatus(Arrays.asList(new ChannelSpec(userId, 0)));
            }
        });
    }

    /**
     * Both outcomes go to onUpdateUserSignSuccess: the repository's value when there is no error
     * and it is non-empty, otherwise sign keeps its initial value.
     */
    public void updateSignature(String signature) {
        userStatusService.fetchUserSign2(signature, (e, aVoid) -> {
            String sign = "";
            if (e == null && !TextUtils.isEmpty(aVoid)) {
                sign = aVoid;
                m().onUpdateUserSignSuccess(sign);
            } else {
                m().onUpdateUserSignSuccess(sign);
            }
        });
    }

}
