package app.sdk.platform.module.api;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;
import net.zenvenix.network.RetrofitClient;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The game platform's game module endpoints; a request names its service like the core API's. */
public interface GameApi {
    String SERVICE_GAME_INFOS = "gameInfos";

    @POST("api/gameInfos")
    Observable<CommonBean> getGameInfos(@Body RequestBean request);

    static GameApi getApi() {
        return RetrofitClient.createService(GameApi.class);
    }
}
