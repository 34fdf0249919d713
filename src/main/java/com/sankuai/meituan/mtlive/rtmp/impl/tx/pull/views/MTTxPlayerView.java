/*
 * Gives the pull side its own subclass of TXCloudVideoView; both constructors only pass their
 * arguments to the superclass and add no behaviour.
 */
package com.sankuai.meituan.mtlive.rtmp.impl.tx.pull.views;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MTTxPlayerView extends TXCloudVideoView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTTxPlayerView(Context context) {
        super(context);
    }

    public MTTxPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
