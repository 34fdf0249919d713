/*
 * An image view that works as a two-state check box, showing one of two drawables to match a
 * checked flag. The three-argument constructor reads the XML attributes, picks the icons and
 * starting state, and installs a SpecialCheckBoxClickListener on the parent class when clicks are
 * enabled. State changes go through setChecked(checked, fromUser), which stores the flag, notifies
 * the listener only for user changes and then refreshes the image. Each method first asks
 * PatchProxy.isSupport and, when that returns true, hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class SpecialCheckBox extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the new state only after user-driven changes; setChecked(boolean) never reaches it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SpecialCheckBox specialCheckBox, boolean checked);
    }

    private boolean checked;

    private Drawable checkedDrawable;

    private Drawable uncheckedDrawable;

    private OnCheckedChangeListener listener;

    /**
     * Starts true and can be turned off only by the canClick attribute; it is read once, during
     * initialisation, to decide whether the click listener is installed.
     */
    private boolean clickable;

    /**
     * Chains through the two-argument constructor to the three-argument one with a null attribute
     * set, so no XML attributes are read.
     */
    public SpecialCheckBox(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf1ebd461942ce674a6a579521b2c20e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf1ebd461942ce674a6a579521b2c20e");
        }
    }

    public SpecialCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a3513e585ea793fabcbb40116b79251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a3513e585ea793fabcbb40116b79251");
        }
    }

    public SpecialCheckBox(Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        Object[] objArr = {context, attrs, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "518ba9f321cc7d55b5e80a342d56ff06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "518ba9f321cc7d55b5e80a342d56ff06");
            return;
        }
        this.clickable = true;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1c399f6f3b9781feecd279df9f2141b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1c399f6f3b9781feecd279df9f2141b9");
            return;
        }
        // Indexes into typedArray follow the order of this array: 0 canClick, 1 iconChecked, 2
        // iconUnchecked, 3 isChecked; reordering the array changes the meaning of every index
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.canClick, R.attr.iconChecked, R.attr.iconUnchecked, R.attr.isChecked});
        // Custom icons are used only when both are given; if either is missing, both fall back to
        // the built-in drawables, so one custom icon is never paired with a default one.
        if (typedArray.hasValue(1) && typedArray.hasValue(2)) {
            this.checkedDrawable = typedArray.getDrawable(1);
            this.uncheckedDrawable = typedArray.getDrawable(2);
        } else {
            this.checkedDrawable = context.getResources().getDrawable(R.drawable.mh_checkbox_checked);
            this.uncheckedDrawable = context.getResources().getDrawable(R.drawable.mh_checkbox_unchecked);
        }
        // Defaults to unchecked, and the image is set right away so the matching icon shows before
        // any state change.
        this.checked = typedArray.getBoolean(3, false);
        updateImage();
        if (typedArray.hasValue(0)) {
            this.clickable = typedArray.getBoolean(0, true);
        }
        if (this.clickable) {
            // Goes through super because this class's own setOnClickListener override ignores its
            // argument.
            super.setOnClickListener(new SpecialCheckBoxClickListener(this));
        }
        typedArray.recycle();
    }

    /**
     * Flips the state as a user change, so the listener is told about it.
     */
    public final void toggle(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77cb194ffbf5aa6f9201fccf32577a65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77cb194ffbf5aa6f9201fccf32577a65");
        } else {
            setChecked(!this.checked, true);
        }
    }

    private void updateImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c41710f4910817f392f150f9e132ef13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c41710f4910817f392f150f9e132ef13");
        } else if (this.checked) {
            setImageDrawable(this.checkedDrawable);
        } else {
            setImageDrawable(this.uncheckedDrawable);
        }
    }

    public void setChecked(boolean checked) {
        Object[] objArr = {new Byte(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f821193f8baac14a237c488fc3f703e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f821193f8baac14a237c488fc3f703e");
        } else {
            setChecked(checked, false);
        }
    }

    /**
     * The listener is called with the new value before the image refreshes, and is called even
     * when the value did not change; with fromUser false or no listener set, only the flag and the
     * image change.
     */
    public void setChecked(boolean checked, boolean fromUser) {
        Object[] objArr = {new Byte(checked ? (byte) 1 : (byte) 0), new Byte(fromUser ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SpecialCheckBox.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed6d88e2086814a4b6de8eed5225d05b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed6d88e2086814a4b6de8eed5225d05b");
            return;
        }
        this.checked = checked;
        if (fromUser && this.listener != null) {
            this.listener.onCheckedChanged(this, this.checked);
        }
        updateImage();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Discards its argument, so callers cannot replace the click handling installed in
     * initAttributes; state changes are observed through setListener instead.
     */
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
    }
}
