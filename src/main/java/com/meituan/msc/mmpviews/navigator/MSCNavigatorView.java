/*
 * Hover-capable view group used for the navigator element that also counts as a clickable
 * container; it sets a hover stay time of 600 when built.
 */
package com.meituan.msc.mmpviews.navigator;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPBaseHoverViewGroup;
import com.meituan.msc.uimanager.IClickableContainer;
import com.meituan.robust.ChangeQuickRedirect;

public class MSCNavigatorView extends MPBaseHoverViewGroup implements IClickableContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MSCNavigatorView(Context context) {
        super(context);
        setHoverStayTime(600);
    }
}
