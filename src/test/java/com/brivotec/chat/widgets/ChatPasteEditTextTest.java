/*
 * Pastes from the system clipboard into ChatPasteEditText through the paste context-menu item. A
 * plain-text clip is expected to become the pasted text, and a clip carrying only an Intent must
 * leave the text recorded before it in place.
 */
package com.brivotec.chat.widgets;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatPasteEditTextTest {
    @Test
    public void keepsTheLastPlainTextClipAndIgnoresOtherClips() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ChatPasteEditText editText = new ChatPasteEditText(context);

        clipboard.setPrimaryClip(ClipData.newPlainText("", "hi there"));
        editText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hi there", editText.getPastedText());

        // This clip has no text, so the earlier "hi there" must survive the second paste.
        clipboard.setPrimaryClip(ClipData.newIntent("", new Intent("x")));
        editText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("hi there", editText.getPastedText());
    }
}
