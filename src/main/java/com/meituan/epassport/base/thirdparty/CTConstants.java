/*
 * Holds one shared string constant, CT, for use by other code.
 */
package com.meituan.epassport.base.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;

public class CTConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CT = "CT_DID_APP";
}
