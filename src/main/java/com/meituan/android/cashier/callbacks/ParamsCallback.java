/*
 * Callback that hands a DirectPayParams object to its implementer through onParams.
 */
package com.meituan.android.cashier.callbacks;

import com.meituan.android.cashier.model.params.DirectPayParams;

/**
 * 参数回调接口
 */
public interface ParamsCallback {

    void onParams(DirectPayParams params);
}
