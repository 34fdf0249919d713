package com.meituan.msi.annotations;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.ComponentType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个 MSI 组件（原生视图）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MsiComponent {
    String name() default "";

    String docName() default "";

    /**
     * 组件属性类型
     */
    Class<?> property() default JsonObject.class;

    /**
     * 组件方法调用的参数类型
     */
    Class<?> invokeParamType() default JsonObject.class;

    ComponentType type() default ComponentType.NATIVE;
}
