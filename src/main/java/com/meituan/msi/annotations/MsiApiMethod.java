package com.meituan.msi.annotations;

import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.EventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个 MSI API 方法。ApiPortal 按 name（和 scope）找到它，把请求参数转成 request 类型后调用。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    /**
     * API 名
     */
    String name();

    /**
     * 所属 scope，空为默认 scope
     */
    String scope() default "";

    /**
     * 入参类型
     */
    Class<?> request() default EmptyParam.class;

    /**
     * 返回值类型
     */
    Class<?> response() default EmptyResponse.class;

    /**
     * 是否在主线程执行
     */
    boolean onUiThread() default false;

    /**
     * 是否在串行线程执行
     */
    boolean onSerializedThread() default false;

    /**
     * 是否为事件回调（on/off 类 API）
     */
    boolean isCallback() default false;

    /**
     * 是否允许宿主扩展
     */
    boolean isExtendable() default false;

    /**
     * 事件类型（isCallback 时有效）
     */
    EventType eventType() default EventType.COMMON_EVENT;

    /**
     * 只在这些容器环境下生效，空为全部
     */
    String[] env() default {};

    String version() default "";
}
