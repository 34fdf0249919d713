/*
 * Base for keyframe animators that turn an input value of type T into maps of view properties.
 * buildSegments walks a list of keyframe maps, pairs each usable keyframe with the one before it,
 * and hands every pair, with its offset span and duration, to the subclass's interpolate;
 * convertValue later yields the values for a given input. The paused and cancelled flags start
 * false and are left for subclasses to use.
 */
package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseKeyframeAnimator<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Segment {

        public static ChangeQuickRedirect changeQuickRedirect;
        public double offset;
        public KeyframeRange next;
    }

    /**
     * Volatile so a change made on one thread is seen by the others without locking.
     */
    protected volatile boolean paused;
    protected volatile boolean cancelled;

    public BaseKeyframeAnimator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c760cd984739b5cc6f2a10f891d43fc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c760cd984739b5cc6f2a10f891d43fc1");
            return;
        }
        this.paused = false;
        this.cancelled = false;
    }

    /**
     * buildSegments calls this with the start offset, the end offset, the keyframe pair, the
     * span's duration, and true only for the single-keyframe case.
     */
    public abstract void interpolate(double d, double d2, KeyframeRange keyframeRange, double d3, boolean z);

    public abstract WritableMap convertValue(T t);

    /**
     * The second argument is the total duration, scaled by each pair's offset span; the keyframe
     * list is read on the UI thread only.
     */
    public void buildSegments(ReadableArray readableArray, double d) {
        Object[] objArr = {readableArray, Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26de08f92d47457fe0cbf213009271d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26de08f92d47457fe0cbf213009271d0");
            return;
        }
        UiThreadUtil.assertOnUiThread();
        // The count includes null maps, so they still take a share of the default offsets.
        int size = readableArray.size();
        Keyframe keyframe = null;
        int prevIndex = 0;
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap map = readableArray.getMap(i);
            if (map != null) {
                Keyframe keyframe2 = new Keyframe(map, false, true);
                // The first non-null map becomes the starting keyframe without an isValid check; a
                // later invalid keyframe is skipped and does not move prevIndex.
                if (keyframe == null) {
                    keyframe = keyframe2;
                    prevIndex = i;
                } else if (keyframe2.isValid()) {
                    // Keyframes without an explicit offset are spread evenly.
                    double d2 = ((float) i) * (1.0f / ((float) size));
                    double doubleValue = keyframe2.offset != null ? keyframe2.offset.doubleValue() : d2;
                    double d3 = ((float) prevIndex) * (1.0f / ((float) size));
                    if (keyframe.offset != null) {
                        d3 = keyframe.offset.doubleValue();
                    }
                    // Duration is the offset span times the total, at least 30: the span 0.25 to
                    // 0.5 with a total of 1000 gives 250, and with a total of 100 gives 25, raised
                    // to 30.
                    double max = Math.max((doubleValue - d3) * d, 30.0d);
                    interpolate(d3, doubleValue, new KeyframeRange(keyframe, keyframe2), max, false);
                    keyframe = keyframe2;
                    prevIndex = i;
                }
            }
        }
        // A one-entry list produces no pairs above, so its keyframe is paired with a copy of
        // itself over offsets 0 to 1, for 30, with the single-keyframe flag set.
        if (readableArray.size() == 1 && keyframe != null) {
            Keyframe keyframe3 = new Keyframe(keyframe);
            interpolate(0.0d, 1.0d, new KeyframeRange(keyframe, keyframe3), 30.0d, true);
        }
    }
}
