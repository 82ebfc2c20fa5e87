/*
 * Copies plain text to the system clipboard and reads it back from the first item of the primary
 * clip. Reading returns an empty string when there is no clip or that item has no text.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is used both as the clip label and as its content.
		ClipData clip = ClipData.newPlainText(text, text);
		clipboard.setPrimaryClip(clip);
	}

	public static String readText(Context context) {
		String clipText = "";
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData primaryClip = clipboard.getPrimaryClip();
		if (primaryClip != null) {
			CharSequence text = primaryClip.getItemAt(0).getText();
			if (text != null) {
				clipText = text.toString();
			}
		}

		return clipText;
	}
}
