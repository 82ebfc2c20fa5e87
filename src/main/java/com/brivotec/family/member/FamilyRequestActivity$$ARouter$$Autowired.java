/*
 * ARouter injector for FamilyRequestActivity, run by the ARouter inject call at the start of
 * initWidgets. It looks up the SerializationService, then copies the "mFamily" Parcelable extra
 * and the "from" string extra into the activity. These values overwrite the fields' defaults.
 */
package com.brivotec.family.member;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyRequestActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyRequestActivity substitute = (FamilyRequestActivity)target;
    substitute.mFamily = substitute.getIntent().getParcelableExtra("mFamily");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
