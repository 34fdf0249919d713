/*
 * Plain public fields carry one input event: its text, cursor position, typed character, line
 * count, height, and the owning view and page ids.
 */
package com.meituan.msi.api.component.input;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MSIBaseInputEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String value;

    public int cursor;

    /**
     * keyCode即键盘输入的字符
     */
    public char keyCode;
    public int lineCount;
    public int height;
    public String viewId;
    public String pageId;
}
