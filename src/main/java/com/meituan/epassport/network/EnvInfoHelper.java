/*
 * Holds the login hosts and the matching yoda environment codes as two parallel arrays, plus the
 * http and https schemes.
 */
package com.meituan.epassport.network;

import com.meituan.robust.ChangeQuickRedirect;

public final class EnvInfoHelper {
    public static final String[] hostArr;
    public static final int[] yodaEnvArr;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SCHEMA_OFFLINE = "http";
    public static final String SCHEMA_ONLINE = "https";

    static {
        hostArr = new String[]{"login.beta.example", "web-login.test.example", "web-login.dev.example", "web-login.st.example", "login.example"};
        // Index i here pairs with hostArr[i].
        yodaEnvArr = new int[]{4, 5, 3, 2, 1};
    }
}
