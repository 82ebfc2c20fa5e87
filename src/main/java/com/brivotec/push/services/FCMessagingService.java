/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. An incoming message is
 * first offered to the PushManager's interceptors. Only if none claims it is it parsed into a
 * PushMessage and passed to the dispatcher, tagged with the GCM channel value. A new token starts
 * a token upload only while push is enabled.
 */
package com.brivotec.push.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.base.messaging.PushChannel;
import push.PushInterceptor;
import push.PushManager;
import push.message.PushMessage;
import e.u.q0.push.PushRegistrar;
import app.core.ui.context.AppContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class FCMessagingService extends FirebaseMessagingService {
    /**
     * Interceptors are tried in the collection's iteration order; null entries are skipped, and
     * the first one returning true stops the loop, so later interceptors never see that message.
     */
    public final boolean dispatchToHandlers(Map<String,String> data) {
        Collection<PushInterceptor> interceptors = PushManager.getInstance().getInterceptors();
        Iterator<PushInterceptor> interceptorIterator = interceptors.iterator();
        while (interceptorIterator.hasNext()) {
            PushInterceptor interceptor = interceptorIterator.next();
            if (interceptor != null) {
                if (interceptor.intercept(AppContextHolder.getAppContext(), data)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Messages with no data entries are dropped before any interceptor sees them.
        if (data == null || data.size() <= 0) {
            return;
        }

        boolean intercepted = dispatchToHandlers(data);
        if (intercepted) {
            return;
        }

        PushMessage pushMessage = PushMessage.fromMap(data);
        // A null or invalid PushMessage is dropped without reaching the dispatcher.
        if (pushMessage != null && pushMessage.isValid()) {
            PushManager.getInstance().getDispatcher()
                    .handleMessage(pushMessage, PushChannel.GCM.getValue());
        }
    }


    @Override
    public void onNewToken(String token) {
        // PushRegistrar is called with the "onTokenRefresh" reason string, not with the token
        // value passed in here.
        if (PushManager.getInstance().isEnabled()) {
            PushRegistrar.uploadGcmToken("onTokenRefresh");
        }
    }
}
