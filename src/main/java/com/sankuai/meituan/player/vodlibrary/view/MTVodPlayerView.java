/*
 * A FrameLayout with no behaviour of its own. It offers the constructor used from code and the one
 * the layout inflater calls with XML attributes.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class MTVodPlayerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTVodPlayerView(Context context) {
        super(context);
    }

    public MTVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
