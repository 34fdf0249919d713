/*
 * Implements one vertically scrolling picker column: items are stacked as fixed-height rows in a
 * LinearLayout, and the column scrolls its own content so that the chosen row sits centered.
 * Touches feed a GestureDetector for dragging and a VelocityTracker for the release speed. On
 * release, snapToItem picks the row nearest to where a fling would stop, and a Scroller animates
 * to it, stepped frame by frame in computeScroll. The state field moves from IDLE to START on
 * touch, to END on release and back to IDLE once the animation finishes; a touch that interrupts a
 * running animation sets PICKING instead. PickerDispatcher turns these transitions into listener
 * callbacks, and many methods first defer to a PatchProxy replacement when one is registered.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class PickerScrollView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row height in pixels, taken once at class load from DensityUtil2.dpToPx(34.0). The initial
     * centering offset and every item's layout height use it.
     */
    public static final int ITEM_HEIGHT = DensityUtil2.dpToPx(34.0);

    /**
     * Holds one of the PICKER_STATE_* values and starts at IDLE. computeScroll reports the end of
     * a pick only when the animation finishes while this is END.
     */
    private int state;

    /**
     * Index chosen by the most recent snapToItem. When immediateChange is false, computeScroll
     * reports it after the animation ends.
     */
    private int selectedIndex;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private GestureDetector gestureDetector;
    private PickerDispatcher dispatcher;
    /**
     * When true, onChanged fires as soon as the snap target is chosen; when false, it fires only
     * after the snap animation has finished.
     */
    private boolean immediateChange;
    /**
     * Length in milliseconds of every snap or setValue scroll animation.
     */
    private int duration;

    public PickerScrollView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f364e434ab306ef00e1db9f19dcc6343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f364e434ab306ef00e1db9f19dcc6343");
            return;
        }
        state = PICKER_STATE_IDLE;
        duration = 700;
        init(context);
    }

    public PickerScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c47cf4a2cd1529b65d55bb832485dd7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c47cf4a2cd1529b65d55bb832485dd7d");
            return;
        }
        state = PICKER_STATE_IDLE;
        duration = 700;
        init(context);
    }

    public PickerScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c78014c2e7ead486190be634a02710c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c78014c2e7ead486190be634a02710c2");
            return;
        }
        state = PICKER_STATE_IDLE;
        duration = 700;
        init(context);
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee2ee0391e9243f285e5d5a5c21c9018", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee2ee0391e9243f285e5d5a5c21c9018");
            return;
        }
        // Vertical stacking lets snapToItem and scrollToIndex find each item's center from its top
        // plus half its height.
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        dispatcher = new PickerDispatcher();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                Object[] objArr1 = {e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect2, false, "803efcda419b3fa4ffc557d8f39325c6", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr1, this, changeQuickRedirect2, false, "803efcda419b3fa4ffc557d8f39325c6")).booleanValue();
                }
                // A touch during a running snap stops the animation where it is and switches to
                // PICKING without a new onPickStart. Because the state is no longer END,
                // computeScroll will not report a pick end for the stopped animation; the next
                // release sets END again.
                if (!getScroller(PickerScrollView.this).isFinished()) {
                    getScroller(PickerScrollView.this).forceFinished(true);
                    setStateOf(PickerScrollView.this, PICKER_STATE_PICKING);
                } else if (isStateOf(PickerScrollView.this, PICKER_STATE_IDLE)) {
                    setStateOf(PickerScrollView.this, PICKER_STATE_START);
                    PickerDispatcher.notifyPickStart(getDispatcher(PickerScrollView.this));
                }
                // SimpleOnGestureListener.onDown returns false, so the detector does not consume
                // ACTION_DOWN and onTouchEvent's switch still receives it.
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Object[] objArr1 = {e1, e2, Float.valueOf(distanceX), Float.valueOf(distanceY)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect2, false, "5e4f1a5dd2a52e94da7d767765c99f48", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr1, this, changeQuickRedirect2, false, "5e4f1a5dd2a52e94da7d767765c99f48")).booleanValue();
                }
                // distanceY is the previous position minus the current one. Moving the finger up
                // gives a positive value and scrolls the content up; the int cast drops any
                // fraction of a pixel on each move.
                scrollBy(0, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false leaves the release unconsumed, so onTouchEvent reaches its
                // switch and snaps using its own velocity tracker.
                return false;
            }
        });
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onPreDraw() {
                        Object[] objArr1 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect2, false, "6d30230233aa0d1e36855754e664da81", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(objArr1, this, changeQuickRedirect2, false, "6d30230233aa0d1e36855754e664da81")).booleanValue();
                        }
                        // The listener removes itself on its first call, so the centering offset
                        // is applied once, after the first layout has given the view a height.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // A negative scroll moves the content down until item 0's center meets the
                        // view's center. Example: with height 170 and ITEM_HEIGHT 68, scrollBy(0,
                        // -51) gives scrollY -51. Item 0 spans 0 to 68 with its center at 34, and
                        // the view's center in content coordinates is -51 + 85 = 34.
                        scrollBy(0, -(getHeight() - ITEM_HEIGHT) / 2);
                        // Returning false cancels this draw pass; the scroll has already requested
                        // a new pass that uses the new offset.
                        return false;
                    }
                });
    }

    public LayoutParams getDefaultLayoutParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e407d8208dc3448ed150d19084dd841d", 4611686018427387904L)) {
            return (LayoutParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e407d8208dc3448ed150d19084dd841d");
        }
        // Each item takes the full column width and exactly ITEM_HEIGHT, the row height that the
        // onPreDraw offset assumes.
        return new LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "796a8e61d85759371829d33e516e6d3c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "796a8e61d85759371829d33e516e6d3c")).booleanValue();
        }
        // The tracker is created lazily and recycled on release, so it covers a single gesture and
        // receives every event of it, including events the detector consumes.
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        // While the detector consumes an event, such as a drag handled by onScroll, nothing else
        // happens here. Only events it leaves unconsumed reach the switch.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // getAction() is compared without masking, so multi-touch pointer actions land in the
        // default branch and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // A unit of 1000 gives pixels per second. The velocity has to be read before the
                // tracker is recycled on the next line.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                recycleVelocityTracker();
                // Release, cancel and outside events all end the gesture the same way, by snapping
                // to the nearest item.
                snapToItem(velocityY);
                break;
            default:
                break;
        }
        // Always returning true keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    private void ensureVelocityTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25dfa4838440465cf86d44eb181b5d65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25dfa4838440465cf86d44eb181b5d65");
            return;
        }
        // Guard against creating a second tracker while one is already in use for the current
        // gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12000cd5fd334ea60a71a6c645d1f86c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12000cd5fd334ea60a71a6c645d1f86c");
            return;
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Clearing the field lets the next gesture obtain a fresh tracker through
            // ensureVelocityTracker.
            velocityTracker = null;
        }
    }

    private void snapToItem(final float velocityY) {
        Object[] objArr = {Float.valueOf(velocityY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfb23b6f76998d0b9b98cf9ec0381287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfb23b6f76998d0b9b98cf9ec0381287");
            return;
        }
        // Setting END before the target is chosen lets computeScroll close the pick when the snap
        // animation ends. A touch during the animation replaces END with PICKING.
        setState(PICKER_STATE_END);
        // The travel that FlingDeceleration computes for this release velocity shifts the point
        // that is compared with the item centers.
        FlingDeceleration flingDeceleration = new FlingDeceleration(getContext());
        int flingDistance = (int) flingDeceleration
                .computeFlingDistance(velocityY);
        int minDistance = Integer.MAX_VALUE;
        int width = 0;

        // pick the child whose center is nearest to where the fling would stop
        int childCount = getChildCount();
        // The target point in content coordinates is scrollY + height/2 + flingDistance. Example:
        // scrollY 0, height 170, ITEM_HEIGHT 68 and flingDistance 100 give a target of 185. Item
        // centers 34, 102, 170 and 238 are 151, 83, 15 and 53 away, so index 2 wins. The strict <
        // keeps the lower index on a tie, and with no children the result stays 0.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childY = child.getTop() + child.getHeight() / 2;
            int absDistance = Math.abs(childY - (getScrollY() + getHeight() / 2 + flingDistance));

            if (absDistance < minDistance) {
                minDistance = absDistance;
                width = i;
            }
        }

        selectedIndex = width;
        // With immediateChange the listener hears the new index now; otherwise computeScroll
        // reports it when the animation ends.
        if (immediateChange) {
            PickerDispatcher.notifyChanged(dispatcher, selectedIndex);
        }
        scrollToIndex(selectedIndex);
    }

    private void scrollToIndex(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5906d7f840ea7ab11de0fcf4409fcfed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5906d7f840ea7ab11de0fcf4409fcfed");
            return;
        }

        int scrollY = getScrollY();
        View child = getChildAt(index);
        // When no child exists at that index, no animation starts. The invalidate still schedules
        // a draw, so computeScroll can finish a pick that is in the END state.
        if (child == null) {
            invalidate();
            return;
        }
        int centerY = child.getTop() + child.getHeight() / 2;
        // finalY is a distance, not a position: it moves scrollY until the child's center meets
        // the view's center. Example: scrollY -51, height 170, index 2 with top 136 and height 68.
        // The center is 170, the distance is 170 - (85 - 51) = 136, and the scroll ends at scrollY
        // 85.
        int finalY = centerY - (getHeight() / 2 + scrollY);
        scroller.startScroll(0, scrollY, 0, finalY, duration);
        // The invalidate leads to a draw, and drawing calls computeScroll, which steps the
        // animation.
        invalidate();
    }

    private void setState(int pickerState) {
        state = pickerState;
    }

    private boolean isState(@PickerState int selectPickerState) {
        return state == selectPickerState;
    }

    public void setValue(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec34063c50f0737a96882d9dd67fda02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec34063c50f0737a96882d9dd67fda02");
            return;
        }
        // currentIndex is set first, so a later snap that lands on this same position fires no
        // onChanged. The scroll itself does not touch state, so unless a pick is at END,
        // computeScroll reports nothing for it.
        dispatcher.currentIndex = position;
        scrollToIndex(position);
    }

    public void setColumnEventListener(ColumnEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c3f61bcf3a252f57b3300c704887a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c3f61bcf3a252f57b3300c704887a5f");
            return;
        }
        PickerDispatcher.setListener(dispatcher, listener);
    }

    public void setImmediateChange(boolean immediate) {
        immediateChange = immediate;
    }

    public void setColumnItems(List<View> columnItems) {
        Object[] objArr = {columnItems};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53401ad890a21e0a2cd3554c0aa9efb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53401ad890a21e0a2cd3554c0aa9efb0");
            return;
        }
        // Items are appended after any existing children, and the same LayoutParams instance is
        // passed for each of them.
        LayoutParams layoutParams = getDefaultLayoutParams();
        for (View view : columnItems) {
            addView(view, layoutParams);
        }
    }

    @Override
    public void computeScroll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be7d92ad47c42971e79e78ef4dd61070", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be7d92ad47c42971e79e78ef4dd61070");
            return;
        }
        // While animating, each frame jumps to the scroller's current y and requests another
        // frame, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else if (isState(PICKER_STATE_END) && scroller.isFinished()) {
            if (!immediateChange) {
                // This is the deferred change report used when immediateChange is false.
                PickerDispatcher.notifyChanged(dispatcher, selectedIndex);
            }
            PickerDispatcher.notifyPickEnd(dispatcher);
            setState(PICKER_STATE_IDLE);
        }
    }

    /**
     * onPickStart fires when a touch begins from IDLE, onChanged when a new index differs from the
     * last one reported, and onPickEnd after a snap animation completes while the state is END.
     */
    public interface ColumnEventListener {
        void onPickStart();

        void onChanged(int value);

        void onPickEnd();
    }

    /**
     * Holds the listener and the last index reported. Its private constructor means only
     * PickerScrollView creates one, and the static notify methods forward to private instance
     * methods.
     */
    public static class PickerDispatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts at 0, so a first selection of index 0 is never reported as a change.
         */
        private int currentIndex;
        private ColumnEventListener listener;

        private PickerDispatcher() {
        }

        public static void notifyPickStart(PickerDispatcher pickerDispatcher) {
            pickerDispatcher.dispatchPickStart();
        }

        public static void notifyChanged(PickerDispatcher pickerDispatcher, int selectedIndex) {
            pickerDispatcher.dispatchChange(selectedIndex);
        }

        public static void setListener(PickerDispatcher pickerDispatcher, ColumnEventListener listener) {
            pickerDispatcher.assignListener(listener);
        }

        public static void notifyPickEnd(PickerDispatcher pickerDispatcher) {
            pickerDispatcher.dispatchPickEnd();
        }

        private void assignListener(ColumnEventListener eventListener) {
            this.listener = eventListener;
        }

        private void dispatchChange(int selectedIndex) {
            Object[] objArr = {Integer.valueOf(selectedIndex)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e843c6e4da5ff149698c36f1b6b39b4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e843c6e4da5ff149698c36f1b6b39b4");
                return;
            }
            // The index is updated even when no listener is set, so changes made before
            // setColumnEventListener are not replayed later.
            if (listener != null && this.currentIndex != selectedIndex) {
                listener.onChanged(selectedIndex);
                ErrorReporter.log("PickerScrollView", "onPickerColumnChanged");
            }
            this.currentIndex = selectedIndex;
        }

        private void dispatchPickStart() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f43425168873ac2d462645194286409", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f43425168873ac2d462645194286409");
                return;
            }
            if (listener != null) {
                listener.onPickStart();
                ErrorReporter.log("PickerScrollView", "onPickerColumnPickStart");
            }
        }

        private void dispatchPickEnd() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4082dc8012780ae864939075568ee94f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4082dc8012780ae864939075568ee94f");
                return;
            }
            if (listener != null) {
                listener.onPickEnd();
                ErrorReporter.log("PickerScrollView", "onPickerColumnPickEnd");
            }
        }
    }

    public void setMaskOpacity(float opacity) {
    }

    /**
     * The values are only ever compared for equality, never combined or ordered.
     */
    private static final int PICKER_STATE_IDLE   = 0;
    private static final int PICKER_STATE_START   = 1;
    private static final int PICKER_STATE_END     = 2;
    private static final int PICKER_STATE_PICKING = 4;

    /**
     * Kept only in source: it lists no values and nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface PickerState {
    }

    /**
     * These static accessors let the anonymous gesture listener read and change this view's
     * private scroller, state and dispatcher.
     */
    public static Scroller getScroller(PickerScrollView view) {
        return view.scroller;
    }

    /**
     * Returns the value it has just assigned.
     */
    public static int setStateOf(PickerScrollView view, int state2) {
        return view.state = state2;
    }

    public static boolean isStateOf(PickerScrollView view, int selectPickerState) {
        return view.isState(selectPickerState);
    }

    public static PickerDispatcher getDispatcher(PickerScrollView view) {
        return view.dispatcher;
    }
}
