/*
 * Plain data holder: a nested _mt object whose single field is a sceneToken string, both classes
 * marked @MsiSupport.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class StopLocationUpdateParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StopMtParam _mt;

    @MsiSupport
    public static class StopMtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
    }
}
