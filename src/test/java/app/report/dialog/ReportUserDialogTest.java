/*
 * Drives `ReportUserDialog` with real views and checks the report it sends to Backend. Rows of the
 * reason list are tapped, then the submit button, and each test waits until Backend's
 * `shell.reports` holds one entry before reading it. The reports list is cleared first so index 0
 * is this test's report.
 */
package app.report.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReportUserDialogTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Backend keeps reports across tests, so clearing makes a size of 1 mean exactly one
        // report from this test.
        Backend.get().shell.reports.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * `reasonType` 1 opens the dialog through `showReportWithType`; any other value uses
     * `showReport`.
     */
    private ReportUserDialog show(int reasonType) {
        ChatUser user = new ChatUser();
        user.id = "801";
        user.name = "Rana";
        ReportUserDialog.ReportArgs args = new ReportUserDialog.ReportArgs(R.array.report_reason, R.array.report_reason_index)
                .setUser(user).setReason("Mia").setContent("room-7");
        ReportUserDialog dialog = reasonType == 1 ? ReportUserDialog.showReportWithType(activity, args)
                : ReportUserDialog.showReport(activity, args);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aChosenReasonIsReportedWithTheUser() throws Exception {
        ReportUserDialog dialog = show(1);
        RecyclerView reasons = dialog.findViewById(R.id.reason_rv);
        // The third row (index 2) is sent as reason 3, so reasons are numbered from 1.
        reasons.getChildAt(2).performClick();
        dialog.findViewById(R.id.submit_btn).performClick();

        SmsLoginFlowTest.waitFor(() -> Backend.get().shell.reports.size() == 1);
        JSONObject report = Backend.get().shell.reports.get(0);
        // The user id "801" is sent as the number 801.
        assertEquals(801, report.getInt("user_id"));
        assertEquals(3, report.getInt("reason"));
        assertEquals("Mia", report.getString("reporter_name"));
        assertEquals("room-7", report.getString("room_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLastReasonSendsTheTypedTextAndNoReasonSendsNothing() throws Exception {
        ReportUserDialog dialog = show(0);
        dialog.findViewById(R.id.submit_btn).performClick();
        // Submitting with no reason chosen leaves the dialog open. Any report sent here would be
        // index 0 and fail the reason check below.
        assertEquals(true, dialog.isShowing());

        RecyclerView reasons = dialog.findViewById(R.id.reason_rv);
        // The fifth and last row, reason 5, shows the text box for a typed reason.
        reasons.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reason_edit).getVisibility());
        ((android.widget.EditText) dialog.findViewById(R.id.reason_edit)).setText("  fake gifts ");
        dialog.findViewById(R.id.submit_btn).performClick();

        SmsLoginFlowTest.waitFor(() -> Backend.get().shell.reports.size() == 1);
        JSONObject report = Backend.get().shell.reports.get(0);
        assertEquals("room", report.getString("type"));
        assertEquals(5, report.getInt("reason"));
        // The typed text is sent with its outer spaces trimmed.
        assertEquals("fake gifts", report.getString("content"));
    }
}
