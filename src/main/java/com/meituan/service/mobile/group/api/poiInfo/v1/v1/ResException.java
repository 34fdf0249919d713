/*
 * An exception carrying an errorCode and a message, both marked a = true. getMessage() does not
 * read the message field, and with the implicit constructor it returns null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class ResException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Field(a = true, b = 2)
    public String message = "";
    @Field(a = true, b = 1)
    public Integer errorCode = 0;
}
