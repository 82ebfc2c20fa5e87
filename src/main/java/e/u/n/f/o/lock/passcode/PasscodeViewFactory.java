/*
 * Creates the views a PasscodeLayout is built from: a bold, centered 40 by 45 dp cell for each
 * digit with 6 dp on each side, and a transparent 1 pixel input with zero-size text that receives
 * the typed digits.
 */
package e.u.n.f.o.lock.passcode;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.widget.PasscodeLayout;

import app.core.ui.DisplayUtils;

public class PasscodeViewFactory implements PasscodeLayout.ViewFactory {
    @Override
    public TextView createTextView(ViewGroup viewGroup) {
        // These are LinearLayout params, so the cell's size and margins take effect inside a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp(40.0F), DisplayUtils.dp(45.0F));
        int margin = DisplayUtils.dp(6.0F);
        params.setMargins(margin, 0, margin, 0);
        TextView textView = new TextView(viewGroup.getContext());
        textView.setBackgroundResource(R.drawable.bg_room_passcode_item);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20.0f);
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(params);
        textView.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        return textView;
    }

    // Invisible 1x1 input that receives the typed digits
    @Override
    public EditText createEditText(ViewGroup viewGroup, int maxLength) {
        EditText editText = new EditText(viewGroup.getContext());
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setMaxLines(1);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter drops any character beyond maxLength, so the text never grows past
        // that length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setTextSize(0.0f);
        editText.setHeight(1);
        editText.setWidth(1);
        return editText;
    }
}
