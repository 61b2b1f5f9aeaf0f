/*
 * Opens a themed date picker seeded from a Calendar kept in the view's tag, or from today when the
 * tag is empty, and reports the chosen day to a listener as that day's last millisecond. One mode
 * sets a future-only minimum date; the other caps the latest date at 18 years ago.
 */
package com.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bramero.R;

import java.util.Calendar;

public class DatePickerUtil {

    private static final long NEXT_DAY2 = 712316928L;
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long NEXT_DAY = 24 * 3600000l;

    /**
     * The view's tag, when set, must hold a Calendar, otherwise the cast throws
     * ClassCastException; the picked date is handed only to the listener and is not stored back on
     * the view.
     */
    public static void showDatePicker(Context context, final View view, boolean minDateMode, final OnDateSelectedListener onDateSelectedListener) {
        final Calendar today = Calendar.getInstance();

        final Calendar selectedDate;
        if (view.getTag() != null) {
            selectedDate = (Calendar) view.getTag();
        } else {
            selectedDate = null;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Moves the chosen day to 23:59:59.999 so the value covers the whole selected day.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);

                // A null listener is allowed; the selection is then dropped.
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(calendar);
                }
            }
        }, selectedDate == null ? today.get(Calendar.YEAR) : selectedDate.get(Calendar.YEAR),
                selectedDate == null ? today.get(Calendar.MONTH) : selectedDate.get(Calendar.MONTH),
                selectedDate == null ? today.get(Calendar.DAY_OF_MONTH) : selectedDate.get(Calendar.DAY_OF_MONTH));

        // Calendar months are zero-based, so month index 10 is the eleventh month of the fixed
        // date below.
        if (minDateMode) {
            Calendar restrictDate = Calendar.getInstance();
            restrictDate.set(Calendar.MONTH, 10);
            restrictDate.set(Calendar.DAY_OF_MONTH, 16);
            restrictDate.set(Calendar.YEAR, 2018);
            restrictDate.set(Calendar.HOUR_OF_DAY, 0);
            restrictDate.set(Calendar.MINUTE, 0);
            restrictDate.set(Calendar.SECOND, 0);
            restrictDate.set(Calendar.MILLISECOND, 0);
            // Before the fixed date, that date at midnight is the earliest choice; otherwise the
            // minimum is exactly one day from now, e.g. 10:00 today gives 10:00 tomorrow, so today
            // itself cannot be picked.
            if (today.getTimeInMillis() < restrictDate.getTimeInMillis()) {
                datePickerDialog.getDatePicker().setMinDate(restrictDate.getTimeInMillis());
            } else {
                datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis() + NEXT_DAY);
            }
        } else {
            // Latest selectable date is 18 years before today
            today.set(Calendar.YEAR, today.get(Calendar.YEAR) - 18);
            // The dialog's starting date was already read from today above, so shifting today back
            // here changes only the maximum date.
            datePickerDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date);
    }
}
