/*
 * Receives an upload's outcome: a typed MsiResult on success, or a code, message and IError on
 * failure.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.api.IError;
import com.meituan.msi.bean.MsiResult;

public interface MsiUploadCallback<T> {
    void onSuccess(MsiResult<T> result);
    void onError(int code, String message, IError error);
}
