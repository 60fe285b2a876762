/*
 * Drives three NumberPickers found in a given view as a date chooser: initDateTimePicker sets
 * ranges and the start date, changes to year or month recompute the last day, and getTime formats
 * the chosen values.
 */
package com.prinora.jieke.date;

import android.view.View;
import android.widget.NumberPicker;

import com.prinora.jieke.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year, month and day wheels of the timepicker layout.
 */
public class WheelMain {
    public int screenheight;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public WheelMain(View view) {
        year = (NumberPicker) view.findViewById(R.id.year);
        month = (NumberPicker) view.findViewById(R.id.month);
        day = (NumberPicker) view.findViewById(R.id.day);
    }

    /** month is 0-based, as Calendar.MONTH gives it. */
    public void initDateTimePicker(int y, int m, int d) {
        year.setMinValue(1900);
        year.setMaxValue(2100);
        year.setValue(y);
        month.setMinValue(1);
        month.setMaxValue(12);
        // The month wheel shows 1 to 12, so the 0-based Calendar month is shifted by one.
        month.setValue(m + 1);
        day.setMinValue(1);
        // The day maximum must be set before setValue, otherwise a day above the picker's current
        // maximum could not be set.
        updateDays();
        day.setValue(d);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time so only year, month and day 1 count.
        c.clear();
        // Example: month 2 in a leap year maps to Calendar month 1 with a maximum of 29, so the
        // day wheel ends at 29 and a chosen 31 is pulled down to it.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getTime() {
        // Locale.US keeps ASCII digits and %02d pads, so month 3 and day 7 give -03-07.
        return String.format(Locale.US, "%d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }
}
