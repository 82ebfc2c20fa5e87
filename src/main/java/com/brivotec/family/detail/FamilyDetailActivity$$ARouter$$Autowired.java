/*
 * Copies route extras into the activity's autowired fields when ARouter injects it. fromLink keeps
 * its current value when its extra is absent. from becomes null in that case, because
 * getStringExtra returns null for a missing key.
 */
package com.brivotec.family.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.brivotec.domain.Family;

import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyDetailActivity$$ARouter$$Autowired implements ISyringe {

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FamilyDetailActivity t = (FamilyDetailActivity) target;
        t.mFamily = (Family) t.getIntent().getParcelableExtra("mFamily");
        t.fromLink = t.getIntent().getBooleanExtra("fromLink", t.fromLink);
        t.from = t.getIntent().getStringExtra("from");
    }

}
