package app.api.home;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import i.c.o_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls take a RequestBean and return a CommonBean. The home path carries its own version
 * segment.
 */
public interface HomeApi {

    @POST("api/homeInfo/v2.0")
    o_2<CommonBean> getHomeInfo(@Body RequestBean request);


    @POST("api/gameList")
    o_2<CommonBean> getGameList(@Body RequestBean request);


}
