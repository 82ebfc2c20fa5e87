/*
 * A full-screen dialog for entering sticker text and picking its color. onCreate inflates the
 * layout, wires the cancel and confirm buttons, and fills a horizontal color palette from
 * DynamicConfig, or from a resource array when the config gives none. show focuses the text field
 * and requests the keyboard after a short delay, and showWithInfo also preloads an existing
 * sticker's text and color. Confirm hands the trimmed text and chosen color to
 * TextConfirmListener. Each palette tap recolors the text, moves the check mark and logs the color
 * as an analytics event.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvano.compose.R;

import app.analytics2.AnalyticsEvents;
import app.config3.DynamicConfig;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;
import com.xiaopo.flying.sticker.TextSticker;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TextStickerDialog extends Dialog {

    public EditText editText;
    public ColorAdapter colorAdapter;
    public TextConfirmListener listener;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the dialog.
     */
    public Handler handler = new Handler();

    public TextStickerDialog(@NonNull Context context) {
        this(context, R.style.share_dialog_style);
    }

    public TextStickerDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * show runs first because onCreate, which finds editText and creates colorAdapter, runs on the
     * first show. The check mark moves only if the sticker's color is in the palette.
     */
    public void showWithInfo(TextSticker info) {
        show();
        if (editText != null) {
            editText.setText(info.getText());
            editText.setTextColor(info.getTextColor());
            // Places the cursor at the end of the preloaded text.
            editText.setSelection(info.getText().length());
        }
        if (colorAdapter != null) colorAdapter.selectByColor(info.getTextColor());
    }

    public int getLayoutResId() {
        return R.layout.text_sticker_dialog_layout;
    }

    @Override
    public void dismiss() {
        // Clearing after dismissal means the next show starts empty unless showWithInfo refills
        // it.
        super.dismiss();
        editText.setText("");
    }

    public final void selectColor(int color) {
        try {
            // Masking drops the alpha so the result is six hex digits; for example 0xFF3366CC
            // formats as "#3366CC".
            String colorStr = String.format("#%06X", (0xFFFFFF & color));
            Log.e("", "### select color : " + colorStr);
            showToast(colorStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps three things in step: the text color, the adapter's check mark and the analytics log.
     */
    public void onColorItemClicked(Integer color, int position) {
        editText.setTextColor(color);
        colorAdapter.setSelectedIndex(position);
        selectColor(color);
    }

    /**
     * Passes the text to AnalyticsEvents.logTextStickerColor; nothing is displayed.
     */
    public void showToast(String text) {
        AnalyticsEvents.logTextStickerColor(text);
    }

    @NonNull
    public List<Integer> loadColors() {
        // Config colors take priority. The resource array and skipFirstColors are consulted only
        // when the config gives null or an empty array.
        String[] colorStrings = getConfigColors();
        if (colorStrings == null || colorStrings.length <= 0) {
            colorStrings = getContext().getResources().getStringArray(R.array.text_color_colors);
            // Optionally drop the first two default colors
            if (skipFirstColors && colorStrings.length > 0) {
                String[] skipStrings = new String[colorStrings.length - 2];
                // Copies from index 2 onward, so six resource colors leave four.
                System.arraycopy(colorStrings, 2, skipStrings, 0, skipStrings.length);
                colorStrings = skipStrings;
            }
        }

        List<Integer> colors = new ArrayList<>();
        if (colorStrings != null) {
            for (String item : colorStrings) {
                // Each string is parsed separately, so one malformed entry is logged and skipped
                // without losing the rest.
                try {
                    int color = Color.parseColor(item);
                    colors.add(color);
                } catch (Throwable e) {
                    Log.e("", "### color error : " + item);
                    e.printStackTrace();
                }
            }
        }
        return colors;
    }

    public String[] getConfigColors() {
        return DynamicConfig.getInstance().getTextStickerColors();
    }

    public TextStickerDialog setListener(TextConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public final void focusInputAndShowKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();

        // Fills the screen, so the layout decides where the input and palette sit.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        // Assignment replaces every existing window flag with dimming alone.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        editText = findViewById(R.id.text_edit);
        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.toolbar_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color falls back to the adapter's default index 0 when the user never picked
                // one, or to the edit text's current color when the palette is empty.
                int color = colorAdapter.getItemCount() > 0 ? colorAdapter.getSelectedColor() : editText.getCurrentTextColor();
                // The text is trimmed before delivery, so whitespace-only input arrives as an
                // empty string. Dismissal follows whether or not a listener is set.
                if (listener != null) listener.onConfirm(editText.getText().toString().trim(), color);

                dismiss();
            }
        });

        // colorAdapter is created here before loadColors fills it; the confirm button and
        // onColorItemClicked both rely on it existing.
        colorRecycler = findViewById(R.id.color_view);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter();
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer item, int position) {
                onColorItemClicked(item, position);
            }
        });

        List<Integer> items = loadColors();
        colorAdapter.addItems(items);
    }

    public void show() {
        super.show();
        // Focus and the keyboard request run 100 ms later on handler's thread, after show has
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusInputAndShowKeyboard();
            }
        }, 100L);
    }

    public RecyclerView colorRecycler;
    /**
     * Read only by loadColors during onCreate, so it must be set before the first show to have any
     * effect.
     */
    public boolean skipFirstColors = false;

    public interface TextConfirmListener {

        void onConfirm(String inputText, int color);
    }

    public static class ColorAdapter extends ItemAdapter<Integer, ColorViewHolder> {

        /**
         * Starts at 0, so the first palette color counts as selected until a tap or selectByColor
         * changes it.
         */
        public int selectedIndex = 0;

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflate(R.layout.layout_text_color, parent);
            return new ColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder != null) holder.updateSelection(selectedIndex, position);
        }

        public void setSelectedIndex(int pos) {
            this.selectedIndex = pos;
            // Rebinds every row so that both the old and the new check mark update.
            notifyDataSetChanged();
        }

        public int getSelectedColor() {
            // Expects selectedIndex to lie within the items; the confirm button checks the item
            // count before calling this.
            return getItems().get(this.selectedIndex);
        }

        /**
         * A linear search for the first equal color. An unmatched color leaves the selection
         * unchanged.
         */
        public void selectByColor(int color) {
            int size = getItemCount();
            int selectedIdx = -1;
            for (int i = 0; i < size; i++) {
                if (getItem(i) == color) {
                    selectedIdx = i;
                    break;
                }
            }
            if (selectedIdx != -1) {
                setSelectedIndex(selectedIdx);
            }
        }
    }

    public static class ColorViewHolder extends BaseViewHolder<Integer> {

        public ImageView checkIcon;

        public ColorViewHolder(View view) {
            super(view);
            checkIcon = view.findViewById(R.id.color_select);
        }

        @Override
        public void attachItem(Integer item, int pos) {
            super.attachItem(item, pos);
            // Each swatch is a rounded rectangle filled with its color and outlined in white. The
            // check icon is set on every bind, and updateSelection decides whether it shows.
            itemView.setBackground(createBackground(getContext(), item));
            checkIcon.setImageResource(R.drawable.ic_choose_white);
        }

        public final Drawable createBackground(Context context, int color) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(DisplayUtils.dpToPx(context, 8.0F));
            shape.setStroke(DisplayUtils.dpToPx(context, 1.0F), Color.WHITE);
            shape.setColor(color);
            return shape;
        }

        public void updateSelection(int selectedPos, int pos) {
            checkIcon.setVisibility(selectedPos == pos ? View.VISIBLE : View.GONE);
        }
    }
}
