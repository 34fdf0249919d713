/*
 * A LinearLayout that acts as a Checkable. It keeps its own checked flag, exposes it as the
 * state_checked drawable state, and copies each setChecked value onto its direct Checkable
 * children. onFinishInflate collects those children once. setChecked updates the flag, refreshes
 * the drawables and notifies the OnCheckedChangeListener only when the value actually changes.
 * performClick runs toggle before the normal click handling.
 */
package com.sankuai.mhotel.egg.component;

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
     * A one-entry state set that is merged into the drawable state while the layout is checked.
     * Background selectors can then react to the checked state.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};
    private boolean checked;
    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Direct children that implement Checkable, filled in by onFinishInflate. Children added after
     * inflation are not in this list.
     */
    private ArrayList<Checkable> checkables;

    public CheckedLinearLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "847986ed45050bcdaa3be37b68dc4c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "847986ed45050bcdaa3be37b68dc4c25");
        } else {
            checkables = new ArrayList<Checkable>();
        }
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6d98ce9f905d4f13340c07ae5bd5f9c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6d98ce9f905d4f13340c07ae5bd5f9c7");
        } else {
            checkables = new ArrayList<Checkable>();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21edbdb7b4b5994c69b299d473b070bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21edbdb7b4b5994c69b299d473b070bf");
            return;
        }
        super.onFinishInflate();
        // Only immediate children are inspected, so a Checkable inside a nested ViewGroup is not
        // collected.
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View v = getChildAt(i);
            if (v instanceof Checkable) {
                checkables.add((Checkable) v);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2a80023f72c72576b496812297258f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2a80023f72c72576b496812297258f5");
            return;
        }
        // The refresh and the listener run only on a real change. Calling setChecked(true) twice
        // in a row notifies the listener once.
        if (this.checked != checked) {
            this.checked = checked;
            // Causes onCreateDrawableState to run again, so the background picks up the new
            // checked value.
            refreshDrawableState();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, this.checked);
            }
        }
        // Children are set on every call, even when the layout's own value did not change. A child
        // that fell out of step is brought back in line.
        for (Checkable v : checkables) {
            v.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38bff55023a8456bedc9b975f0647946", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38bff55023a8456bedc9b975f0647946");
        } else if (!isChecked()) {
            setChecked(!checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4a5c27d9a7d755f469a27e2e5a8cf7a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4a5c27d9a7d755f469a27e2e5a8cf7a")).booleanValue();
        } else {
            // toggle runs before super.performClick, so an OnClickListener sees the value as it is
            // after toggle.
            toggle();
            return super.performClick();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, "1cd86b8ca0786038ddbf9936f1e5f6b6", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, false, "1cd86b8ca0786038ddbf9936f1e5f6b6");
        }
        // Requests one extra slot so that mergeDrawableStates has room to add state_checked.
        final int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableStates, checkedStateSet);
        }
        return drawableStates;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedLinearLayout ll, boolean isChecked);
    }

}
