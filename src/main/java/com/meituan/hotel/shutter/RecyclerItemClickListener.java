/*
 * Turns touches on a RecyclerView into item click and long-press events. Each touch event offered
 * for interception is fed to a GestureDetector; a single tap or a long press finds the child view
 * under the touch point and reports it, with its adapter position, to the OnItemClickListener
 * given at construction. Touches that hit no child, or arrive with no listener set, are ignored.
 */
package com.meituan.hotel.shutter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the constructor around the RecyclerView passed in, so hit tests always use
     * that RecyclerView.
     */
    private GestureDetector gestureDetector;
    private OnItemClickListener listener;

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Only reached after onInterceptTouchEvent returned true; the tap was already reported by
     * then, so nothing is left to do.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public interface OnItemClickListener {
        /**
         * The returned value becomes the detector's answer for the tap and so decides whether
         * RecyclerView intercepts the gesture; the int is the adapter position.
         */
        boolean onItemClick(RecyclerView recyclerView, View view, int i);

        void onItemLongClick(RecyclerView recyclerView, View view, int i);
    }

    /**
     * Static accessor the gesture callbacks use to read the listener.
     */
    public static OnItemClickListener getListener(RecyclerItemClickListener recyclerItemClickListener) {
        return recyclerItemClickListener.listener;
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        if (PatchProxy.isSupport(new Object[]{context, recyclerView, onItemClickListener}, this, changeQuickRedirect, false, "ddbdad1788dba513fb763777ac320124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, recyclerView, onItemClickListener}, this, changeQuickRedirect, false, "ddbdad1788dba513fb763777ac320124");
            return;
        }
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "ab3ec46b30a5ec00d444c90256726ab3", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "ab3ec46b30a5ec00d444c90256726ab3")).booleanValue();
                }
                // Hit test at the event's coordinates; null means the tap fell between or outside
                // items.
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView == null || RecyclerItemClickListener.getListener(RecyclerItemClickListener.this) == null) {
                    return false;
                }
                // getChildAdapterPosition can return RecyclerView.NO_POSITION, for instance while
                // adapter data is changing, so the listener must check it.
                return RecyclerItemClickListener.getListener(RecyclerItemClickListener.this).onItemClick(recyclerView, childView, recyclerView.getChildAdapterPosition(childView));
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "02981e6c88a7fa92e8a35f4a11d11c1b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "02981e6c88a7fa92e8a35f4a11d11c1b");
                    return;
                }
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && RecyclerItemClickListener.getListener(RecyclerItemClickListener.this) != null) {
                    // Long presses return nothing, so they never decide interception.
                    RecyclerItemClickListener.getListener(RecyclerItemClickListener.this).onItemLongClick(recyclerView, childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Every event passes through the detector; when it answers true, as after a tap the
        // listener accepted, RecyclerView takes over the rest of the gesture.
        return PatchProxy.isSupport(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "ec8bbc5a44ff79195768055a4b2245fc", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "ec8bbc5a44ff79195768055a4b2245fc")).booleanValue() : this.gestureDetector.onTouchEvent(motionEvent);
    }
}
