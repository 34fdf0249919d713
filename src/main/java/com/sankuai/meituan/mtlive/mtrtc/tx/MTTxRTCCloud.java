/*
 * A thin subclass that passes its context and type straight to RtcEngineBase.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.content.Context;

public class MTTxRTCCloud extends RtcEngineBase {
    public MTTxRTCCloud(Context context, int type) {
        super(context, type);
    }
}
