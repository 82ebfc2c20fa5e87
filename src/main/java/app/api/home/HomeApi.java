package app.api.home;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls take a RequestBean and return a CommonBean. The home path carries its own version
 * segment.
 */
public interface HomeApi {

    @POST("api/homeInfo/v2.0")
    Observable<CommonBean> getHomeInfo(@Body RequestBean request);


    @POST("api/gameList")
    Observable<CommonBean> getGameList(@Body RequestBean request);


}
