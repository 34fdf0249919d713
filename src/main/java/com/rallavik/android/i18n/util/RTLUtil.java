/*
 * Holds a shared BidiFormatter created once when the class loads, plus a source-only annotation
 * marker.
 */
package com.rallavik.android.i18n.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RTLUtil {
    @Retention(RetentionPolicy.SOURCE)
    public @interface RTLTypeScope {
    }

    static android.support.v4.text.BidiFormatter directionHeuristic;

    static {
        directionHeuristic = android.support.v4.text.BidiFormatter.getInstance();
    }

}
