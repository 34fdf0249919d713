/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.meituan.android.mtnb.message;

public class UnSubscribeMessageCommand$1 {
}
