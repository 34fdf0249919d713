/*
 * Relative container that behaves as a single checkable item, the same way CheckedLinearLayout
 * does. Its checked flag is pushed to every Checkable direct child found once inflation finishes.
 * It contributes state_checked to the drawable state while checked. performClick calls toggle
 * before the normal click handling, and toggle can only turn checking on, so unchecking has to go
 * through setChecked(false).
 */
package com.sankuai.mhotel.egg.widget;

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
     * Single-entry state set added to the drawable state whenever isChecked is true.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Populated only by onFinishInflate, so a layout made through these constructors in code, or
     * children added later, are never included.
     */
    private ArrayList<Checkable> checkableChildren;

    private boolean checked;

    public CheckedRelativeLayout(Context context) {
        super(context);
        checkableChildren = new ArrayList<>();
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkableChildren = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        // With a ChangeQuickRedirect set and PatchProxy supporting this method, the call is
        // forwarded and the scan is not run.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15919)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15919);
            return;
        }
        super.onFinishInflate();
        int count = getChildCount();
        // Scans direct children only; a Checkable inside a nested child view is not collected.
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkableChildren.add((Checkable) child);
            }
        }

    }

    @Override
    public void setChecked(boolean isChecked) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isChecked)}, this, changeQuickRedirect, false, 15920)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isChecked)}, this, changeQuickRedirect, false, 15920);
            return;
        }
        // Redrawing happens only on a real change, while children are updated on every call, which
        // keeps them in line even if one was changed independently.
        if (checked != isChecked) {
            checked = isChecked;
            refreshDrawableState();
        }
        for (Checkable checkable : checkableChildren)
            checkable.setChecked(isChecked);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15922)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15922);
            return;
        }
        // No effect when already checked; otherwise it goes through setChecked(true), which
        // updates children and drawable state.
        if (!isChecked())
            setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15923)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15923)).booleanValue();
        }
        // The state flips before super.performClick so any click listener reads the updated value.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 15924)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 15924);
        }
        // Asks the parent for one more slot than requested, giving mergeDrawableStates room to
        // append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
