package com.meituan.android.mrn.component.pullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh container a host can hand to MRN lists instead of the default one.
 */
public class PullRefreshViewGroup extends FrameLayout {

    public PullRefreshViewGroup(Context context) {
        super(context);
    }
}
