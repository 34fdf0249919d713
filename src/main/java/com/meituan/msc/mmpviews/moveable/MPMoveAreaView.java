/*
 * Takes over multi-finger gestures on a movable area when scaleArea is on, as long as they land on
 * an MPMoveView child, and passes them to a MoveableGestureHandler. cancelShow builds the handler
 * lazily. Its listener forwards each scale step to the child cached in moveView, which cancelHide
 * fills by scanning the children. Single-pointer events, and all events while scaleArea is off, go
 * to MPViewGroup unchanged.
 */
package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.uimanager.TouchTargetHelper;

public class MPMoveAreaView extends MPViewGroup {

    private boolean scaleArea;

    private MoveableGestureHandler moveable;

    private MPMoveView moveView;

    static MPMoveView getMoveView(MPMoveAreaView view) {
        return view.moveView;
    }

    static void updateMoveView(MPMoveAreaView view) {
        view.cancelHide();
    }

    public MPMoveAreaView(Context context) {
        super(context);
        scaleArea = false;
    }

    public void setScaleArea(boolean scaleArea) {
        this.scaleArea = scaleArea;
        if (moveable == null) {
            cancelShow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The handler is created before the decision is made, so it exists if this event is
        // intercepted.
        if (scaleArea && event.getPointerCount() > 1) {
            if (moveable == null) {
                cancelShow();
            }
            return isPointerChange(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean isPointerChange(MotionEvent event) {
        // Uses the first pointer's coordinates. The event is intercepted only if the view under
        // that point resolves to an MPMoveView. A context that is not a ReactContext always gives
        // false.
        int tagAtPointer = TouchTargetHelper.findTargetTagForTouch(event.getX(), event.getY(), this);
        Context context = getContext();
        boolean isChild = false;
        if (context instanceof ReactContext) {
            isChild = ((ReactContext) context).getUIImplementation().resolveView(tagAtPointer) instanceof MPMoveView;
        }
        return isChild;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleArea && event.getPointerCount() > 1) {
            // moveable is non-null here, because scaleArea can only become true through
            // setScaleArea, which creates the handler.
            moveable.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void cancelShow() {
        moveable = new MoveableGestureHandler(getContext(), new MoveableGestureHandler.DefaultMoveableListener() {
            @Override
            public boolean shouldUpdateScale(MoveableGestureHandler moveableGestureHandler) {
                // Finds the child lazily. If there is still none, the scale step is refused with
                // false.
                if (getMoveView(MPMoveAreaView.this) == null) {
                    updateMoveView(MPMoveAreaView.this);
                }
                if (getMoveView(MPMoveAreaView.this) == null) {
                    return false;
                }
                MPMoveAreaView.getMoveView(MPMoveAreaView.this).handleScale(moveableGestureHandler);
                return true;
            }
        });
    }

    private void cancelHide() {
        if (getChildCount() <= 0)
            return;
        // Keeps the first MPMoveView in child order and stops. If no such child exists, the cached
        // value is left as it was.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof MPMoveView) {
                moveView = (MPMoveView) getChildAt(index);
                break;
            }
        }
    }
}
