/*
 * Checks that deleting the first letter of the message after a mention leaves the mention intact.
 */
package com.brivotec.chat.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's chat input with a mention in front of the message. */
@RunWith(RobolectricTestRunner.class)
public class MentionEditTextTest {

    @Test
    public void deletingTheMessagesFirstLetterKeepsTheMention() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MentionEditText input = new MentionEditText(activity);
        input.setMsg("bob", "hi");
        // setMsg gives "@bob hi", where "@bob" and its space fill indices 0 to 4. Deleting from 5
        // to 6 removes only the h, which leaves "@bob i".
        input.getText().delete(5, 6);
        assertEquals("@bob i", input.getText().toString());
    }
}
