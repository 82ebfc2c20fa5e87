/*
 * ARouter injector for FamilyMemberActivity, run by the ARouter inject call at the start of
 * initWidgets. It looks up the SerializationService, then copies the "mFamily" Parcelable intent
 * extra into the activity's field, which stays null when the extra is absent.
 */
package com.brivotec.family.member;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyMemberActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyMemberActivity substitute = (FamilyMemberActivity)target;
    substitute.mFamily = substitute.getIntent().getParcelableExtra("mFamily");
  }
}
