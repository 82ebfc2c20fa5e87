package app.api.home;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import i.c.o_2;

import p.z.a_2;
import p.z.n_2;

/**
 * Both calls take a RequestBean and return a CommonBean. The home path carries its own version
 * segment.
 */
public interface HomeApi {

    @n_2("api/homeInfo/v2.0")
    o_2<CommonBean> getHomeInfo(@a_2 RequestBean request);


    @n_2("api/gameList")
    o_2<CommonBean> getGameList(@a_2 RequestBean request);


}
