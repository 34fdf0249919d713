/*
 * Registers the "MSCPickerView" native component, creating MSCPickerView instances and
 * MPPickerViewShadowNode layout nodes. It converts the "value" prop from a script array into
 * column indices, and the "immediateChange" prop into a boolean, and passes both to the view.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.MSCUIContext;

import java.util.ArrayList;

public class MPPickerViewManager extends MPShellDelegateViewGroupManager<MSCPickerView, MPPickerViewShadowNode> {
    @NonNull
    @Override
    public String getName() {
        return "MSCPickerView";
    }

    @NonNull
    public MPLayoutShadowNode createShadowNode(int rootTag, @NonNull ReactApplicationContext context) {
        return new MPPickerViewShadowNode(context);
    }

    @Override
    @NonNull
    public MSCPickerView createView(@NonNull MSCUIContext context) {
        return new MSCPickerView(context);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPPickerViewShadowNode.class;
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "value")
    public void setValue(MSCPickerView view, Dynamic values) {
        if (view == null) return;
        // Any non-array value, including a null value, is ignored without touching the view.
        if (values.getType() != ReadableType.Array) return;
        try {
            ArrayList<Object> rawList = values.asArray().toArrayList();
            ArrayList<Integer> validList = new ArrayList<>();
            for (int i = 0; i < rawList.size(); i ++) {
                Object obj = rawList.get(i);
                // A null entry stops the loop early, so validList ends up shorter than rawList and
                // the size check below skips the update entirely.
                if (obj == null) {
                    break;
                }
                double d;
                // Doubles are truncated toward zero by the int cast, e.g. 2.9 becomes 2 and -1.5
                // becomes -1.
                if (obj instanceof Double) {
                    d = ((Double) obj);
                }
                else {
                    try {
                        // Other objects are parsed from their text, e.g. "3" gives 3, and text
                        // that does not parse becomes index 0.
                        d = Double.parseDouble(obj.toString());
                    }
                    catch (Exception e) {
                        d = 0;
                    }
                }
                validList.add(((int) d));
            }
            // Indices are applied all or nothing: the view gets them only when every entry was
            // converted.
            if (validList.size() == rawList.size()) {
                view.setValues(validList);
            }
        }
        catch (Exception e) {
            // Conversion failures are logged rather than thrown, leaving the view's previous
            // values in place.
            ErrorReporter.logError("[MPPickerViewManager]", String.format(
                    "fail to set values, error[%s]", e));
        }
    }

    @SuppressWarnings("unused")
    @ReactProp(name = "immediateChange")
    public void setImmediateChange(MSCPickerView view, Dynamic immediate) {
        if (view == null) return;
        // The raw prop is converted to a boolean by DynamicUtils before it reaches the view.
        view.setImmediateChange(DynamicUtils.asBoolean(immediate));
    }
}
