/*
 * Records scroll gestures on WebView instances with the same drag-then-fling state machine. Touch
 * events move each view through UNDECIDED, DRAG and FLING. On a release after a drag, a
 * Choreographer frame loop polls scroll offsets until the fling stops. The listener and the frame
 * callback share two weak-keyed maps, one for the baseline offsets and one for the states, so
 * tracked web views can still be garbage collected.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.graphics.Point;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebViewTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile WebViewTracker instance;

    /**
     * Baseline scroll offset for each WebView, updated on move and on each frame where a fling is
     * still moving.
     */
    private Map<View, Point> scrollPositions;

    /**
     * Gesture state for each WebView; an empty map ends the frame loop.
     */
    private Map<View, ScrollState> scrollStates;

    private Choreographer.FrameCallback frameCallback;

    private View.OnTouchListener touchListener;

    public static WebViewTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a2527d5f6593e407ff775c1a9cae5c64", 4611686018427387904L)) {
            return (WebViewTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a2527d5f6593e407ff775c1a9cae5c64");
        }
        // Creates the shared tracker on first use and locks only while no instance exists yet.
        if (instance == null) {
            synchronized (WebViewTracker.class) {
                if (instance == null) {
                    instance = new WebViewTracker();
                }
            }
        }
        return instance;
    }

    public WebViewTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ef43fc0c50249e9c3e5afeda1d1b025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ef43fc0c50249e9c3e5afeda1d1b025");
            return;
        }
        // Keeps running each frame while any web view has a state; views in UNDECIDED or DRAG are
        // skipped without effect.
        this.frameCallback = new Choreographer.FrameCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doFrame(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "a14d9cca84eb388f203939546edefc60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "a14d9cca84eb388f203939546edefc60");
                    return;
                }
                Set<View> views = WebViewTracker.this.scrollStates.keySet();
                Set<View> toRemoveViews = new HashSet<>();
                if (views.size() != 0) {
                    for (View view : views) {
                        Point point = WebViewTracker.this.scrollPositions.get(view);
                        if (point != null) {
                            // Example: baseline (0,400) and the frame sees (0,520), so action 4 is
                            // recorded and (0,520) is stored; a later frame still at (0,520)
                            // records action 5 and removes both entries.
                            if (point.x == view.getScrollX() && point.y == view.getScrollY()) {
                                if (WebViewTracker.this.scrollStates.get(view) == ScrollState.FLING) {
                                    Recorder.recordViewAction(view, 5);
                                    toRemoveViews.add(view);
                                    WebViewTracker.this.scrollPositions.remove(view);
                                }
                            } else if (WebViewTracker.this.scrollStates.get(view) == ScrollState.FLING) {
                                Recorder.recordViewAction(view, 4);
                                WebViewTracker.this.scrollPositions.put(view, new Point(view.getScrollX(), view.getScrollY()));
                            }
                        }
                    }
                    // Removals run after iteration so the state map's key set is not changed while
                    // it is being looped over.
                    for (View view : toRemoveViews) {
                        WebViewTracker.this.scrollStates.remove(view);
                    }
                    // Reposting from inside doFrame keeps polling on the next frame; the size
                    // check above ends the loop.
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
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "58be63900f3237b9068d562fb60d3ee2", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "58be63900f3237b9068d562fb60d3ee2")).booleanValue();
                }
                // Returns false on every path, so the web view still handles its own touches.
                if (!(v instanceof WebView)) {
                    return false;
                }
                switch (event.getAction()) {
                    // On press (action 0) the view goes to UNDECIDED and the current offset
                    // becomes the baseline.
                    case 0:
                        WebViewTracker.this.scrollPositions.put(v, new Point(v.getScrollX(), v.getScrollY()));
                        WebViewTracker.this.scrollStates.put(v, ScrollState.UNDECIDED);
                        break;
                    case 1:
                    case 3:
                        // On up or cancel, only a view in DRAG moves to FLING and starts polling;
                        // a plain tap starts nothing.
                        if (WebViewTracker.this.scrollStates.get(v) == ScrollState.DRAG) {
                            WebViewTracker.this.scrollStates.put(v, ScrollState.FLING);
                            // Removing before posting keeps a single pending callback even when
                            // several releases happen within one frame.
                            Choreographer.getInstance().removeFrameCallback(WebViewTracker.this.frameCallback);
                            Choreographer.getInstance().postFrameCallback(WebViewTracker.this.frameCallback);
                            break;
                        }
                        break;
                    case 2:
                        // On move (action 2) the view goes to DRAG, the baseline is refreshed and
                        // action 3 is recorded.
                        WebViewTracker.this.scrollStates.put(v, ScrollState.DRAG);
                        WebViewTracker.this.scrollPositions.put(v, new Point(v.getScrollX(), v.getScrollY()));
                        Recorder.recordViewAction(v, 3);
                        break;
                }
                return false;
            }
        };
    }

    public void attachTo(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, "6542b8c9071012fe6bf6300c5e2dd676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, "6542b8c9071012fe6bf6300c5e2dd676");
        } else {
            // A view holds one touch listener, so this replaces any listener set on the web view
            // earlier.
            webView.setOnTouchListener(this.touchListener);
        }
    }
}
