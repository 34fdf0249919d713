/*
 * Integer codes for the login, verify and add behaviors, with a source-only Behavior annotation
 * that marks int parameters meant to hold one of them.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class EpassportBehavior {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int LOGIN = 0;
    public static final int VERIFY = 1;
    public static final int ADD = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {

    }
}
