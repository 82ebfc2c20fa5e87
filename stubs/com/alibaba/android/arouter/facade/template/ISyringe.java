// Stand-in for ARouter's ISyringe: the project's $$ARouter$$Autowired injectors implement it.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {

    void inject(Object target);
}
