/*
 * Declares a manager that holds stylesheet URLs, which can be added at the end or at an index, and
 * pre-parses them. Callers can ask whether parsing is running or ready.
 */
package com.meituan.msc.modules.page.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICssPreParseManager {
    /**
     * Source retention means this annotation is dropped at compile time and cannot be read at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Stage {
    }

    void addStyleSheet(String url);

    void addStyleSheetAt(String url, int index);

    boolean isParsing();

    boolean isReady();

    void removeStyleSheet(String url);

    int preParse(String url);

    void reset();

    void flush();
}
