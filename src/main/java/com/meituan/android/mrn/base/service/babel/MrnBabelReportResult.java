/*
 * Holds the outcome of a report call: a numeric code, an optional typed data value and a message.
 * The shared constants use -1 for failure and 0 for success, both with an empty message and null
 * data.
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

public class MrnBabelReportResult<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final MrnBabelReportResult DEFAULT_FAIL = new MrnBabelReportResult(-1, "");
    public static final MrnBabelReportResult DEFAULT_SUCC = new MrnBabelReportResult(0, "");

    public int code;
    @Nullable
    public T data;
    public String msg;

    public MrnBabelReportResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public MrnBabelReportResult(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }
}
