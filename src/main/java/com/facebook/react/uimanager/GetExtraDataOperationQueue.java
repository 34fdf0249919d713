/*
 * Wraps an MListUIViewOperationQueue so that the last extra data enqueued is written into slot 0
 * of a caller-supplied array, then passes non-null values to the wrapped queue.
 */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.UiThreadUtil;

public class GetExtraDataOperationQueue extends MListUIViewOperationQueue {
    private final MListUIViewOperationQueue realQueue;
    protected Object[] mExtraDataArray;

    public GetExtraDataOperationQueue(MListUIViewOperationQueue queue, Object[] extraDataArray) {
        super(queue);
        mExtraDataArray = extraDataArray;
        realQueue = queue;
    }

    @Override
    public void enqueueUpdateExtraData(int tag, Object extraData) {
        // Null is recorded as well, so slot 0 always holds the latest value; a non-null array
        // needs at least one element.
        if (mExtraDataArray != null) {
            mExtraDataArray[0] = extraData;
        }
        if (extraData != null) {
            // Callers on the UI thread get the synchronous variant; other threads use the normal
            // enqueue.
            if (UiThreadUtil.isOnUiThread()) {
                realQueue.enqueueUpdateExtraDataSync(tag, extraData);
            } else {
                realQueue.enqueueUpdateExtraData(tag, extraData);
            }
        }
    }
}
