/*
 * Sends VIP requests: listing all levels, one level's details, a coin request and a purchase. Each
 * is enqueued on the API supplied by BaseRestApi, with a parser chosen to fit its response shape.
 */
package app.net.service;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.level.json.LevelTaskListParser;
import app.parse.PassthroughParser;
import app.query.BooleanQuery;
import app.vip.VipUrlBuilder;
import com.syvano.api.UserVipRestfulApi;
import e.u.ui.JsonBuilder;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;

import java.util.List;

import org.json.JSONObject;

public class VipRepository extends BaseRestApi<UserVipRestfulApi> {

	public VipRepository() {
		super(ApiConstants.d);
	}

	/**
	 * 获取 VIP 全部等级
	 */
	public void getAllVipLevels(Callback<JSONObject> callback) {
		// all: 等级，权益，价格等判断 vip 包含的所有元素
		getApi().fetchAllVipLevel("all").enqueue(new JsonObjectCallback<>(callback, new PassthroughParser()));
	}


	/**
	 * 获取某个等级的权益和简介
	 */
	public void getVipLevelDetail(String levelName, Callback<List<VipUrlBuilder>> callback) {
		// LevelTaskListParser parses the JSON object response into a list of VipUrlBuilder for the
		// caller.
		getApi().fetchVipLevelDetail(levelName)
			.enqueue(new JsonObjectCallback<>(callback, LevelTaskListParser.getInstance()));
	}


	public void loadVipCoin(BooleanQuery callback) {
		// The request body is an empty JSON object built with no parameters, and BooleanParser
		// reads the success flag.
		JSONObject params = new JsonBuilder.JsonParamsBuilder().build();

		getApi().getVipCoin(toJsonBody(params))
			.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
	}


	/**
	 * VIP 购买接口
	 */
	public void purchaseVip2(String levelName, String rechargeMethod, BooleanQuery callback) {
		// Both fields go into the JSON body. The outcome is only a boolean from BooleanParser, so
		// no other purchase data reaches the caller.
		JsonBuilder.JsonParamsBuilder params = new JsonBuilder.JsonParamsBuilder();
		params.put("level_name", levelName);
		params.put("recharge_method", rechargeMethod);

		JSONObject json = params.build();

		getApi().purchaseVip(toJsonBody(json))
			.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
	}

}
