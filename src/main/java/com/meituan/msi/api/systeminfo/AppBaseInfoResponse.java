/*
 * Plain holder for the app base info response, with public fields and no logic. Extra app and
 * container details sit in the nested MTAppBaseInfoParam under _mt. Fields left unset keep Java
 * defaults: null for references and false for appIsDebug.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class AppBaseInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String SDKVersion;
    public String app;
    public String appBuildNum;
    public String appChannel;
    public boolean appIsDebug;
    public String appVersionCode;
    public String language;
    public MTAppBaseInfoParam _mt;
    public String theme;
    public String version;

    @MsiSupport
    public static class MTAppBaseInfoParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Object> appConfig;
        public String appID;
        public Map<String, Object> containerConfig;
        public String containerVersion;
        public String packageName;
    }
}
