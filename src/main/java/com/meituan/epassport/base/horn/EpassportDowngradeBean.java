/*
 * Carries two per-platform boolean flags read through getters; nothing here sets them, so both
 * stay false unless filled in from outside.
 */
package com.meituan.epassport.base.horn;

import android.support.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class EpassportDowngradeBean {
    private boolean iosOpen;
    private boolean androidOpen;

    public boolean isIosOpen() {
        return iosOpen;
    }

    public boolean isAndroidOpen() {
        return androidOpen;
    }
}
