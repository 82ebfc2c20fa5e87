/*
 * Looks up ARouter's SerializationService, then copies the launching intent's "launchFrom" string
 * extra into ChatTaskCenterActivity.launchFrom. The cast assumes the injected object is that
 * activity.
 */
package com.brivotec.chat.task.center;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatTaskCenterActivity$$ARouter$$Autowired implements ISyringe {
    public SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChatTaskCenterActivity chatTaskCenterActivity = (ChatTaskCenterActivity) obj;
        // getStringExtra returns null when the extra is absent, so launchFrom can end up null
        // instead of its empty default.
        chatTaskCenterActivity.launchFrom = chatTaskCenterActivity.getIntent().getStringExtra("launchFrom");
    }
}
