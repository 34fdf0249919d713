/*
 * Plain holder for the system settings response, with public fields and no logic. Fields left
 * unset keep defaults of false, 0 or null.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SystemSettingResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean bluetoothEnabled;
    public int fontSizeSetting;
    public String language;
    public boolean locationEnabled;
    public String muteState;
    public String systemLanguage;
    public boolean wifiEnabled;
}
