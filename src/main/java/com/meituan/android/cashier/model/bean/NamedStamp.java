/*
 * Holds an enabled flag, a name and a long timestamp parsed from JSON by field name. Missing keys
 * leave false, null and 0, and the getters only read them.
 */
package com.meituan.android.cashier.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class NamedStamp implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private String name;
    private long timestamp;

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
