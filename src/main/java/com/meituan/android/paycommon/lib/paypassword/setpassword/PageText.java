/*
 * Serializable pair of text lines, annotated as a JsonBean. SetPasswordActivity passes it to the
 * fragment under "page_text". It has no setters, so its fields are set only by deserialization.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PageText implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String firstLine;
    private String secondLine;

    public String getFirstLine() {
        return this.firstLine;
    }

    public String getSecondLine() {
        return this.secondLine;
    }
}
