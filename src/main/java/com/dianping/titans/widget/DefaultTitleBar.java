package com.dianping.titans.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar a page gets when its host supplies none: the plain BaseTitleBar.
 */
public class DefaultTitleBar extends BaseTitleBar {

    public DefaultTitleBar(Context context) {
        super(context);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
