/*
 * Marker annotation for types with no members; CLASS retention records it in class files, but
 * reflection at run time cannot see it.
 */
package com.sankuai.mhotel.egg.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface JsonBean {
}
