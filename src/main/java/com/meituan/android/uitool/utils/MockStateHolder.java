/*
 * Keeps process-wide static mock state: an enabled flag, an active flag and the current
 * MockParams. Each is set and read on its own, with no synchronization and no link between them,
 * and the model stays null until setModel runs.
 */
package com.meituan.android.uitool.utils;

import com.meituan.android.uitool.biz.mock.model.MockParams;
import com.meituan.robust.ChangeQuickRedirect;

public class MockStateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean enabled;
    private static boolean active;
    private static MockParams model;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        MockStateHolder.enabled = enabled;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        MockStateHolder.active = active;
    }

    public static void setModel(MockParams model) {
        MockStateHolder.model = model;
    }

    public static MockParams getModel() {
        return model;
    }
}
