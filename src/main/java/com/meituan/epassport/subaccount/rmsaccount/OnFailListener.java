/*
 * Callback for a failed request, receiving the error that ended it.
 */
package com.meituan.epassport.subaccount.rmsaccount;

public interface OnFailListener {
    void onError(Throwable throwable);
}
