// Stand-in for com.meituan.firefly (the maker's struct serialisation, not served): marks a struct field with its required flag (a) and field id (b).
package com.meituan.firefly.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Field {
    /** 是否必填 */
    boolean a() default false;

    /** 字段 id，序列化按 id 排序 */
    int b();
}
