/*
 * Linear container that acts as one checkable item: it keeps its own checked flag, copies it to
 * each Checkable direct child collected after inflation, and adds state_checked to its drawable
 * state so state-list drawables react. A click runs toggle before normal click handling. toggle
 * only moves from unchecked to checked, so a checked layout stays checked until setChecked(false)
 * is called.
 */
package com.sankuai.mhotel.egg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Merged into the drawable state only while the layout is checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Filled only in onFinishInflate. It stays empty for a layout built in code with the
     * constructors, and children added after inflation are never tracked.
     */
    private ArrayList<Checkable> checkableChildren;

    private boolean checked;

    public CheckedLinearLayout(Context context) {
        super(context);
        checkableChildren = new ArrayList<>();
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkableChildren = new ArrayList<>();
    }

    @Override
    protected void onFinishInflate() {
        // If a ChangeQuickRedirect is present and PatchProxy supports this method, PatchProxy runs
        // instead and the child scan is skipped; other methods use the same guard.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15885)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15885);
            return;
        }
        super.onFinishInflate();
        int count = getChildCount();
        // Only direct children are inspected; a Checkable nested deeper inside a child is not
        // collected.
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkableChildren.add((Checkable) child);
            }
        }

    }

    @Override
    public void setChecked(boolean isChecked) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isChecked)}, this, changeQuickRedirect, false, 15886)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isChecked)}, this, changeQuickRedirect, false, 15886);
            return;
        }
        // The drawable state is rebuilt only when the flag actually changes, but children are set
        // on every call, so a child changed on its own is brought back in line by the next call.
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
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15888)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15888);
            return;
        }
        // Calling with the layout already checked does nothing; from unchecked, it routes through
        // setChecked(true) so children and drawable state follow.
        if (!isChecked())
            setChecked(!checked);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15890)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15890)).booleanValue();
        }
        // toggle runs first so click listeners invoked by super.performClick already see the new
        // checked state.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 15891)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, 15891);
        }
        // One extra slot is requested because mergeDrawableStates writes state_checked into this
        // same array and needs room for it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
