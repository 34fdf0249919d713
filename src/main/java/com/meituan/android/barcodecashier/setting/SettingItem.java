/*
 * Single setting entry with an enabled flag, a title and a description. With no SerializedName
 * annotations, JSON keys must match these field names exactly to be filled.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class SettingItem implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled;
    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
