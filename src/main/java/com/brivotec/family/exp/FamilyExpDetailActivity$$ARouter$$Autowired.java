/*
 * Copies the "mFamilyId" string extra from the activity's launching intent into its mFamilyId
 * field when ARouter injects it. If the extra is missing, getStringExtra yields null, which
 * replaces the "" default.
 */
package com.brivotec.family.exp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyExpDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyExpDetailActivity substitute = (FamilyExpDetailActivity)target;
    substitute.mFamilyId = substitute.getIntent().getStringExtra("mFamilyId");
  }
}
