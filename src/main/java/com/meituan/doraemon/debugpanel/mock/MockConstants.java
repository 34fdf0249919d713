/*
 * Holds the mini-app id that marks a page as a mock test target.
 */
package com.meituan.doraemon.debugpanel.mock;

import com.meituan.robust.ChangeQuickRedirect;

public class MockConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TEST_MINIAPP_ID = "nobi-test";
    
}
