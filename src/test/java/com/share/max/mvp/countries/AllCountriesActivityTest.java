/*
 * Checks the country grid screen against the country list set on the dynamic config. With two
 * countries it shows two cells, and tapping the second starts the chat list screen with that
 * country's code in the intent. A list that is not JSON gives an empty grid. Each test sets the
 * app context holder before setting the config and building the screen.
 */
package com.share.max.mvp.countries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config3.DynamicConfig;
import app.core.ui.context.AppContextHolder;
import com.share.max.R;
import com.share.max.mvp.main.bottomnav.chat.ChatListActivity;
import com.syvano.TGCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The countries of the remote config, four a row; a tapped one opens the rooms of that country. */
@RunWith(RobolectricTestRunner.class)
public class AllCountriesActivityTest {

    @Test
    public void aTappedCountryOpensItsRooms() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        DynamicConfig.getInstance().setCountryLangList(
                "[{\"country\":\"India\",\"code\":\"IN\"},{\"country\":\"Indonesia\",\"code\":\"ID\"}]");
        AllCountriesActivity screen = Robolectric.buildActivity(AllCountriesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_countries);
        // Measuring and then laying out at 1080 by 1920 makes the list bind its rows, so
        // getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = list.getChildAt(1).findViewById(R.id.tv_country);
        assertEquals("Indonesia", second.getText().toString());

        // Child 1 is the second country, "Indonesia". Its tap starts an intent whose parcelled
        // country has the code "ID".
        list.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ID", ((TGCountry) next.getParcelableExtra("country")).code);
    }

    @Test
    public void aBrokenConfigLeavesTheGridEmpty() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Text that is not JSON must leave the adapter with zero items, and building the screen
        // must not fail.
        DynamicConfig.getInstance().setCountryLangList("not json");
        AllCountriesActivity screen = Robolectric.buildActivity(AllCountriesActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_countries)).getAdapter().getItemCount());
    }
}
