/*
 * Declares an empty public class with no fields or methods, adding no behavior.
 */
package com.meituan.epassport.base;

public class BaseActivity {
}
