/*
 * Fetches GIF lists from a remote service and keeps recently chosen GIFs in a local table.
 * Trending and search requests go out through the REST base class's api. ImageListParser turns
 * each response into a CacheKey list before it reaches the DataQuery. Recent GIFs come from an
 * async DAO query sorted by choose_timestamp, newest first, and capped at the configured maximum.
 */
package app.gif;

import com.syvano.api.gif.GifApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import e.u.ui.CollectionUtils;
import app.core.CacheKey;
import app.core.config.ApiConstants;
import app.config3.GifConfig;
import app.cache.tables.RecentGifDao;
import app.parse.media.ImageListParser;
import app.query.DataQuery;
import app.callback.Callback;
import app.dao.async.AsyncDao;

import java.util.List;

public class GifRepository extends BaseRestApi<GifApi> {


    /**
     * Created in the constructor over RecentGifDao. Both reading and writing recent records go
     * through it.
     */
    public AsyncDao<CacheKey> gifDao;

    public GifRepository() {
        super(ApiConstants.GIF_SERVICE_URL);
        gifDao = AsyncDao.create(RecentGifDao.class);
    }

    public void fetchTrending(int pos, String ctoken, final DataQuery<List<CacheKey>> dataQuery) {
        getApi().fetchTrendingGifs(pos, ctoken).enqueue(new JsonObjectCallback<>(dataQuery, ImageListParser.getInstance()));
    }

    public void getRecentGifs(final DataQuery<List<CacheKey>> dataQuery) {
        if (dataQuery == null) {
            return;
        }
        // The limit string is built as offset 0 followed by a count, so a configured maximum of 20
        // gives "0,20".
        gifDao.queryOrdered(null, null,
                "choose_timestamp DESC",
                "0," + GifConfig.getInstance().getMaxRecentCount(),
                new Callback<List<CacheKey>>() {
                    @Override
                    public void onResult(List<CacheKey> list) {
                        // When isNotEmpty is false, the DataQuery is never called, so an empty
                        // history produces no completion callback.
                        if (CollectionUtils.isNotEmpty(list)) {
                            dataQuery.onComplete(null, list);
                        }
                    }
                });
    }

    public void removeRecord(CacheKey record) {
        gifDao.insert(record);
    }

    public void search2(String commandId, String ctoken, DataQuery<List<CacheKey>> dataQuery) {
        // Unlike fetchTrending, both arguments go through nullIfEmpty before the request. The
        // response is parsed the same way.
        getApi().search(nullIfEmpty(commandId), nullIfEmpty(ctoken)).enqueue(new JsonObjectCallback<>(dataQuery, ImageListParser.getInstance()));
    }
}
