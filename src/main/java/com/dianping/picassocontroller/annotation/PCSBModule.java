package com.dianping.picassocontroller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个可供 JS 调用的 bridge 模块。name 为 JS 侧的模块名（缺省用类名）；stringify 为 true 时
 * 参数以 JSON 文本交给方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PCSBModule {
    String name() default "";

    boolean stringify() default false;
}
