/*
 * Loads the explore screen's country list and room labels on one background thread and hands each
 * result to the view on the main thread. Each loader prefers the value from dynamic config and
 * falls back to a JSON file bundled in the app assets when that value is empty. detach() stops the
 * worker and drops queued main-thread posts, so no result reaches the view after it leaves.
 */
package app.main.explore;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivotec.domain.RoomLabel;
import com.share.max.R;
import com.share.max.mvp.main.bottomnav.explore.MainExploreView;
import com.simple.mvp.SafePresenter;
import com.syvano.TGCountry;

import app.chat.json.RoomLabelListParser;
import app.chat.repo.ChatGameRepo;
import app.chatroom.config.DynamicChatConfig;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.core.util.io.IoUtils;
import app.lib.utils.io.StreamUtil;
import app.language2.LanguagePrefs;
import app.config3.DynamicConfig;
import app.parse.CountryListParser;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExplorePresenter extends SafePresenter<MainExploreView> {

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so country and label loads run one after the other in submit order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExplorePresenter() {
        new ChatGameRepo();
    }

    @Override
    public void detach() {
        super.detach();
        // shutdownNow interrupts a running load and discards queued ones; after this, the executor
        // rejects new submit calls.
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void loadCountries() {

        executor.submit(() -> {
            String jsonString = DynamicConfig.getInstance().getCountryLangList();
            InputStream inputStream = null;

            try {
                JSONArray list;
                // An empty config string falls back to the bundled default list.
                if (TextUtils.isEmpty(jsonString)) {
                    inputStream = AppContextHolder.get().getAssets().open("default_local_info.json");
                    list = new JSONArray(StreamUtil.readString(inputStream));
                } else {
                    list = new JSONArray(jsonString);
                }
                List<TGCountry> countryList = CountryListParser.getInstance().parse(list);

                // Caps the list at seven and appends the see-more entry only when exactly seven
                // remain. For example, 10 parsed countries become 7 plus one, while 5 stay as 5
                // with no extra entry.
                if (countryList.size() > 7) {
                    countryList = countryList.subList(0, 7);
                }
                if (countryList.size() == 7) {
                    countryList.add(createMoreCountry());
                }

                // The lambda needs an effectively final copy of the reassigned list.
                List<TGCountry> finalCountryList = countryList;
                mainHandler.post(() -> getView().onFetchCountries(finalCountryList));
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Runs on every path; the stream stays null when the config data was used.
                IoUtils.closeQuietly(inputStream);
            }

        });
    }

    /**
     * Builds the extra entry shown after the first seven countries, labeled with the see_more
     * string and given code "1".
     */
    public final TGCountry createMoreCountry() {
        TGCountry country = new TGCountry();
        country.name = getString(R.string.see_more);
        country.code = String.valueOf(1);
        return country;
    }

    public void loadRoomLabels() {
        executor.submit(() -> {
            InputStream inputStream = null;
            List<RoomLabel> labelList = DynamicChatConfig.getInstance().getRoomLabels();

            try {
                if (CollectionUtils.isEmpty(labelList)) {
                    inputStream = AppContextHolder.get().getAssets().open("default_room_label.json");
                    JSONObject json = new JSONObject(StreamUtil.readString(inputStream));
                    String lang = LanguagePrefs.getInstance().getUiLanguage();
                    // The asset JSON is an object keyed by UI language. A language with no key
                    // makes optJSONArray return null, which goes straight to the parser.
                    JSONArray array = json.optJSONArray(lang);
                    labelList = RoomLabelListParser.getInstance().parse(array);
                }

                List<RoomLabel> finalLabelList = labelList;
                mainHandler.post(() -> getView().onFetchRoomLabel(finalLabelList));
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                IoUtils.closeQuietly(inputStream);
            }

        });
    }
}
