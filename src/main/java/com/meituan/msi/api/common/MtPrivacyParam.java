/*
 * Holds a privacy scene token, which starts as an empty string rather than null.
 */
package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sceneToken = "";
}
