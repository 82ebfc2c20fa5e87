/*
 * Robolectric test of ReportDialogFragment shown in a bare FragmentActivity. The test fills the
 * dialog's reason adapter with three reasons and plugs in a listener that logs each call. It picks
 * the last row, which reveals a text field, types a reason and submits. The listener must then get
 * the typed text with index 2, and the dialog must be gone from the fragment manager.
 */
package com.brivotec.ui.fragments.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.ui.R;

import app.ui.report.ReasonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogFragmentTest {

    @Test
    public void submitHandsOnTheTypedCustomReasonAndClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ReportDialogFragment dialog = new ReportDialogFragment();
        // The adapter and listener are set before show, so the dialog already has its rows and its
        // callback when its view is built.
        dialog.reasonAdapter = new ReasonAdapter();
        dialog.reasonAdapter.addAll2(Arrays.asList("Spam", "Abuse", "Other"));
        dialog.listener = new ReportDialogFragment.ReportListener() {
            @Override
            public void onSubmit(String reason, int index) {
                calls.add(reason + "@" + index);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        dialog.show(activity.getSupportFragmentManager(), "report");
        shadowOf(Looper.getMainLooper()).idle();

        // the last row is the custom reason: picking it shows its text field
        View other = dialog.reasonList.getChildAt(2);
        // The click is expected to make this row's custom_reason_edit visible, which the next
        // check asserts.
        other.performClick();
        EditText custom = other.findViewById(R.id.custom_reason_edit);
        assertEquals(View.VISIBLE, custom.getVisibility());
        custom.setText("Fake name");

        dialog.submitView.performClick();
        // Runs the dismissal the submit queued, so the tag lookup below sees the dialog removed.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one call: the typed text, not the row label "Other", joined to index 2, and no
        // onCancel.
        assertEquals(Arrays.asList("Fake name@2"), calls);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("report"));
    }
}
