/*
 * Maps the "MSCPicker" component onto MSCPicker views and MSCPickerShadowNode layout nodes,
 * forwarding each declared prop to a setter on the view. Every method except getName,
 * getShadowNodeClass and createShadowNode first packs its arguments into an Object array and asks
 * PatchProxy whether the static changeQuickRedirect handles that method. If it does, the call goes
 * to PatchProxy.accessDispatch and the local body is skipped. View creation runs through
 * createViewInstance and then createPicker. Shadow node creation runs through createShadowNode and
 * then createShadowNodeInstance, so each creation path passes one redirect check.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCPickerViewManager extends MPShellDelegateViewGroupManager<MSCPicker> {
    /**
     * Shared by every instance of this manager and read into a local before each check, so all
     * guarded methods consult the same redirect object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int sPickerId = 1;

    @Override
    @NonNull
    public String getName() {
        // The component name this manager is registered and looked up under; changing the string
        // separates it from any markup or registry entry that uses "MSCPicker".
        return "MSCPicker";
    }

    @NonNull
    @Override
    public MSCPicker createViewInstance(@NonNull MSCUIContext context) {
        // Delegates instead of constructing directly, so view creation passes the redirect check
        // in createPicker.
        return createPicker(context);
    }

    @NonNull
    public MSCPicker createPicker(@NonNull MSCUIContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the check matches, the dispatched result is cast to MSCPicker and returned in place
        // of a new view.
        if (PatchProxy.isSupport(args, this, redirect, false, "7e23066571f511eccaa7dfff815eba4e", 4611686018427387904L)) {
            return (MSCPicker) PatchProxy.accessDispatch(args, this, redirect, false, "7e23066571f511eccaa7dfff815eba4e");
        }
        return new MSCPicker(context);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        // Must name the same class that createShadowNodeInstance builds, so the declared and
        // created shadow node types stay consistent.
        return MSCPickerShadowNode.class;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc99cdb860b8e3fd947028acf7ad01aa", 4611686018427387904L)) {
            // The dispatched result must be an MPLayoutShadowNode, or the cast here throws
            // ClassCastException.
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(args, this, redirect, false, "cc99cdb860b8e3fd947028acf7ad01aa");
        }
        return new MSCPickerShadowNode();
    }

    @Override
    public ShadowNode createShadowNode() {
        // Routes the generic shadow node hook through createShadowNodeInstance, so it gets the
        // same redirect check and node type.
        return createShadowNodeInstance();
    }

    @ReactProp(name = "headerText")
    public void setHeaderText(MSCPicker view, String headerText) {
        Object[] args = {view, headerText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "12fdeeed59873ef220dc30b8bcdf16ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "12fdeeed59873ef220dc30b8bcdf16ac");
            return;
        }
        // Strings such as headerText, mode, rangeKey, start, end, fields, customItem and level are
        // passed unchanged, so a null prop reaches the view as null.
        view.setHeaderText(headerText);
    }

    @ReactProp(name = "mode")
    public void setMode(MSCPicker view, String mode) {
        Object[] args = {view, mode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ad3c0b17032cce54f214057f16784060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ad3c0b17032cce54f214057f16784060");
            return;
        }
        view.setMode(mode);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MSCPicker view, Dynamic disabled) {
        Object[] args = {view, disabled};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5388e1ddd6c8776f48f82cc9e3f4b648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5388e1ddd6c8776f48f82cc9e3f4b648");
            return;
        }
        // Unlike the string props, disabled comes in as a Dynamic and is turned into a boolean by
        // DynamicUtils.toBoolean before the view sees it.
        view.setDisabled(DynamicUtils.toBoolean(disabled));
    }

    @ReactProp(name = "range")
    public void setRange(MSCPicker view, Dynamic range) {
        Object[] args = {view, range};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "24bae501c4902cc2fdda12a44b853072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "24bae501c4902cc2fdda12a44b853072");
            return;
        }
        // The raw Dynamic is handed over unconverted, so MSCPicker itself must handle whatever
        // shape range arrives in.
        view.setRange(range);
    }

    @ReactProp(name = "rangeKey")
    public void setRangeKey(MSCPicker view, String rangeKey) {
        Object[] args = {view, rangeKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b06673c7e1e7eeffa4fac08236672cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b06673c7e1e7eeffa4fac08236672cd8");
            return;
        }
        view.setRangeKey(rangeKey);
    }

    @ReactProp(name = "value")
    public void setValue(MSCPicker view, Dynamic value) {
        Object[] args = {view, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2e5d5d00f9d97d9177b0da6573614a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2e5d5d00f9d97d9177b0da6573614a32");
            return;
        }
        // Also passed as a raw Dynamic, because value's type is left for the view to interpret.
        view.setValue(value);
    }

    @ReactProp(name = "start")
    public void setStart(MSCPicker view, String start) {
        Object[] args = {view, start};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e9e67770a4a6a5603578a887c27267fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e9e67770a4a6a5603578a887c27267fe");
            return;
        }
        view.setStart(start);
    }

    @ReactProp(name = "end")
    public void setEnd(MSCPicker view, String end) {
        Object[] args = {view, end};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed0dfb18ee3767c973b6c981fd29c1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ed0dfb18ee3767c973b6c981fd29c1c4");
            return;
        }
        view.setEnd(end);
    }

    @ReactProp(name = "fields")
    public void setFields(MSCPicker view, String fields) {
        Object[] args = {view, fields};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "254eac723ed0e1fcb97403498e239913", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "254eac723ed0e1fcb97403498e239913");
            return;
        }
        view.setFields(fields);
    }

    @ReactProp(name = "customItem")
    public void setCustomItem(MSCPicker view, String customItem) {
        Object[] args = {view, customItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e3db145678054a1cb7d84f55317bbf9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e3db145678054a1cb7d84f55317bbf9f");
            return;
        }
        view.setCustomItem(customItem);
    }

    @ReactProp(name = "level")
    public void setLevel(MSCPicker view, String level) {
        Object[] args = {view, level};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d72b078bce4683499cabd1ad49bf140d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d72b078bce4683499cabd1ad49bf140d");
            return;
        }
        view.setLevel(level);
    }

    /**
     * Runs when a picker view is removed from the hierarchy.
     */
    public void onDropViewInstance(@NonNull MSCPicker view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "54ebd128c5cf095105f804eacbed8347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "54ebd128c5cf095105f804eacbed8347");
            return;
        }
        // Base drop handling runs first. cancelShow then runs on the same view, so removing a
        // picker also ends any pending show on it.
        super.onDropViewInstance(view);
        view.cancelShow();
    }

    @Override
    public void addView(MSCPicker parent, View child, int index) {
        // The int index is boxed into an Integer so it fits in the Object argument array used for
        // the redirect check and dispatch.
        Object[] args = {parent, child, new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eae38583d5942fc67c70e5a5467f4961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eae38583d5942fc67c70e5a5467f4961");
            return;
        }
        // The child is inserted at index by the base manager before the touch listener is set, so
        // setChildrenTouchListener is called on a child that is already placed. If the call is
        // redirected, neither step happens here.
        super.addView(parent, child, index);
        // Children added through this method get the picker's touch listener, while children
        // attached by any other path do not.
        parent.setChildrenTouchListener(child);
    }
}
