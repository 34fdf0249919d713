// Stand-in for com.sankuai.meituan.android.knb.listener (web container, not rebuilt here): asked before a page's container closes.
package com.sankuai.meituan.android.knb.listener;

public interface OnFinishHandler {
    /** @return true when the close is taken over and the container stays open */
    boolean onFinish();
}
