/*
 * Checks that the explore presenter trims the country list read from dynamic config: nine
 * countries go in as JSON, and the view callback records each list the presenter delivers. The
 * test waits until one list has arrived, then expects seven configured entries followed by a
 * "More" entry with code "1".
 */
package app.main.explore;

import static org.junit.Assert.assertEquals;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.mvp.main.bottomnav.explore.MainExploreView;
import com.syvano.TGCountry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config3.DynamicConfig;
import app.core.ui.context.AppContextHolder;
import com.brivotec.domain.RoomLabel;

@RunWith(RobolectricTestRunner.class)
public class ExplorePresenterTest {

    @Test
    public void sevenConfiguredCountriesAreShownThenAMoreEntry() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        JSONArray countries = new JSONArray();
        for (int i = 0; i < 9; i++) {
            countries.put(new JSONObject().put("country", "Country " + i).put("code", "C" + i));
        }
        // Nine entries with codes C0 to C8, two more than the seven the assertions expect to be
        // shown, so the list given is longer than what is displayed.
        DynamicConfig.getInstance().setCountryLangList(countries.toString());
        final List<List<TGCountry>> shown = new ArrayList<>();
        ExplorePresenter presenter = new ExplorePresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), new MainExploreView() {
            @Override
            public void onFetchCountries(List<TGCountry> list) {
                shown.add(list);
            }

            @Override
            public void onFetchRoomLabel(List<RoomLabel> roomLabels) {
            }
        });

        presenter.loadCountries();
        // Polls until the view has received one list; without this wait, shown.get(0) below could
        // run before any delivery.
        SmsLoginFlowTest.waitFor(() -> shown.size() == 1);

        List<TGCountry> list = shown.get(0);
        assertEquals(8, list.size());
        // Index 6 is the seventh configured country (Country 0 through Country 6), so the eighth
        // slot, index 7, must hold the More entry.
        assertEquals("Country 6", list.get(6).name);
        assertEquals("More", list.get(7).name);
        assertEquals("1", list.get(7).code);
    }
}
