package ui.login.verify.cursor;

import android.graphics.Canvas;
import android.widget.EditText;

import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;

/**
 * Lets a verification-code layout hand off the drawing of its input cursor onto the canvas it is
 * rendering.
 */
public interface CursorDrawer {
    /**
     * draw cursor implementation
     */
    void drawCursor(VerificationCodeLayout layout, EditText currentFocusedEditText, Canvas canvas);
}
