/*
 * Generic response wrapper: data carries the payload, and success() is true only when the private
 * status field equals 1.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseResult<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int status;
    public T data;

    public boolean success() {
        return status == 1;
    }
}
