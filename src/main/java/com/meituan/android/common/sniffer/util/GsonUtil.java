/*
 * Declares a public class with no fields, constructors or methods, so it holds no behavior.
 */
package com.meituan.android.common.sniffer.util;

public class GsonUtil {
}
