/*
 * Holds one key string and one value string in public fields that the constructor sets and callers
 * may change afterwards.
 */
package com.meituan.android.uitool.biz.mock.model;

import com.meituan.robust.ChangeQuickRedirect;

public class KeyValue2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;

    public String value;

    public KeyValue2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
