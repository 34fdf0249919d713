/*
 * Holds one view's tag, parent tag, name and props in public mutable fields; the constructor
 * stores its arguments without any checks.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;

public class WxsViewInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int viewTag;
    public int parentTag;
    public String name;
    public ReadableMap props;

    public WxsViewInfo(int viewTag, int parentTag, String name, ReadableMap props) {
        this.viewTag = viewTag;
        this.parentTag = parentTag;
        this.name = name;
        this.props = props;
    }
}
