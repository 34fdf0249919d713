/*
 * Computes the CSS class list for a button's layout node from its class prop and its size, type,
 * plain and disabled props. The raw class string is kept in cssClassNames, and a ButtonState holds
 * the other props. Whenever either changes, applyCssClassNames puts ButtonState's CSS class names
 * in front of the raw string and hands the result to the base setCssClassNames. Because the raw
 * string is stored rather than the merged one, repeated refreshes do not stack the button classes.
 * Each method starts with a PatchProxy check that can replace its body.
 */
package com.meituan.msc.mmpviews.button;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCButtonShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Updated by the four prop setters; its getCssClassNames supplies the prefix added in
     * applyCssClassNames.
     */
    private ButtonState buttonState;
    /**
     * Holds the class prop exactly as last accepted: never null and empty at the start. The base
     * class receives only the merged form.
     */
    private String cssClassNames;

    public MSCButtonShadowNode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "407846c0ae7680d2d2250b52493763bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "407846c0ae7680d2d2250b52493763bc");
            return;
        }
        buttonState = new ButtonState();
        cssClassNames = "";
    }

    @Override
    @ReactProp(name = "class")
    public void setCssClassNames(String classNames) {
        if (PatchProxy.isSupport(new Object[]{classNames}, this, changeQuickRedirect, false, "7aa0a682cfdfac4df2e380cb29f16b9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classNames}, this, changeQuickRedirect, false, "7aa0a682cfdfac4df2e380cb29f16b9d");
            return;
        }
        // A missing class prop is treated as empty, so the equality check below and the later
        // concatenation never see null.
        if (classNames == null) {
            classNames = "";
        }
        // Skips work when the same class prop arrives again; prop changes bypass this check
        // because refreshCssClasses calls applyCssClassNames directly.
        if (classNames.equals(cssClassNames)) {
            return;
        }
        cssClassNames = classNames;
        applyCssClassNames(classNames);
    }

    // Prepends the button's own classes to the given class names
    private void applyCssClassNames(String classNames) {
        if (PatchProxy.isSupport(new Object[]{classNames}, this, changeQuickRedirect, false, "688f0d41c0a371dc147f2fcc73549f35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classNames}, this, changeQuickRedirect, false, "688f0d41c0a371dc147f2fcc73549f35");
            return;
        }
        String btnClass = buttonState.getCssClassNames();
        // With no button classes the raw names pass through unchanged. Otherwise, for button
        // classes x and names y the base gets "x y", and an empty class prop leaves "x " with a
        // trailing space.
        super.setCssClassNames(btnClass.length() == 0 ? classNames : btnClass + " " + classNames);
    }

    @Override
    public void onUpdate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c0cd64a57d7d41398fd2d6225766daba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c0cd64a57d7d41398fd2d6225766daba");
            return;
        }
        super.onUpdate();
    }

    @ReactProp(name = "size")
    public void mscSetSize(Dynamic size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, "b23416e4ca4861df38b7d78ba82949bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, "b23416e4ca4861df38b7d78ba82949bb");
            return;
        }
        String sizeType = DynamicUtils.getString(size);
        // Each prop setter stores its converted value and then recomputes the merged classes, so
        // the node's classes follow the newest state whatever order the props arrive in.
        buttonState.setSize(sizeType);
        refreshCssClasses();
    }

    @ReactProp(name = "type")
    public void mscSetType(Dynamic type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "7712bb4d451cfd76f12e1ef42be1bca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "7712bb4d451cfd76f12e1ef42be1bca7");
            return;
        }
        String value = DynamicUtils.getString(type);
        buttonState.setType(value);
        refreshCssClasses();
    }

    @ReactProp(name = "plain")
    public void mscSetPlain(Dynamic plain) {
        if (PatchProxy.isSupport(new Object[]{plain}, this, changeQuickRedirect, false, "d5066c2848e507176b10a081b665f646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{plain}, this, changeQuickRedirect, false, "d5066c2848e507176b10a081b665f646");
            return;
        }
        boolean value = DynamicUtils.getBoolean(plain);
        buttonState.setPlain(value);
        refreshCssClasses();
    }

    @ReactProp(name = "disabled")
    public void mscSetDisabled(Dynamic disabled) {
        if (PatchProxy.isSupport(new Object[]{disabled}, this, changeQuickRedirect, false, "cc8ef7391029f70374e0ca82442f3b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{disabled}, this, changeQuickRedirect, false, "cc8ef7391029f70374e0ca82442f3b7e");
            return;
        }
        boolean value = DynamicUtils.getBoolean(disabled);
        buttonState.setDisabled(value);
        refreshCssClasses();
    }

    private void refreshCssClasses() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8bf5096062c5b03757c34ab6b2590f87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8bf5096062c5b03757c34ab6b2590f87");
            return;
        }
        // Reuses the stored raw class string, so only the button part of the merged list changes.
        applyCssClassNames(cssClassNames);
    }
}
