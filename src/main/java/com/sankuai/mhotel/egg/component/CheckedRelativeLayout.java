/*
 * A row layout that acts as one checkable item: it keeps its own checked flag and copies it to its
 * Checkable children. After XML inflation it records the direct children that implement Checkable.
 * Each setChecked call then pushes the state to those children and, on a change, rebuilds the
 * drawable state so state_checked selectors can draw the row. A click runs toggle before the
 * normal click handling.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CheckedRelativeLayout extends RelativeLayout implements Checkable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One-entry state array that is merged into the drawable state while the layout is checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;
    /**
     * Filled only in onFinishInflate, so a layout built in code rather than inflated keeps this
     * list empty and no child receives the checked state.
     */
    private ArrayList<Checkable> checkables;

    public CheckedRelativeLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "451733bbb28a39a5296e762de54afedb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "451733bbb28a39a5296e762de54afedb");
        } else {
            checkables = new ArrayList<>();
        }
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "02a35062af7e2aad9a7ac8dc48894229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "02a35062af7e2aad9a7ac8dc48894229");
        } else {
            checkables = new ArrayList<>();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52fecfa437c656f51431dc6134bfade6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52fecfa437c656f51431dc6134bfade6");
            return;
        }
        super.onFinishInflate();
        // Only direct children are scanned, and only once, so a Checkable nested deeper or added
        // later is not synced.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof Checkable) {
                checkables.add((Checkable) childAt);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Each override first offers the call to the patch dispatcher and skips its own body when
        // that dispatcher handles it.
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4244143f73b05d224bbdb56697b29556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4244143f73b05d224bbdb56697b29556");
            return;
        }
        // Refreshing only on a real change avoids rebuilding the drawable state for a repeated
        // value.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        // Children are set on every call, even an unchanged one, so a child changed on its own is
        // brought back in line.
        for (Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67b51a22858c0c2c0fa3f4e3787da825", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67b51a22858c0c2c0fa3f4e3787da825");
        } else if (!isChecked()) {
            setChecked(!checked);
        }
    }

    @Override
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f564a3dc47ad60bed3602d973ed9435c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f564a3dc47ad60bed3602d973ed9435c");
        }
        // toggle runs before super.performClick, so click listeners already see the new checked
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, "e8e5a17c0d73ad03d3738cc288950813", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, "e8e5a17c0d73ad03d3738cc288950813");
        }
        // Asks for one extra slot so mergeDrawableStates has room for state_checked; with
        // extraSpace 0 the returned array has one spare entry.
        final int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableStates, CHECKED_STATE_SET);
        }
        return drawableStates;
    }
}
