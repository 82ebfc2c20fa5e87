// Stand-in for ARouter's SerializationService: a service type the injectors ask ARouter for.
package com.alibaba.android.arouter.facade.service;

public interface SerializationService {
}
