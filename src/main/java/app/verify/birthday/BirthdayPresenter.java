/*
 * Shows a date picker for a birthday and reports the chosen date to the view as a year-month-day
 * string. The dialog is created on first use and reused afterwards, so its starting date is fixed
 * at that moment.
 */
package app.verify.birthday;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.simple.mvp.SafePresenter;
import com.syvano.verify.birthday.BirthdayMvpView;

import app.util2.DialogUtils;

import java.util.Calendar;
import java.util.Locale;

public class BirthdayPresenter extends SafePresenter<BirthdayMvpView> {

    public DatePickerDialog datePickerDialog ;

    public void showBirthdayPicker() {
        createDatePicker();
        DialogUtils.showDialog(datePickerDialog);
    }

    public final void createDatePicker() {
        if (datePickerDialog == null) {

            // This changes the process-wide default locale to the one in the context's
            // configuration.
            Locale.setDefault(getContext().getResources().getConfiguration().locale);

            final Calendar c = Calendar.getInstance();
            // The picker opens on today's month and day eighteen years back, and setMaxDate below
            // keeps future dates out.
            int mYear = c.get(Calendar.YEAR)-18;
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {
                // Picker months start at 0, hence the +1.
                getView().onSetBirthdayComplete(formatDate(year, month + 1, dayOfMonth));
            };

            datePickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, mYear, mMonth, mDay);
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(System.currentTimeMillis());
        }
    }

    public final String formatDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        // Pads single-digit parts with a zero, e.g. (1990, 3, 7) gives 1990-03-07.
        if (month <= 9) {
            sb.append("-0");
        } else {
            sb.append("-");
        }
        sb.append(month);
        if (day <= 9) {
            sb.append("-0");
        } else {
            sb.append("-");
        }
        sb.append(day);
        return sb.toString();
    }
}
