/*
 * Records scroll gestures on ScrollView and HorizontalScrollView instances by watching their touch
 * events and then polling their scroll offsets once per frame. The touch listener moves each view
 * through UNDECIDED on press, DRAG on move and FLING on release after a drag, and stores the last
 * scroll offset it saw in a second map. Releasing from DRAG starts a Choreographer frame loop.
 * Each frame it compares a flinging view's offset with the stored one, records action 4 while the
 * offset changes and action 5 once it stops, and then drops the view. Both maps are weak-keyed, so
 * tracked views can still be garbage collected.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.graphics.Point;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ScrollViewTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile ScrollViewTracker instance;

    /**
     * Baseline scroll offset for each view, compared with the live offset on every polled frame.
     */
    private Map<View, Point> scrollPositions;

    /**
     * Gesture state for each view; the frame loop iterates this key set and stops once the map is
     * empty.
     */
    private Map<View, ScrollState> scrollStates;

    private Choreographer.FrameCallback frameCallback;

    private View.OnTouchListener touchListener;

    public static ScrollViewTracker getInstance() {
        // When PatchProxy reports support for a method, the call goes through
        // PatchProxy.accessDispatch and the body below is skipped; the same guard opens every
        // method in these files.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d487c94411d44bec4bb8155fc797607", 4611686018427387904L)) {
            return (ScrollViewTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d487c94411d44bec4bb8155fc797607");
        }
        // The lock is taken only while no instance exists yet; later calls return the stored one
        // directly.
        if (instance == null) {
            synchronized (ScrollViewTracker.class) {
                if (instance == null) {
                    instance = new ScrollViewTracker();
                }
            }
        }
        return instance;
    }

    public ScrollViewTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fb06a681f8a701f227abaed833744bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fb06a681f8a701f227abaed833744bf");
            return;
        }
        // Runs while at least one view has a state, but only views in FLING produce actions here.
        this.frameCallback = new Choreographer.FrameCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doFrame(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "e178e5283c2e194695f8f24e50af5fc7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "e178e5283c2e194695f8f24e50af5fc7");
                    return;
                }
                Set<View> views = ScrollViewTracker.this.scrollStates.keySet();
                Set<View> toRemoveViews = new HashSet<>();
                // Size is checked before this frame's removals, so the loop reposts once more and
                // ends on the first frame that finds the map empty.
                if (views.size() != 0) {
                    for (View view : views) {
                        Point point = ScrollViewTracker.this.scrollPositions.get(view);
                        if (point != null) {
                            // Example: baseline y 120 and the frame sees 180, so action 4 is
                            // recorded and 180 becomes the baseline; the next frame still sees
                            // 180, so action 5 is recorded and the view is dropped.
                            if (point.x == view.getScrollX() && point.y == view.getScrollY()) {
                                if (ScrollViewTracker.this.scrollStates.get(view) == ScrollState.FLING) {
                                    Recorder.recordViewAction(view, 5);
                                    toRemoveViews.add(view);
                                    ScrollViewTracker.this.scrollPositions.remove(view);
                                }
                            } else if (ScrollViewTracker.this.scrollStates.get(view) == ScrollState.FLING) {
                                Recorder.recordViewAction(view, 4);
                                ScrollViewTracker.this.scrollPositions.put(view, new Point(view.getScrollX(), view.getScrollY()));
                            }
                        }
                    }
                    // Removals wait until iteration ends, because removing keys from scrollStates
                    // while looping over its key set would break the iteration.
                    for (View view : toRemoveViews) {
                        ScrollViewTracker.this.scrollStates.remove(view);
                    }
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        };
        this.scrollPositions = new WeakHashMap();
        this.scrollStates = new WeakHashMap();
        this.touchListener = new View.OnTouchListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "53ea6b37c851e9bd9d7e788d85081e92", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "53ea6b37c851e9bd9d7e788d85081e92")).booleanValue();
                }
                // Returns false on every path, so the view still handles its own touches and
                // scrolls normally.
                if (!(v instanceof HorizontalScrollView) && !(v instanceof ScrollView)) {
                    return false;
                }
                // Action values follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
                switch (event.getAction()) {
                    case 0:
                        ScrollViewTracker.this.scrollPositions.put(v, new Point(v.getScrollX(), v.getScrollY()));
                        ScrollViewTracker.this.scrollStates.put(v, ScrollState.UNDECIDED);
                        break;
                    // Only a dragged gesture becomes a fling; a tap with no move stays UNDECIDED
                    // and starts no polling.
                    case 1:
                    case 3:
                        if (ScrollViewTracker.this.scrollStates.get(v) == ScrollState.DRAG) {
                            ScrollViewTracker.this.scrollStates.put(v, ScrollState.FLING);
                            // Removing before posting keeps the callback queued at most once, so
                            // it runs once per frame even when several views are released.
                            Choreographer.getInstance().removeFrameCallback(ScrollViewTracker.this.frameCallback);
                            Choreographer.getInstance().postFrameCallback(ScrollViewTracker.this.frameCallback);
                            break;
                        }
                        break;
                    case 2:
                        // Each move records action 3 and resets the baseline, so the fling check
                        // starts from the offset at the last move.
                        ScrollViewTracker.this.scrollStates.put(v, ScrollState.DRAG);
                        ScrollViewTracker.this.scrollPositions.put(v, new Point(v.getScrollX(), v.getScrollY()));
                        Recorder.recordViewAction(v, 3);
                        break;
                }
                return false;
            }
        };
    }

    public void attachTo(ScrollView scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, this, changeQuickRedirect, false, "c95adf6a48c90b2011e91ab65e36eafb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, this, changeQuickRedirect, false, "c95adf6a48c90b2011e91ab65e36eafb");
        } else {
            // A view holds one touch listener, so this replaces any listener set on it earlier.
            scrollView.setOnTouchListener(this.touchListener);
        }
    }

    public void attachTo(HorizontalScrollView hScrollView) {
        if (PatchProxy.isSupport(new Object[]{hScrollView}, this, changeQuickRedirect, false, "7f12ca9db0432b6cd512cb2124a9c2e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hScrollView}, this, changeQuickRedirect, false, "7f12ca9db0432b6cd512cb2124a9c2e7");
        } else {
            hScrollView.setOnTouchListener(this.touchListener);
        }
    }
}
