/*
 * Shows a date picker dialog with year, month and day NumberPicker columns, limited to as many
 * columns as the requested fields need, bounded by an inclusive start/end range and preset to a
 * given current date. showWithParam picks one SimpleDateFormat, used both to parse the inputs and
 * to format the result, and initPickers parses the bounds and assigns the returned pickers in
 * year, month, day order. Listeners form a chain: a year change recomputes the month range and
 * forwards to the month listener, which recomputes the day range. Confirming rebuilds a Calendar
 * from the pickers and passes the formatted text to the callback.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.meituan.msi.api.component.picker.bean.DatePickerParam;
import com.meituan.robust.ChangeQuickRedirect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dialog whose picker fields stay null for columns the chosen precision does not use; the
 * listeners and the confirm handler check for that.
 */
public class DatePickerDialog extends BasePickerDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NumberPicker monthPicker;


    /**
     * Set only when a day column exists, so the year listener's forward to it does nothing for
     * year-month pickers.
     */
    private NumberPicker.OnValueChangeListener monthChangeListener;



    private NumberPicker yearPicker;


    private NumberPicker dayPicker;


    private NumberPicker.OnValueChangeListener yearChangeListener;

    public DatePickerDialog(Activity context) {
        super(context);

    }



    /**
     * 展示
     *
     * @throws IllegalArgumentException 参数错误时抛出异常
     */
    public void showWithParam(DatePickerParam param) throws IllegalArgumentException {
        if (param == null) {
            throw new IllegalArgumentException("param is null");
        }
        if (param.range == null) {
            throw new IllegalArgumentException("range is null");
        }

        SimpleDateFormat df;
        int datePickerType;

        // The type grows with precision (1 year, 2 month, 3 day); a null or unknown fields value
        // falls back to year only, the same as "year".
        if ("month".equals(param.fields)) {
            df = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            datePickerType = 2;
        } else if ("day".equals(param.fields)) {
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            datePickerType = 3;
        } else if ("year".equals(param.fields)) {
            df = new SimpleDateFormat("yyyy", Locale.getDefault());
            datePickerType = 1;
        } else {
            df = new SimpleDateFormat("yyyy", Locale.getDefault());
            datePickerType = 1;
        }
        // Pickers must be built before the confirm button is bound, because the click handler
        // reads them; show comes last.
        initPickers(datePickerType, df, param.range.start, param.range.end, param.current);
        bindConfirmButton(df);
        super.show();
    }

    /**
     * 初始化选择器
     *
     * @throws IllegalArgumentException  参数错误时抛出异常
     */
    private void initPickers(int datePickerType, SimpleDateFormat df, String min, String max, String current) throws IllegalArgumentException {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        try {
            // Empty bounds default to year 1 and 9999-12-31; DateFormat.parse(String) reads only a
            // leading match, so with "yyyy" the rest of these defaults is ignored.
            minDate.setTime(df.parse(TextUtils.isEmpty(min)? "1-01-01" : min));
            maxDate.setTime(df.parse(TextUtils.isEmpty(max)? "9999-12-31" : max));
            currentDate.setTime(df.parse(current));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // Equal dates pass, so both bounds and the current date may sit exactly on the edge.
        if (maxDate.before(minDate) || currentDate.before(minDate) || currentDate.after(maxDate)) {
            throw new IllegalArgumentException("range error");
        }

        // Returns early after each column that is present, leaving the later picker fields null.
        NumberPicker[] pickers = createPickers(datePickerType, null);
        if (pickers.length < 1) {
            return;
        }
        yearPicker = pickers[0];
        setupYearPicker(minDate, maxDate, currentDate);

        if (pickers.length < 2) {
            return;
        }
        monthPicker = pickers[1];
        setupMonthPicker(minDate, maxDate, currentDate);

        if (pickers.length < 3) {
            return;
        }
        dayPicker = pickers[2];
        setupDayPicker(minDate, maxDate, currentDate);
    }



    /**
     * 设置年编辑选择器
     */
    private void setupYearPicker(Calendar minDate, Calendar maxDate, Calendar currentDate) {
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setValue(currentDate.get(Calendar.YEAR));
    }

    /**
     * 设置月编辑选择器
     */
    private void setupMonthPicker(final Calendar minDate, final Calendar maxDate, final Calendar currentDate) {
        // Month values are the zero-based Calendar.MONTH (0 to 11); the formatter shows them
        // one-based, so value 0 reads "1".
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public String format(int i) {
                return "" + (i + 1);
            }
        });

        yearChangeListener = new NumberPicker.OnValueChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onValueChange(NumberPicker picker, int lastYear, int currentYear) {

                // Only the edge years narrow the months: for a range 2020-03 to 2022-10, 2020
                // allows 2 to 11, 2022 allows 0 to 9, and 2021 the full 0 to 11.
                int maxMonth = (currentYear == maxDate.get(Calendar.YEAR)) ? maxDate.get(Calendar.MONTH) : 11;
                int minMonth = (currentYear == minDate.get(Calendar.YEAR)) ? minDate.get(Calendar.MONTH) : 0;
                monthPicker.setMaxValue(maxMonth);
                monthPicker.setMinValue(minMonth);


                // Passes the month value left after the new bounds, as both old and new, so the
                // day range follows a year change.
                if (monthChangeListener != null)
                    monthChangeListener.onValueChange(monthPicker, monthPicker.getValue(), monthPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(yearChangeListener);

        // Called once by hand because NumberPicker.setValue does not fire the listener;
        // monthChangeListener is still null here, so only month bounds are set.
        yearChangeListener.onValueChange(yearPicker, 0, currentDate.get(Calendar.YEAR));

        // Set after the bounds so the value is not clamped by the previous range.
        monthPicker.setValue(currentDate.get(Calendar.MONTH));
    }



    /**
     * 设置日编辑选择器
     */
    private void setupDayPicker(final Calendar minDate, final Calendar maxDate, final Calendar currentDate) {
        monthChangeListener = new NumberPicker.OnValueChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onValueChange(NumberPicker picker, int lastMonth, int currentMonth) {
                int year = yearPicker.getValue();
                // A value of -1 means the year and month are not on that bound; e.g. with a
                // minimum of 2020-03-15, choosing March 2020 gives a minimum day of 15.
                int maxDay = (year == maxDate.get(Calendar.YEAR) && currentMonth == maxDate.get(Calendar.MONTH)) ? maxDate.get(Calendar.DAY_OF_MONTH) : -1;
                int minDay = (year == minDate.get(Calendar.YEAR) && currentMonth == minDate.get(Calendar.MONTH)) ? minDate.get(Calendar.DAY_OF_MONTH) : -1;
                if (maxDay == -1 || minDay == -1) {
                    Calendar c = Calendar.getInstance();
                    // Day 1 is set before year and month so a day like 31 does not roll into the
                    // next month when the month becomes a shorter one.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, currentMonth);
                    if (maxDay == -1) {
                        // Off the upper edge the limit is the month's real length, e.g. 29 for
                        // February 2024.
                        maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    if (minDay == -1) {
                        minDay = 1;
                    }
                }

                dayPicker.setMaxValue(maxDay);
                dayPicker.setMinValue(minDay);
            }
        };

        monthPicker.setOnValueChangedListener(monthChangeListener);
        // Initial sync of the day range with the current date, again because setting values does
        // not notify.
        monthChangeListener.onValueChange(monthPicker, 0, currentDate.get(Calendar.MONTH));

        // Set after the range so it lands inside the new bounds.
        dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 绑定确认按钮
     */
    private void bindConfirmButton(final SimpleDateFormat df) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // Fields without a picker keep today's values (the day starts at 1), but the format
                // leaves them out of the result.
                Calendar c = Calendar.getInstance();
                // Setting the day to 1 before year and month keeps, for example, today's 31st from
                // carrying into March when February is chosen.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, yearPicker.getValue());
                if (monthPicker != null)
                    c.set(Calendar.MONTH, monthPicker.getValue());
                if (dayPicker != null)
                    c.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                Map<String, Object> result = new HashMap<>();
                // Formatted with the same pattern as the input, e.g. "2021-07" for a month picker.
                result.put("value", df.format(c.getTime()));
                // Without a callback the choice is dropped, but the dialog still closes.
                if (callback != null) {
                    callback.onResult(result);
                }
                dismiss();

            }
        });
    }
}
