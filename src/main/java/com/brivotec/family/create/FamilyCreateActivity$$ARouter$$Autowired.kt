/*
 * When ARouter injects FamilyCreateActivity, this fetches the SerializationService and copies the
 * launching intent's "mFamily" Parcelable extra into the activity's mFamily; any other object type
 * fails the cast.
 */
package com.brivotec.family.create

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.brivotec.domain.Family

class `FamilyCreateActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val activity = `object` as FamilyCreateActivity
        activity.mFamily = activity.intent.getParcelableExtra<Family>("mFamily")
    }
}
