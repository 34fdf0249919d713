/*
 * Chooses a Recorder2 for an encoding name and passes the sample rate, channel count and bit rate
 * on unchanged.
 */
package com.meituan.msi.api.record;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecorderFactory {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static Recorder2 create(String encodeType, int sampleRate, int numberOfChannels, int bitRate) {
		Object[] args = {encodeType, new Integer(sampleRate), new Integer(numberOfChannels), new Integer(bitRate)};
		ChangeQuickRedirect changeQuickRedirect = RecorderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5c9e863d4d563bfcfa8b993519dbb7c0", 4611686018427387904L)) {
			return (Recorder2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5c9e863d4d563bfcfa8b993519dbb7c0");
		} else if ("aac".equalsIgnoreCase(encodeType)) {
			return new AacRecorder(sampleRate, numberOfChannels, bitRate);
		} else {
			return new DefaultRecorder(sampleRate, numberOfChannels, bitRate);
		}
	}
}
