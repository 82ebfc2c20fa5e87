/*
 * Opens a date picker that starts on today's date and reports the chosen day to an optional
 * listener as a zero-padded year-month-day string.
 */
package ui.profile.edit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public interface OnDateSelectedListener {
        void onDateSelected(String dateString);
    }

    public static void showDatePicker(Context context, final OnDateSelectedListener listener) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context,
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so 1 is added before formatting; picking
                        // the third month gives 2 here and "-03" in the string.
                        String date = DateUtils.formatDate(year, month + 1, dayOfMonth);
                        if (null != listener) listener.onDateSelected(date);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time keeps future days from being chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    public static String formatDate(int year, int month, int day) {
        return formatDateString(year, month, day);
    }

    public static String formatDateString(int year, int month, int day) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year);
        // Values up to 9 get a leading zero, so month 7 becomes "-07" and day 15 becomes "-15";
        // the year is written as given, with no padding.
        if (month <= 9) stringBuilder.append("-0");
        else stringBuilder.append("-");
        stringBuilder.append(month);

        if (day <= 9) stringBuilder.append("-0");
        else stringBuilder.append("-");
        stringBuilder.append(day);

        return stringBuilder.toString();
    }
}
