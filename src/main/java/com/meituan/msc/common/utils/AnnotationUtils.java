/*
 * Checks, through a provider, whether a class carries the NeedDependency annotation.
 */
package com.meituan.msc.common.utils;

import com.meituan.msc.common.annotation.NeedDependency;

public class AnnotationUtils {
    public static boolean hasNeedDependencyAnnotation(ClassProvider classProvider) {
        // Any throwable from the provider or the reflective lookup is swallowed, so failures
        // simply report false.
        try {
            NeedDependency annotation = classProvider.getTargetClass().getAnnotation(NeedDependency.class);
            return annotation != null;
        } catch (Throwable e) {
            //ignore
        }
        return false;
    }

    public interface ClassProvider {
        Class<?> getTargetClass();
    }
}
