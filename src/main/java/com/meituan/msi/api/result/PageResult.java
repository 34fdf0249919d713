/*
 * Holds a page result as an int code plus string data, along with the intent extra keys and
 * fallback values that the set, save and get paths share. The values -1 and 0 match Android's
 * Activity.RESULT_OK and RESULT_CANCELED.
 */
package com.meituan.msi.api.result;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PageResult {
    public static final String SET_RESULT_CODE = "resultCode";
    public static final String SET_RESULT_KEY = "resultData";

    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCEL = 0;

    public static final int DEFAULT_RESULT_CODE = RESULT_CANCEL;
    public static final String DEFAULT_RESULT = "";

    public PageResult() {

    }

    public PageResult(int resultCode, String resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public int resultCode;
    public String resultData;

}
