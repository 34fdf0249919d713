package com.meituan.android.paycommon.lib.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a payment bean that is filled from JSON (kept out of obfuscation).
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface JsonBean {
}
