/*
 * Feed category and tag calls on the default service. fetchCategoriesWithTags2 makes one request
 * whose response feeds three steps in order. Banners are cached in ItemCache, the "hot" array is
 * stored in FeedCategoryRepository and passed to the hot callback, and the whole response is
 * parsed and given to the empty-result callback. The static dispatch methods only forward to those
 * instance methods. The other methods create a tag, search tags, fetch a tag's rank list and fetch
 * the located city name.
 */
package app.net.service;

import com.syvano.CateTag;
import com.syvano.FeedCategory;
import com.syvano.api.CategoryRestfulApi;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import e.u.ui.CollectionUtils;
import e.u.ui.JsonBuilder.JsonParamsBuilder;
import app.core.FeedCategoryRepository;
import app.core.ItemCache;
import app.core.UserProfile;
import app.core.config.ApiConstants;
import app.parse.BannerParser;
import app.parse.CityNameParser;
import app.parse.PassthroughParser;
import app.parse.feed.FeedCategoryParser;
import app.parse.feed.RankListParser;
import app.query.CategoryQuery;
import app.query.DataQuery;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryApi extends BaseRestApi<CategoryRestfulApi> {
    public CategoryApi() {
        super(ApiConstants.DEFAULT_SERVICE);
    }

    /**
     * Puts the array under "categories" so it can go to FeedCategoryParser, which takes an object,
     * e.g. [{...}] becomes {"categories":[{...}]}.
     */
    public final JSONObject wrapCategories(JSONArray categories) {
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put("categories", categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * On success the caller gets a FeedCategory with the returned cate_id, an empty title and one
     * tag made of the returned tag_id and the requested title. A failed or unsuccessful response
     * never calls the caller.
     */
    public void createTag2(final String tag, final Callback<FeedCategory> callback) {
        JSONObject json = new JsonParamsBuilder()
                .put("title", tag)
                .build();

        Callback<JSONObject> apiCallback = new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                if (BooleanParser.getInstance().isSuccess(response) && callback != null) {
                    FeedCategory feedCategory = new FeedCategory(response.optString("cate_id"), "");
                    JSONArray tags = new JSONArray();
                    JSONObject json = new JsonParamsBuilder()
                            .put("id", response.optString("tag_id"))
                            .put("title", tag)
                            .build();

                    tags.put(json);
                    feedCategory.setTags(tags);
                    callback.onComplete(null, feedCategory);
                }
            }
        };
        retrofit2.Call apiCall = getApi().createTag(toJsonBody(json));
        apiCall.enqueue(new JsonObjectCallback(apiCallback, new PassthroughParser()));
    }

    public void fetchCategoriesWithTags2(final String feedId, boolean isSimpleMode, final CategoryQuery emptyQueryCallback, final CategoryQuery hotQueryCallback) {
        // The flag goes to the server as 1 or 0.
        int simpleMode = isSimpleMode ? 1 : 0;
        DataQuery apiCallback = new DataQuery<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                // All three steps run even when the request failed; each copes with a null
                // response.
                dispatchBanners(CategoryApi.this, response);
                dispatchHotCategories(CategoryApi.this, error, response, feedId, hotQueryCallback);
                dispatchEmptyResult(CategoryApi.this, error, response, emptyQueryCallback);
            }
        };
        getApi().fetchCategoriesWithTags(feedId, simpleMode).enqueue(new JsonObjectCallback<>(apiCallback, DefaultMapper.getInstance()));
    }

    /**
     * The banner cache is replaced only when the response has a "banners" array; otherwise the
     * cached items stay as they were.
     */
    public final void cacheBanners(JSONObject response) {
        if (response != null) {
            JSONArray array = response.optJSONArray("banners");
            if (array != null) {
                ItemCache.getInstance().replaceItems(new BannerParser().parse(array));
            }
        }
    }

    public void fetchLocationCity2(DataQuery<String> callback) {
        getApi().fetchLocationCity().enqueue(new JsonObjectCallback<>(callback, new CityNameParser()));
    }

    /**
     * The repository is updated only on success with a non-empty list. The hot callback gets the
     * list either way, with a null error, so a failed request reaches it as an empty list with no
     * error.
     */
    public final void cacheCategories(String feedId, RequestError error, List<FeedCategory> categories, CategoryQuery hotQueryCallback) {
        if (error == null && CollectionUtils.isNotEmpty(categories)) {
            FeedCategoryRepository.getInstance().setCategories(categories, feedId);
        }

        if (hotQueryCallback != null) {
            hotQueryCallback.onComplete(null, categories);
        }
    }

    /**
     * A null response or one without "hot" leaves the list empty.
     */
    public final void handleHotCategories(RequestError e, JSONObject jo, String feedId, CategoryQuery hotLimit) {
        List<FeedCategory> categories = new ArrayList<>();
        if (jo != null) {
            JSONArray hotCates = jo.optJSONArray("hot");
            if (hotCates != null) {
                JSONObject hotCateWrapper = wrapCategories(hotCates);
                List<FeedCategory> hotCategories = FeedCategoryParser.getInstance().parse(hotCateWrapper);
                categories.addAll(hotCategories);
            }
        }
        cacheCategories(feedId, e, categories, hotLimit);
    }

    /**
     * The error is passed on with the parse of the whole response, which may be null on failure.
     */
    public final void onCategoriesEmpty(RequestError e, JSONObject jo, CategoryQuery emptyCallback) {
        if (emptyCallback != null) {
            emptyCallback.onComplete(e, FeedCategoryParser.getInstance().parse(jo));
        }
    }

    public void fetchTagRankList2(CateTag tag, DataQuery<List<UserProfile>> callback) {
        getApi().fetchTagRankList(tag.id).enqueue(new JsonObjectCallback<>(callback, new RankListParser()));
    }

    public void searchTag2(String feedId, String word, CategoryQuery callback) {
        // The one-argument URLEncoder.encode uses the platform default charset, e.g. "a b" becomes
        // "a+b".
        String text = URLEncoder.encode(word);

        getApi().searchTag(feedId, text).enqueue(new JsonObjectCallback<>(callback, FeedCategoryParser.getInstance()));
    }

    /**
     * The three static methods take the instance explicitly and only forward to its matching
     * method.
     */
    public static void dispatchBanners(CategoryApi apiInstance, JSONObject response) {
        apiInstance.cacheBanners(response);
    }

    public static void dispatchHotCategories(CategoryApi apiInstance, RequestError error, JSONObject response, String feedId, CategoryQuery hotQueryCallback) {
        apiInstance.handleHotCategories(error, response, feedId, hotQueryCallback);
    }

    public static void dispatchEmptyResult(CategoryApi apiInstance, RequestError error, JSONObject response, CategoryQuery emptyQueryCallback) {
        apiInstance.onCategoriesEmpty(error, response, emptyQueryCallback);
    }
}
