/*
 * Pairs a string key with a ClickAction3<String> value; the constructor sets both public fields
 * without checks, so either may be null and both can be reassigned.
 */
package com.meituan.passport.pojo;

import android.support.annotation.RestrictTo;

import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class KeyValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public ClickAction3<String> value;

    public KeyValue(String key, ClickAction3<String> value) {
        this.key = key;
        this.value = value;
    }
}
