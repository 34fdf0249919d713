/*
 * Keeps a row of MSCPickerColumn children in step with picker-wide settings and reports their
 * selections as view events. setValues, setMaskStyle and setImmediateChange each store a setting
 * and call refreshColumns with one flag bit, which hands that bit to applyColumnFlags for every
 * column. A newly added child gets all the bits at once. The values list is shared state:
 * setValues supplies it, applyColumnFlags writes back what each column accepts, and
 * emitValueChange overwrites it from the columns before sending it as "onChange". Pick start and
 * end callbacks from a column are passed on as events with empty data.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.MSIViewEvent;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

/**
 * The three ColumnEventListener callbacks at the end are how column activity leaves this view as
 * dispatched events.
 */
public class MSCPickerView extends MPBaseViewGroup implements PickerScrollView.ColumnEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and reaches the columns through flag bit 16.
     */
    private boolean immediateChange;
    /**
     * Stays null until setMaskStyle is called, and while it is null flag bit 1 leaves the columns
     * untouched.
     */
    private Map<String, String> maskStyle;
    /**
     * Each entry belongs to the column at the same child index; it starts empty, so new columns
     * get no value until setValues fills it.
     */
    private ArrayList<Integer> values;

    public MSCPickerView(Context context) {
        super(context);
    // When PatchProxy reports a patch for this method, the patch runs through accessDispatch and
    // the body below is skipped; the same guard opens every method here.
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "71e772a89674fd541ec1a40ba13e5251", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "71e772a89674fd541ec1a40ba13e5251");
        return;
    }
        this.immediateChange = false;
        this.values = new ArrayList<>();
    }

    @Override // android.view.ViewGroup
    public void addView(View child, int index) {
    if (PatchProxy.isSupport(new Object[]{child, new Integer(index)}, this, changeQuickRedirect, false, "19a61f5f9063a023a1f3acc972df9526", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{child, new Integer(index)}, this, changeQuickRedirect, false, "19a61f5f9063a023a1f3acc972df9526");
        return;
    }
        super.addView(child, index);
        // 31 sets every bit applyColumnFlags tests (1, 2, 8 and 16), so a column added later still
        // gets the container, the current mask style and immediate-change flag, and the value
        // stored at its index.
        applyColumnFlags(child, index, 31);
    }

    @Override // android.view.ViewGroup
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (PatchProxy.isSupport(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, "8037297df58881a25b816e2e8742288d", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, "8037297df58881a25b816e2e8742288d");
        return;
    }
        super.addView(child, index, params);
        applyColumnFlags(child, index, 31);
    }

    @Override // android.view.ViewGroup
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
    if (PatchProxy.isSupport(new Object[]{child, new Integer(index), params, new Byte(preventRequestLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "821fa795535e08511490b0b4d16134a9", 4611686018427387904L)) {
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{child, new Integer(index), params, new Byte(preventRequestLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "821fa795535e08511490b0b4d16134a9")).booleanValue();
    }
        // Children inserted during layout go through addViewInLayout rather than addView, so the
        // same flags are applied here, after the child has been added.
        boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
        applyColumnFlags(child, index, 31);
        return result;
    }

    /**
     * Bits in flags pick the settings to push: 1 mask style, 2 container, 8 value, 16 immediate
     * change. Children that are not MSCPickerColumn are ignored.
     */
    private void applyColumnFlags(View child, int index, int flags) {
    if (PatchProxy.isSupport(new Object[]{child, new Integer(index), new Integer(flags)}, this, changeQuickRedirect, false, "80d65a8b782db23dd774fa66fa4bd3e8", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{child, new Integer(index), new Integer(flags)}, this, changeQuickRedirect, false, "80d65a8b782db23dd774fa66fa4bd3e8");
    } else if (child instanceof MSCPickerColumn) {
            // The mask style is only pushed once it has been set, so a null map never replaces a
            // column's own style.
            if (this.maskStyle != null && (flags & 1) > 0) {
                ((MSCPickerColumn) child).setMaskStyle(this.maskStyle);
            }
            if ((flags & 16) > 0) {
                ((MSCPickerColumn) child).setImmediateChange(this.immediateChange);
            }
            if ((flags & 2) > 0) {
                ((MSCPickerColumn) child).setContainer(this);
            }
            // A value is pushed only when values already has an entry at this index. For example,
            // with values [2, 0] a column at index 2 is skipped and keeps its current value. The
            // int returned by setValueAndNotify replaces the entry, so the list holds what the
            // column reports rather than the number requested.
            if ((flags & 8) > 0 && index >= 0 && this.values != null && this.values.size() > index) {
                this.values.set(index, Integer.valueOf(((MSCPickerColumn) child).setValueAndNotify(this.values.get(index).intValue(), false)));
            }
        }
    }

    private void refreshColumns(int flags) {
    if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, "89e89c947d0b82aea9cca4ccb4b5df07", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, "89e89c947d0b82aea9cca4ccb4b5df07");
        return;
    }
        // Indices here match the indices addView used, so the value at position i keeps going to
        // the i-th child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The loop ends at the first child that is not a column, so children after it are not
            // refreshed.
            if (!(child instanceof MSCPickerColumn)) {
                return;
            }
            applyColumnFlags(child, i, flags);
        }
    }

    public void setValues(ArrayList<Integer> values) {
    if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "be19a37b5aa112071449254723c8780e", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "be19a37b5aa112071449254723c8780e");
        return;
    }
        // The caller's list is kept as the shared list, and later writes from applyColumnFlags and
        // emitValueChange go into it. A null argument becomes an empty list, so the refresh below
        // then skips every column.
        this.values = values == null ? new ArrayList<>() : values;
        refreshColumns(8);
    }

    public void setMaskStyle(Map<String, String> maskStyle) {
    if (PatchProxy.isSupport(new Object[]{maskStyle}, this, changeQuickRedirect, false, "2462aa7216eec56e65ce65452065557a", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{maskStyle}, this, changeQuickRedirect, false, "2462aa7216eec56e65ce65452065557a");
        return;
    }
        this.maskStyle = maskStyle;
        // Passing null stores null, and bit 1 then skips every column, so columns keep the last
        // style they were given.
        refreshColumns(1);
    }

    public void setIndicatorStyle(Map<String, String> indicatorStyle) {
    }

    public void setImmediateChange(boolean immediate) {
    if (PatchProxy.isSupport(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "903e014bb4b7cfc14b21724692e12d58", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "903e014bb4b7cfc14b21724692e12d58");
    } else if (this.immediateChange != immediate) {
            this.immediateChange = immediate;
            refreshColumns(16);
        }
    }

    private void emitValueChange(int index) {
    if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "d39c71d079cf9bcab97c77bf659bf912", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "d39c71d079cf9bcab97c77bf659bf912");
        return;
    }
        // Pads values with zeros until it has at least one entry per child. For example, with 3
        // columns and values [4], two zeros are added to give [4, 0, 0], and the loop below then
        // replaces all three entries.
        int missingCount = this.values.size();
        for (int i = 0; i < getChildCount() - missingCount; i++) {
            this.values.add(0);
        }
        // Each child's current value is read back, so the event reports what the columns show, not
        // what was last requested.
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            this.values.set(i2, Integer.valueOf(((MSCPickerColumn) getChildAt(i2)).getValue()));
        }
        WritableMap eventData = new MSCWritableMap();
        WritableArray valueArray = new MSCWritableArray();
        // Any entries beyond the child count are left in place and sent as well.
        for (int i3 = 0; i3 < this.values.size(); i3++) {
            valueArray.pushInt(this.values.get(i3).intValue());
        }
        // The payload has the form {"value": [v0, v1, ...]}, with one int per list entry.
        eventData.putArray("value", valueArray);
        dispatchEvent("onChange", eventData);
    }

    private void dispatchEvent(String eventName, WritableMap eventData) {
    if (PatchProxy.isSupport(new Object[]{eventName, eventData}, this, changeQuickRedirect, false, "44d5b38ade350bde966f0437db0287f7", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{eventName, eventData}, this, changeQuickRedirect, false, "44d5b38ade350bde966f0437db0287f7");
    } else if (getContext() instanceof ReactContext) {
            // The event is tagged with this view's id, which is how the receiving side ties it to
            // this picker.
            MSIViewEvent event = new MSIViewEvent(eventName, getId(), eventData, this);
            ((ReactContext) getContext()).getUIManagerModule().getEventDispatcher().dispatchEvent(event);
        }
    }

    @Override // com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView.ColumnEventListener
    public void onChanged(int index) {
    if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b97bb65ba546a2931a0599610c2e58a2", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b97bb65ba546a2931a0599610c2e58a2");
    } else {
        // A change in any one column sends the full list of column values, not just the column
        // that moved.
        emitValueChange(index);
        }
    }

    @Override // com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView.ColumnEventListener
    public void onPickStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b25de36688f82da27e58c5435040d263", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b25de36688f82da27e58c5435040d263");
    } else {
        dispatchEvent("onPickStart", new MSCWritableMap());
        }
    }

    @Override // com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView.ColumnEventListener
    public void onPickEnd() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "184181ff42a4a251a42e38f303390061", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "184181ff42a4a251a42e38f303390061");
    } else {
        dispatchEvent("onPickEnd", new MSCWritableMap());
        }
    }
}
