/*
 * A layout that follows the finger when dragged, stays inside the parent's margins, and on release
 * is snapped to a side edge by a CollisionController. Touch handling falls back to the default
 * until setCollisionController is called. After that, ACTION_DOWN caches the parent size and raw
 * touch point, ACTION_MOVE shifts the view by raw-coordinate deltas, and ACTION_UP passes the
 * release x to the controller, which returns the chosen side. While parked at an edge and not
 * dragging, events go to the default handling, so normal click handling applies there.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sankuai.mhotel.egg.utils.CommonUtils2;

/**
 * 可拖拽的浮动按钮控件.
 */
public class DragFloatActionButton extends RelativeLayout {
    /**
     * Shared with CollisionController: the gap kept from the left, right and top edges, and the
     * larger gap kept clear at the bottom.
     */
    protected static final int edgeMargin = CommonUtils2.dpToPx(15.0F);
    protected static final int bottomMargin = CommonUtils2.dpToPx(65.0F);
    private int parentHeight;
    private int parentWidth;
    private CollisionController collisionController;
    private boolean dragging;
    private boolean snappedRight = true;
    private ViewGroup parent;
    /**
     * Last raw touch point; stays -1 until the first touch after a controller is set, and resnap
     * treats that as not yet placed.
     */
    private int lastTouchX = -1;
    private int lastTouchY = -1;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (collisionController == null) {
            return super.onTouchEvent(event);
        }

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Keeps the parent from taking over the move events that follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = x;
                lastTouchY = y;

                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;

            // A release while parked at an edge without dragging is left to the default handling
            // below.
            case MotionEvent.ACTION_UP:
                if (!isParked()) {
                    setPressed(false);
                    snapToEdge(x);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Parent size stays zero until ACTION_DOWN has read a laid-out parent, so nothing
                // moves.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    dragging = false;
                    break;
                }

                dragging = true;

                final int dx = x - lastTouchX;
                final int dy = y - lastTouchY;

                // Deltas are whole pixels, so any nonzero delta gives a distance of at least 1;
                // only a repeat of the same point is ignored.
                boolean shouldStartDrag = (int) Math.sqrt(dx * dx + dy * dy) != 0;

                if (!shouldStartDrag) {
                    dragging = false;
                    break;
                }

                float newX = getX() + dx;
                float newY = getY() + dy;

                // Clamp to the margins, e.g. parent width 1080, width 180 and edgeMargin 45 keep x
                // within 45 to 855; the bottom keeps bottomMargin clear.
                if (newX < edgeMargin) {
                    newX = edgeMargin;
                } else if (newX > (parentWidth - getWidth() - edgeMargin)) {
                    newX = parentWidth - getWidth() - edgeMargin;
                }

                if (newY < edgeMargin) {
                    newY = edgeMargin;
                } else if (newY + getHeight() + bottomMargin > parentHeight) {
                    newY = parentHeight - getHeight() - bottomMargin;
                }

                setX(newX);
                setY(newY);

                // Each delta is measured from the previous move event, not from the down point, so
                // a step adds only its own motion.
                lastTouchX = x;
                lastTouchY = y;

                Log.i("aa", "isDrag=" + dragging + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth);
                break;
        }

        return isParked() ? super.onTouchEvent(event) : true;
    }

    /**
     * Registering lets other buttons snapping to the same side avoid this one; the controller
     * passed must be non-null.
     */
    public void setCollisionController(
            CollisionController collisionController) {
        this.collisionController = collisionController;
        this.collisionController.register(this);
    }

    // Not being dragged and resting against the left or right margin.
    private boolean isParked() {
        // True only when x equals one of the two snap positions exactly.
        return !dragging && (getX() == edgeMargin || getX() == parentWidth - getWidth() - edgeMargin);
    }

    private void snapToEdge(int finalX) {
        snappedRight = collisionController.animateSnap(this, finalX,
                parentWidth, parentHeight);
    }

    public void resnap() {
        // lastTouchX changes only after a controller exists, so a snap from here always has one.
        if (lastTouchX == -1) {
            return;
        }
        snapToEdge(lastTouchX);
    }

    public boolean isSnappedRight() {
        return snappedRight;
    }

    public void setShown(boolean shown) {
        // INVISIBLE keeps the view's size in the layout, and the resnap runs collision avoidance
        // against the other buttons again.
        setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        setClickable(shown);
        resnap();
    }
}
