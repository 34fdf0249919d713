// Stand-in for com.sankuai.meituan.android.knb.bean (web container, not rebuilt here): the error a bridge method answers a failed call with.
package com.sankuai.meituan.android.knb.bean;

public class KNBJsErrorInfo {
    public final int errorCode;
    public final String errorMsg;

    public KNBJsErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
