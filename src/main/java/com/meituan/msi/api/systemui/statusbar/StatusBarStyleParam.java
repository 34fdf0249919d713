/*
 * Request body for setStatusBarStyle. style picks the icon style, and backgroundColor is an
 * optional color string that StatusBarApi parses with Color.parseColor.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class StatusBarStyleParam {
    public static final String STYLE_BLACK = "black";
    public static final String STYLE_WHITE = "white";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared to the parameter checker as STYLE_BLACK or STYLE_WHITE; StatusBarApi treats
     * anything other than "black" as the white style.
     */
    @MsiParamChecker(in = {STYLE_BLACK, STYLE_WHITE})
    public String style;

    public String backgroundColor;

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0366646b93703ec708806194f31c3104", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0366646b93703ec708806194f31c3104");
        }
        // Only style is printed; backgroundColor is left out.
        return "StatusBarStyleParam{" +
                "style='" + style + '\'' +
                '}';
    }
}
