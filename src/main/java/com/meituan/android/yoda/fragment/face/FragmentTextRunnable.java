/*
 * Runnable that passes a stored String to FaceDetectionSubFragment2$5.runWithText along with the
 * object captured at construction. create builds it, or returns one from a PatchProxy patch. run
 * checks for a patch each time before delegating on the calling thread. Both values are final, so
 * one instance always sends the same text to the same object.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentTextRunnable implements Runnable {
    /**
     * Public and not assigned in this class; set from outside to route create and run to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment;
    /**
     * Passed through as given, null or empty included, with no checks here.
     */
    private final String text;

    public FragmentTextRunnable(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Runnable create(final com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5 fragment, final String text) {
        // Fragment then text, the create parameter order a patch relies on.
        Object[] objArray = {fragment, text};
        ChangeQuickRedirect changeQuickRedirect = FragmentTextRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect, true, "5aa441cf501203deaedaba64da16673c", 4611686018427387904L)) {
            // The key string must equal the one in isSupport; the cast throws if the patch yields
            // a non-Runnable.
            return (Runnable) PatchProxy.accessDispatch(objArray, null, changeQuickRedirect, true, "5aa441cf501203deaedaba64da16673c");
        }
        return new FragmentTextRunnable(fragment, text);
    }

    @Override
    public void run() {
        // Empty because run has no parameters; the text reaches the handler through the field.
        Object[] objArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FragmentTextRunnable.changeQuickRedirect;
        // Hand off to a hot patch if one is installed
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "676e5fa4eb6fd1479d73051c26aa5785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false, "676e5fa4eb6fd1479d73051c26aa5785");
            // Returning here keeps runWithText from also running after the patch.
            return;
        }
        com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2$5.runWithText(this.fragment, this.text);
    }
}
