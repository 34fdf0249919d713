/*
 * Recorder2 implementation that leaves audio bytes as given: it keeps no state, release does
 * nothing, and encode returns its input array itself.
 */
package com.meituan.msi.api.record;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultRecorder implements Recorder2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The sample rate, channel count and bit rate are only packed for the patch check and are
     * otherwise ignored.
     */
    public DefaultRecorder(int sampleRate, int numberOfChannels, int bitRate) {
        Object[] args = {new Integer(sampleRate), new Integer(numberOfChannels), new Integer(bitRate)};
		ChangeQuickRedirect changeQuickRedirect = DefaultRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef149d18c509290e96cfa50f02c51651", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef149d18c509290e96cfa50f02c51651");
			return;
		}
    }

    /**
     * Nothing to free, since the constructor allocates nothing.
     */
    @Override
    public void release() {
    }

    // Passes the data through unchanged
    @Override
    public byte[] encode(byte[] data) throws Exception {
        return data;
    }
}
