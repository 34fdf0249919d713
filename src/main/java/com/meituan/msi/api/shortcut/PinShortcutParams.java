/*
 * Plain holder for a request to pin a shortcut; the checker annotations mark action, key, name,
 * protocol and picture URL as required.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PinShortcutParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action must equal one of the three scope strings declared at the bottom of the class.
     */
    @MsiParamChecker(in = {MMP_APPID, SCHEME, MSC_APPID}, required = true)
    public String action;
    @MsiParamChecker(required = true)
    public String key;
    @MsiParamChecker(required = true)
    public String name;
    @MsiParamChecker(required = true)
    public String protocol;
    @MsiParamChecker(required = true)
    public String picUrl;
    /**
     * Defaults to false when the caller sends no value.
     */
    public boolean useCustomDialog = false;
    public String customSchemeActivity;
    public static final String MMP_APPID = "scope.mmpAppId";
    public static final String SCHEME = "scope.scheme";
    public static final String MSC_APPID = "scope.mscAppId";
}
