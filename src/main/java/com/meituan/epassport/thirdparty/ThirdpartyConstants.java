/*
 * Holds two fixed string tokens, named for scan login and for scan login from the album, plus the
 * patch hook field.
 */
package com.meituan.epassport.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;

public class ThirdpartyConstants {
    public static final String PRIVACY_TOKEN_SCAN_LOGIN = "dd-2aeed96bce0cede9";
    public static final String PRIVACY_TOKEN_SCAN_LOGIN_ALBUM = "jcyf-011721d7ba6b6ff1";
    public static ChangeQuickRedirect changeQuickRedirect;
}
