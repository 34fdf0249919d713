/*
 * Gives the push side its own subclass of TXCloudVideoView, apart from the pull view; both
 * constructors only delegate to the superclass.
 */
package com.sankuai.meituan.mtlive.rtmp.impl.tx.push.views;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MTTxPusherView extends TXCloudVideoView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTTxPusherView(Context context) {
        super(context);
    }

    public MTTxPusherView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
