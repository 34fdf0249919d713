// Stand-in for the build-time metrics instrumentation tool's marker: the annotated method is left uninstrumented (no tool runs here).
package com.sankuai.waimai.metrics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface SkipInstrumentation {
}
