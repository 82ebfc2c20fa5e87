/*
 * Checks that PasteEditText records a paste made through the context menu's paste item, with hello
 * on the clipboard. Afterwards it reports pasting, keeps the pasted text and shows that text. A
 * later select-all menu action clears the pasting flag.
 */
package com.share.max.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasteEditTextTest {
    @Test
    public void aPasteIsRecordedWithTheClipboardTextAndAnotherActionClearsTheFlag() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "hello"));
        PasteEditText editText = new PasteEditText(context);

        editText.onTextContextMenuItem(android.R.id.paste);
        assertTrue(editText.isPasting());
        assertEquals("hello", editText.getPastedText());
        assertEquals("hello", editText.getText().toString());

        // A different menu item, select all, resets the pasting flag to false.
        editText.onTextContextMenuItem(android.R.id.selectAll);
        assertFalse(editText.isPasting());
    }
}
