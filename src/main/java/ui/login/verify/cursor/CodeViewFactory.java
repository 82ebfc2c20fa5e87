/*
 * Builds the child views for a verification-code layout: fixed-size boxes that each show one
 * digit, and a single numeric input field limited to the code length.
 */
package ui.login.verify.cursor;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.user.ui.login.sms.R;
import com.brivotec.user.ui.login.widgets.verify.VerificationCodeLayout;

import app.core.ui.DisplayUtils;

public class CodeViewFactory implements VerificationCodeLayout.ViewFactory {
    @Override
    public TextView createCodeView(ViewGroup root) {
        TextView textView;
        // Each box is 40 dp square with 5 dp on its left and right, so neighbouring boxes sit 10
        // dp apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp(40.0F), DisplayUtils.dp(40.0F));
        int margin = DisplayUtils.dp(5.0F);
        params.setMargins(margin, 0, margin, 0);
        textView = new TextView(root.getContext());
        textView.setBackgroundResource(R.drawable.shape_border_normal);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(params);
        textView.setTextColor(root.getResources().getColor(R.color.sms_verify_code_selected_text_color));
        textView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        return textView;
    }

    @Override
    public EditText createEditText(ViewGroup root, int maxLength) {
        EditText editText = new EditText(root.getContext());
        editText.setBackgroundColor(Color.parseColor("#00000000"));
        editText.setMaxLines(1);
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at most maxLength characters, so with maxLength 4 a
        // fifth digit is rejected.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Zero text size and a 1-by-1 pixel size make the field all but invisible while it still
        // takes numeric input.
        editText.setTextSize(0);
        editText.setHeight(1);
        editText.setWidth(1);
        return editText;
    }
}
