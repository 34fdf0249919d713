// Stand-in for com.meituan.android.turbo (outside JSON library not served here): marks a class whose converter is generated for it.
package com.meituan.android.turbo.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ConverterDelegate {
}
