/*
 * Parses a config holding three award lists (rewards, stay_in_room and checkins, each with two
 * tiered rules) into FamilyManager. It then opens ExpRulesDialog and checks three things: the
 * first line shows the first award's description, the third line is filled, and the close button
 * dismisses the dialog.
 */
package family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ui.context.AppContextHolder;
import app.family2.FamilyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family experience rules, read from the config's awards into the family manager and shown by the rules dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExpRulesDialogTest {
    Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // A created and resumed Activity gives the dialog a window to attach to when shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds one rule from its exp reward and threshold; duration is always 10.
     */
    static JSONObject rule(int exp, int threshold) throws Exception {
        return new JSONObject().put("exp", exp).put("threshold", threshold).put("duration", 10);
    }

    @Test
    public void configAwardsBecomeTheThreeRuleLines() throws Exception {
        JSONObject awards = new JSONObject()
                .put("rewards", new org.json.JSONArray().put(rule(5, 100)).put(rule(50, 1000)))
                .put("stay_in_room", new org.json.JSONArray().put(rule(2, 1)).put(rule(20, 6)))
                .put("checkins", new org.json.JSONArray().put(rule(1, 1)).put(rule(10, 7)));
        // The awards sit under family.awards. Three lists of two rules each yield three awards, so
        // the manager keeps one award per list, not one per rule.
        FamilyManager.getInstance().parseFamilyAwards(new JSONObject().put("family", new JSONObject().put("awards", awards)));
        assertEquals(3, FamilyManager.getInstance().getAwards().size());

        ExpRulesDialog dialog = new ExpRulesDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // The first rule line must match award 0's description as the manager returns it.
        assertEquals(FamilyManager.getInstance().getAwards().get(0).getDescription(), dialog.mBinding.ruleDetail1.getText().toString());
        assertFalse(dialog.mBinding.ruleDetail3.getText().toString().isEmpty());
        dialog.mBinding.btnClose.performClick();
        assertFalse(dialog.isShowing());
    }
}
