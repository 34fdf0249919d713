/*
 * Snaps floating buttons to the nearer side of their parent and shifts them vertically so they
 * don't overlap other buttons already on that side. Buttons sit in a shared registry of weak
 * references. animateSnap registers the button, picks the side and gets a vertical shift from
 * computeYOffset. computeYOffset finds the first same-side button in the way and hands off to the
 * recursive findFreeY search. The parent size is cached on each animateSnap call and is -1 before
 * the first one; findFreeY reads it for its lower bound.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollisionController {
    private int parentWidth;
    private int parentHeight;
    /**
     * Registry shared by every button given this controller; weak references let a button be
     * collected without unregistering, and register prunes cleared entries.
     */
    private List<WeakReference<DragFloatActionButton>> buttons = new ArrayList<WeakReference<DragFloatActionButton>>();

    public CollisionController() {
        parentWidth = parentHeight = -1;
    }

    /**
     * Returns true when the button snaps right, judged by the raw touch x against half the parent
     * width, e.g. width 1080 and x 600 gives right. The 500 ms animation moves by deltas from the
     * current position, so x ends at parentWidth - width - edgeMargin on the right or edgeMargin
     * on the left.
     */
    public boolean animateSnap(DragFloatActionButton button, int x,
                               int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        register(button);
        boolean snappedRight = x >= parentWidth / 2;

        button.animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .xBy(snappedRight ? parentWidth - button.getWidth() - button.getX() - DragFloatActionButton.edgeMargin
                        : DragFloatActionButton.edgeMargin - button.getX())
                .yBy(computeYOffset(button, snappedRight)).start();
        return snappedRight;
    }

    /**
     * Adds the button once; a repeated call only drops references whose button has been collected.
     */
    public void register(DragFloatActionButton button) {
        boolean alreadyRegistered = false;
        for (Iterator<WeakReference<DragFloatActionButton>> iterator = buttons
                .iterator(); iterator.hasNext(); ) {
            WeakReference<DragFloatActionButton> ref = iterator.next();
            if (ref == null || ref.get() == null) {
                iterator.remove();
            } else if (ref.get() == button) {
                alreadyRegistered = true;
            }
        }

        if (!alreadyRegistered) {
            buttons.add(new WeakReference<DragFloatActionButton>(button));
        }
    }

    private float computeYOffset(DragFloatActionButton button,
                                 boolean snappedRight) {

        // With a single registered button there is nothing to avoid.
        if (buttons.size() <= 1) {
            return 0;
        }

        float top = button.getY();
        float bottom = top + button.getHeight();

        float y = top;
        boolean hasFreeSpace = true;
        List<DragFloatActionButton> relevantButtons = new ArrayList<DragFloatActionButton>();
        for (WeakReference<DragFloatActionButton> otherRef : buttons) {
            DragFloatActionButton other = otherRef.get();
            // Only buttons on the target side matter, and the moving button itself is skipped.
            if (other.isSnappedRight() != snappedRight || other == button) {
                continue;
            }

            relevantButtons.add(other);
            float otherY = other.getY();
            // Touching edges count as overlap, and only the first overlapping button seeds the
            // search.
            if (hasFreeSpace && top <= otherY + other.getHeight() && bottom >= otherY) {
                y = otherY;
                hasFreeSpace = false;
            }
        }

        if (hasFreeSpace) {
            return 0;
        }

        // The first slot tried ends exactly at the blocking button's top, so it counts as touching
        // and moves edgeMargin higher; e.g. height 150, other at y 800, edgeMargin 45 gives 605
        // when nothing else is there.
        y = findFreeY(y - button.getHeight(), y, relevantButtons, true);
        return y - top;
    }

    // Searches upwards first, then downwards, for a slot that overlaps none of the given buttons.
    private float findFreeY(float top, float bottom,
                            List<DragFloatActionButton> buttons, boolean up) {
        // Once an upward slot would start above bottomMargin, the same slot is retried going
        // downward.
        if (up && top < DragFloatActionButton.bottomMargin) {
            return findFreeY(top, bottom, buttons, !up);
        }

        boolean hasFreeSpace = true;
        float y = top;
        float otherBottom = bottom;
        float height = bottom - top;
        for (DragFloatActionButton other : buttons) {
            y = other.getY();
            otherBottom = y + other.getHeight();
            if (top <= otherBottom && bottom >= y) {
                hasFreeSpace = false;
                break;
            }
        }

        if (hasFreeSpace) {
            return top;
        }

        // Going up, the next slot ends edgeMargin above the blocking button; going down, it starts
        // edgeMargin below it.
        if (up) {
            top = y - DragFloatActionButton.edgeMargin;
            return findFreeY(top - height, top, buttons, up);
        } else {
            float nextTop = otherBottom + DragFloatActionButton.edgeMargin;
            // When the next slot would start past parentHeight - bottomMargin, the search stops
            // and returns the current top even though it overlaps.
            if (nextTop > parentHeight - DragFloatActionButton.bottomMargin) {
                return top;
            }

            return findFreeY(nextTop, nextTop + height, buttons, up);
        }
    }

}
