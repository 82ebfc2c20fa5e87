/*
 * Injects intent extras into ChatRechargeActivity by key. The two string extras replace the field
 * defaults even when they are absent, because getStringExtra then yields null. The boolean keeps
 * its current value when missing.
 */
package com.brivotec.recharge;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRechargeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRechargeActivity substitute = (ChatRechargeActivity)target;
    substitute.mSceneChannel = substitute.getIntent().getStringExtra("mSceneChannel");
    substitute.mDefTab = substitute.getIntent().getStringExtra("mDefTab");
    substitute.openEx = substitute.getIntent().getBooleanExtra("openEx", substitute.openEx);
  }
}
