/*
 * Maps integer tags to resolved tags and receives a batch-complete notification.
 */
package com.meituan.msc.uimanager;

public interface NodeTagResolver {

    int resolveTag(int tag);

    void onBatchComplete();
}
