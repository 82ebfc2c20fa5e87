package app.talrilix.repository;

import com.brivotec.rank.repository.TalriLixApi;

import iap.purchase.PurchaseManager;
import net.draberex.BaseRestApi;
import app.talrilix.bean.RoomCoinsBean;
import app.talrilix.bean.TalriLixResponse;

import e.q.f.f_2;

import p.d_2;
import p.s_2;

public class TalriLixRepository extends BaseRestApi<TalriLixApi> {
    public TalriLixRepository() {
        // The rank API uses the same base URL as PurchaseManager.
        super(PurchaseManager.getInstance().getBaseUrl());
    }

    @Override
    public void initRetrofit() {
        // Must run first, because the builder below starts from the retrofit instance that super
        // sets up. The rebuilt result then replaces that instance.
        super.initRetrofit();
        s_2.b builder = retrofit.e();
        builder.b(p.y.a.a_2.g(new f_2()));
        retrofit = builder.e();
    }

    public void fetchTalriLix(String roomId, String type, int page, int limit, d_2<TalriLixResponse> callback) {
        getApi().fetchTalriLixData(roomId, type, page, limit).H0(callback);
    }

    /**
     * serverTime is sent as a string, not as a number.
     */
    public void fetchContributedCoins(String roomId, String serverTime, d_2<RoomCoinsBean> callback) {
        getApi().fetchRoomContributedCoins(roomId, serverTime).H0(callback);
    }
}
