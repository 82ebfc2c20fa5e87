/*
 * Shows a two-wheel dialog for picking a start time: one wheel holds three dates and the other
 * holds half-hour slots. When it is created, loadTimes fills the slot lists and the dates. The
 * date wheel's listener then swaps the time wheel between today's remaining slots and all slots,
 * and keeps times equal to what that wheel shows. OK joins the chosen date and slot as "yyyy/MM/dd
 * HH:mm", passes it to the listener and closes the dialog.
 */
package chat.activities.create;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.brivotec.chat.R;

import app.util2.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimePickerDialog extends Dialog {

    /**
     * allTimes holds all 48 slots in clock order, availableTimes only the slots for the first
     * selectable day, and dates three consecutive days. Wheel value v shows the item at index v-1.
     */
    public List<String> allTimes = new ArrayList<>();
    public List<String> availableTimes = new ArrayList<>();
    public List<String> dates = new ArrayList<>();
    /**
     * Locale.US keeps the digits ASCII, so the strings the listener gets do not depend on the
     * device language.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    public NumberPicker datePicker;
    public NumberPicker timePicker;

    public List<String> times = new ArrayList<>();
    public OnDateTimePickedListener listener;

    public DateTimePickerDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
    }

    public static void show(Context context, OnDateTimePickedListener listener) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(context);
        dialog.setListener(listener);
        DialogUtils.showDialog(dialog);
    }

    /**
     * Wheels are 1-based, so value v maps to items.get(v - 1).
     */
    public final void setupPicker(NumberPicker picker, List<String> items) {
        picker.setMinValue(1);
        // Displayed values are cleared before the range grows, because NumberPicker needs its
        // displayed array to cover the whole min..max range. Without this, moving from a short
        // list to a longer one would pair the old array with the new range.
        picker.setDisplayedValues(null);
        picker.setMaxValue(items.size());
        picker.setDisplayedValues(items.toArray(new String[items.size()]));
        picker.setValue(1);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * All three lists are cleared first, so calling this again rebuilds them rather than adding to
     * them.
     */
    public final void loadTimes() {
        this.allTimes.clear();
        this.availableTimes.clear();
        this.dates.clear();

        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        long currentTime = today.getTime();

        int todayInYear = calendar.get(Calendar.DAY_OF_YEAR);

        // 48 half-hour slots; only the still upcoming ones of today are available
        calendar.setTime(today);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        Date firstTime = calendar.getTime();
        this.allTimes.add(this.timeFormat.format(firstTime));
        if (firstTime.getTime() > currentTime) {
            this.availableTimes.add(this.timeFormat.format(firstTime));
        }

        for (int i = 0; i < 47; ++i) {
            // Each step adds 1,800,000 ms (30 min), giving 48 slots in all. For example, at 09:10
            // with a first slot of 00:00, the slots from 09:30 to 23:30 pass both checks: that is
            // 29 available slots.
            firstTime = new Date(firstTime.getTime() + 30 * 60 * 1000);
            this.allTimes.add(this.timeFormat.format(firstTime));
            calendar.setTime(firstTime);
            // The day check drops slots that have rolled over into the next calendar day, so
            // availableTimes only holds slots later today.
            if (firstTime.getTime() > currentTime && todayInYear == calendar.get(Calendar.DAY_OF_YEAR)) {
                this.availableTimes.add(this.timeFormat.format(firstTime));
            }
        }
        // Zero-padded 24-hour text sorts like the time itself, so sorting puts 00:00 first even
        // when the 48 steps wrap past midnight.
        Collections.sort(this.allTimes);

        // the first day with a slot left and the two following days
        calendar.setTime(today);
        // Once no slot is left for today, the dates start at tomorrow, whose slots are all upcoming.
        if (this.availableTimes.isEmpty()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            this.availableTimes.addAll(this.allTimes);
        }
        // Index 0 is the first day with a slot left, which date picker value 1 selects.
        for (int i = 0; i < 3; ++i) {
            this.dates.add(this.dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    public void setListener(OnDateTimePickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawable(null);

        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView; Android rejects a feature
        // request once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_date_time_picker);


        this.datePicker = this.findViewById(R.id.date_picker);
        this.timePicker = this.findViewById(R.id.time_picker);

        // The lists must exist before the wheels are filled. times is seeded with availableTimes
        // because the date wheel starts at value 1.
        this.loadTimes();
        this.setupPicker(this.timePicker, this.availableTimes);
        this.times.addAll(this.availableTimes);
        this.setupPicker(this.datePicker, this.dates);
        this.datePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            this.times.clear();
            // Value 1 is the first day with a slot left, so it offers only upcoming slots; later
            // days get all slots. times always mirrors what the time picker shows, so the OK
            // handler can index it.
            if (newVal == 1) {
                setupPicker(DateTimePickerDialog.this.timePicker, DateTimePickerDialog.this.availableTimes);
                this.times.addAll(this.availableTimes);
            } else {
                setupPicker(DateTimePickerDialog.this.timePicker, DateTimePickerDialog.this.allTimes);
                this.times.addAll(this.allTimes);
            }
        });

        this.findViewById(R.id.tv_time_picker_ok).setOnClickListener(v -> {
            this.datePicker.clearFocus();
            int dateValue = this.datePicker.getValue();
            // For example, date value 2 with time value 3 on the all-slots list gives the second
            // date followed by " 01:00".
            StringBuilder stringBuilder = new StringBuilder(dates.get(dateValue - 1)).append(" ");
            this.timePicker.clearFocus();
            int timeValue = this.timePicker.getValue();
            stringBuilder.append(this.times.get(timeValue - 1));
            if (this.listener != null) {
                this.listener.onPicked(stringBuilder.toString());
            }
            DialogUtils.dismissDialog(this);
        });

        this.findViewById(R.id.tv_time_picker_cancel).setOnClickListener(v -> DialogUtils.dismissDialog(this));
    }

    /**
     * Receives the picked value as one string in the form "yyyy/MM/dd HH:mm".
     */
    public interface OnDateTimePickedListener {

        void onPicked(String dateTime);
    }
}
