/*
 * Contract for drawing a cursor onto a PasscodeLayout's canvas, given the layout and its input
 * field.
 */
package e.u.n.f.o.lock.passcode;

import android.graphics.Canvas;
import android.widget.EditText;

import com.brivotec.chat.chatroom.dialog.lock.widget.PasscodeLayout;

public interface CursorDecorator {
    void draw(PasscodeLayout passcodeLayout, EditText editText, Canvas canvas);
}
