/*
 * Holds one update-check result as public mutable fields: update flag, version, download URL, md5,
 * minimum SDK version and date.
 */
package com.meituan.doraemon.sdk.update.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Date;

public class UpdateInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Date date;
    public String downloadURL;
    public boolean hasUpdate;
    public String md5;
    public String minSDKVersion;
    public String version;
}
