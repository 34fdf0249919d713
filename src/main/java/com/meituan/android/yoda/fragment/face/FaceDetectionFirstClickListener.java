/*
 * Turns a FaceDetectionSubFragment2 and a HashMap into a click listener that hands the fragment,
 * the map and the clicked view to the static FaceDetectionSubFragment2.handleFirstClick. Callers
 * get instances through create. Both create and onClick first ask PatchProxy whether a patch takes
 * the call, and do their own work only when none does.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class FaceDetectionFirstClickListener implements View.OnClickListener {
    /**
     * Static and shared by every instance; create and onClick both pass it to PatchProxy on each
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FaceDetectionSubFragment2 fragment;
    /**
     * Raw HashMap captured at construction and passed on as is to every click, so all clicks on
     * one listener see the same map object.
     */
    private final HashMap map;

    public FaceDetectionFirstClickListener(FaceDetectionSubFragment2 fragment, HashMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    public static View.OnClickListener create(FaceDetectionSubFragment2 faceDetectionSubFragment2, HashMap hashMap) {
        Object[] args = {faceDetectionSubFragment2, hashMap};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionFirstClickListener.changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "704886d87e60f88eb44cc87f496ebfcb",
                4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "704886d87e60f88eb44cc87f496ebfcb");
        }
        return new FaceDetectionFirstClickListener(faceDetectionSubFragment2, hashMap);
    }

    @Override
    public void onClick(View v) {
        Object[] args = {v};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionFirstClickListener.changeQuickRedirect;
        // When a patch claims this click, the early return skips handleFirstClick, so only the
        // patch handles the click.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd460f3d1c1bde61f7ad55c75a2f0c25",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd460f3d1c1bde61f7ad55c75a2f0c25");
            return;
        }
        FaceDetectionSubFragment2.handleFirstClick(fragment, map, v);
    }
}
