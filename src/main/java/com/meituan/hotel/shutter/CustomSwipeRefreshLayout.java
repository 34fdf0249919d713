/*
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children and asks an outside
 * callback whether the child can still scroll up. The down position saved in onInterceptTouchEvent
 * is compared on each move against the system touch slop, and canChildScrollUp replaces the base
 * check with the callback.
 */
package com.meituan.hotel.shutter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Null until setOnChildScrollUpListener is called; while null, canChildScrollUp reports false.
	 */
	private CustomSwipeRefreshLayout.ChildScrollUpCallback scrollUpCallback;
	/**
	 * X of the last ACTION_DOWN; each move event measures horizontal travel from it.
	 */
	private float lastTouchX;
	/**
	 * System touch slop in pixels, scaled for the screen density and set in each constructor.
	 */
	private int touchSlop;

	public void setOnChildScrollUpListener(CustomSwipeRefreshLayout.ChildScrollUpCallback childScrollUpCallback) {
		this.scrollUpCallback = childScrollUpCallback;
	}

	public CustomSwipeRefreshLayout(Context context) {
		// Java requires super to run first, so the patch check comes after it.
		super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f4e30366932b969337d861ff27444a8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f4e30366932b969337d861ff27444a8d");
            return;
        }
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attr) {
		super(context, attr);
        if (PatchProxy.isSupport(new Object[]{context, attr}, this, changeQuickRedirect, false, "20b49bf85c21c804ff3898dae833d896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attr}, this, changeQuickRedirect, false, "20b49bf85c21c804ff3898dae833d896");
            return;
        }
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "5e27a544f085d1edb789fd0cefb5bc26", 4611686018427387904L)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "5e27a544f085d1edb789fd0cefb5bc26")).booleanValue();
		}
		// Uses the raw action, so 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
		switch (ev.getAction()) {
			case 0:
				this.lastTouchX = MotionEvent.obtain(ev).getX();
				break;
			case 2:
				// Mostly horizontal drags are left to the children.
				float dx = ev.getX() - this.lastTouchX;
				// Example: with a slop of 16, down at x=100 and a move to x=130 gives dx=30, so
				// the layout declines the gesture; at x=110, dx=10 and the event falls through to
				// the base check. Vertical travel is not looked at.
				if (Math.abs(dx) > this.touchSlop) {
					return false;
				}
			case 1:
			default:
				break;
		}
		// Down, up, other actions and small moves keep the base SwipeRefreshLayout behaviour.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean canChildScrollUp() {
		// The base layout starts a refresh pull only when this is false, so with no callback the
		// child is always treated as being at its top.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0d3cd5ab7baa8802d5ff6487a244cff", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0d3cd5ab7baa8802d5ff6487a244cff") : (this.scrollUpCallback != null && this.scrollUpCallback.canScrollUp());
	}

	public interface ChildScrollUpCallback {
		boolean canScrollUp();
	}
}
