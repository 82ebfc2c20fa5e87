package app.sdk.platform.module.api;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import i.c.o_2;
import net.zenvenix.network.RetrofitClient;
import p.z.a_2;
import p.z.n_2;

/** The game platform's game module endpoints; a request names its service like the core API's. */
public interface GameApi {
    String SERVICE_GAME_INFOS = "gameInfos";

    @n_2("api/gameInfos")
    o_2<CommonBean> getGameInfos(@a_2 RequestBean request);

    static GameApi getApi() {
        return RetrofitClient.createService(GameApi.class);
    }
}
