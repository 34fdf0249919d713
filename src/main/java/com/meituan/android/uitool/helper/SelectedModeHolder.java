/*
 * Keeps the one tool mode currently switched on, as a process-wide singleton, with -1 meaning no
 * mode. Callers set, clear and query it. reset turns an active mode off on both the WebView page
 * and the tool menu before clearing it.
 */
package com.meituan.android.uitool.helper;

import android.app.Activity;

import com.meituan.android.uitool.UiToolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectedModeHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a mode number or -1. Only one mode can be on at a time, so enabling one replaces the
     * other.
     */
    private int mode;

    /**
     * The nested holder creates the single instance when the class is first loaded, which happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SelectedModeHolder instance = new SelectedModeHolder();

        public static SelectedModeHolder getInstance() {
            return instance;
        }
    }

    private SelectedModeHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77880869658bba9ddfc9cb243c71d721", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77880869658bba9ddfc9cb243c71d721");
        } else {
            this.mode = -1;
        }
    }

    public static SelectedModeHolder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6cc9e65da37520a7017bf8f3fccf1999", 4611686018427387904L) ? (SelectedModeHolder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6cc9e65da37520a7017bf8f3fccf1999") : InstanceHolder.getInstance();
    }

    /**
     * Disabling clears whatever mode is set, not just i. With mode 2 set, setModeEnabled(1, false)
     * still leaves -1.
     */
    public void setModeEnabled(int i, boolean z) {
        if (z) {
            this.mode = i;
        } else {
            this.mode = -1;
        }
    }

    public boolean isMode(int i) {
        return this.mode == i;
    }

    public int getMode() {
        return this.mode;
    }

    public void reset(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6723ef3362f059b8c22ed75bd302b237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6723ef3362f059b8c22ed75bd302b237");
            return;
        }
        // The mode is read before clearing because the page call and the menu update both need it.
        // The page gets value 0 for that mode, so mode 1 sends onionH5Handle('measureDis','0').
        int i = this.mode;
        if (i != -1) {
            OnionH5Loader.sendModeToWebView(activity, i, 0);
            UiToolManager.getMenu().setModeEnabled(false, this.mode);
            this.mode = -1;
        }
    }
}
