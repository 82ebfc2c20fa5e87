/*
 * Issues ranking and contributed-coin requests for a room against the purchase manager's base URL.
 * initRetrofit rebuilds the base Retrofit instance with a Gson converter added. Each fetch
 * enqueues an asynchronous call whose result goes to the Retrofit callback the caller passes in.
 */
package app.talrilix.repository;

import com.brivotec.rank.repository.TalriLixApi;

import iap.purchase.PurchaseManager;
import net.draberex.BaseRestApi;
import app.talrilix.bean.RoomCoinsBean;
import app.talrilix.bean.TalriLixResponse;

import com.google.gson.Gson;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class TalriLixRepository extends BaseRestApi<TalriLixApi> {
    public TalriLixRepository() {
        super(PurchaseManager.getInstance().getBaseUrl());
    }

    @Override
    public void initRetrofit() {
        super.initRetrofit();
        Retrofit.Builder builder = retrofit.newBuilder();
        // Converter factories are consulted in the order they were added, so this one comes after
        // any the base builder already added.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new Gson()));
        retrofit = builder.build();
    }

    public void fetchTalriLix(String roomId, String type, int page, int limit, Callback<TalriLixResponse> callback) {
        // The call runs asynchronously, and the callback receives both the response and any
        // failure.
        getApi().fetchTalriLixData(roomId, type, page, limit).enqueue(callback);
    }

    public void fetchContributedCoins(String roomId, String serverTime, Callback<RoomCoinsBean> callback) {
        getApi().fetchRoomContributedCoins(roomId, serverTime).enqueue(callback);
    }
}
