/*
 * Android view group for rich text that adds nothing beyond MPViewGroup's Context constructor.
 */
package com.meituan.msc.mmpviews.richtext;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.robust.ChangeQuickRedirect;

public class RichTextView extends MPViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RichTextView(Context context) {
        super(context);
    }
}
