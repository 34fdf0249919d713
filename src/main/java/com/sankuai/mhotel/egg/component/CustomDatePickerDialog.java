package com.sankuai.mhotel.egg.component;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择弹窗，打开时停在给定的日期，选定后回调 OnDateSetListener。
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
