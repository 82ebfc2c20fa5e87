/*
 * Copies the three login-failure extras from a FeedbackActivity's launch Intent into its fields,
 * after looking up ARouter's SerializationService.
 */
package com.share.max.mvp.feedback;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FeedbackActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedbackActivity substitute = (FeedbackActivity)target;
    // An absent boolean extra keeps the field's current value, while an absent string extra yields
    // null and replaces the field's empty-string initialiser.
    substitute.formLoginFailed = substitute.getIntent().getBooleanExtra("isFormLoginFailed", substitute.formLoginFailed);
    substitute.loginFailedReason = substitute.getIntent().getStringExtra("loginFailedReason");
    substitute.loginParamsJson = substitute.getIntent().getStringExtra("loginParamsJsonStr");
  }
}
