// Stand-in for the build-time method hook tool's marker: names the method whose calls the annotated static method replaces.
package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface HookMethodEntry {
    String className();

    String methodName();

    String methodDesc();
}
