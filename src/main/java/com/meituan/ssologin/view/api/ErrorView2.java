/*
 * Lets a view show warning and info texts; both take non-null messages.
 */
package com.meituan.ssologin.view.api;

import android.support.annotation.NonNull;

public interface ErrorView2 {
    void showWarning(@NonNull String message);
    void showInfo(@NonNull String message);
}
