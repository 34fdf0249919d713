/*
 * Wrapper holding one SettingItem under the field name "setting". getSetting returns null when the
 * parsed JSON has no such key.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class SettingResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SettingItem setting;

    public SettingItem getSetting() {
        return setting;
    }

}
