/*
 * Holds static fields: a ChangeQuickRedirect hook on each class and a tag string in a nested
 * class.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class BdcConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static String tag = "BDC";
    }
}
