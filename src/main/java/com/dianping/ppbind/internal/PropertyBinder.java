/*
 * Applies one computed value to one property of a view. The property name is normalized by
 * nameResolver and looked up as a PropertyType constant; a match dispatches to a
 * PicassoAttributeBinder setter, with several names sharing one setter. Names that do not resolve,
 * and constants without a case here, go to a BindableView as a one-entry property map posted to
 * the UI thread, keyed by the name as given. Any other combination is ignored without error.
 */
package com.dianping.ppbind.internal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PropertyBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared, stateless normalizer applied before every enum lookup in bindProperty.
     */
    private static PropertyNameResolver nameResolver = new PropertyNameResolver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String resolveName(String propertyName) {
            if (PatchProxy.isSupport(new Object[]{propertyName}, this, changeQuickRedirect, false, "625d2db2af2d83f67520eea34d29178d", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{propertyName}, this, changeQuickRedirect, false, "625d2db2af2d83f67520eea34d29178d");
            }
            // Only the segment after the first dot survives: "transform.scaleX" becomes "scaleX"
            // and "a.b.c" becomes "b"; for "foo." the split leaves one element, so index 1 throws,
            // which bindProperty catches.
            if (propertyName.contains(".")) {
                propertyName = propertyName.split("\\.")[1];
            }

            // Hyphens are removed without changing case, so "background-color" becomes
            // "backgroundcolor", which matches the lowercase backgroundcolor case below.
            if (propertyName.contains("-")) {
                propertyName = propertyName.replace("-", "");
            }
            return propertyName;
        }
    };

    /**
     * Returns nothing and reports no failure; a value whose name maps to no handled property, on a
     * view that is not a BindableView, is silently dropped.
     */
    public static void bindProperty(@NonNull final View bindView, @NonNull final Object value, @NonNull String propertyName, @NonNull PlatformManager.b_2 effect, @NonNull Map<String, Object> options, @NonNull PicassoHost vc) {
        if (PatchProxy.isSupport(new Object[]{bindView, value, propertyName, effect, options, vc}, null, changeQuickRedirect, true, "b7ba96f5516e97ae5a37b6bd53c18a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bindView, value, propertyName, effect, options, vc}, null, changeQuickRedirect, true, "b7ba96f5516e97ae5a37b6bd53c18a3c");
            return;
        }

        // Stays null when valueOf finds no constant or resolveName throws, since the exception is
        // swallowed; valueOf is case-sensitive, so "translatex" does not match translateX.
        PropertyType type = null;
        try {
            type = PropertyType.valueOf(nameResolver.resolveName(propertyName));
        } catch (Exception e) {
        }
        // Unresolved names on a BindableView are forwarded under the original propertyName, not
        // the resolved one, so "transform.foo" arrives under that full key.
        if (type == null && bindView instanceof com.dianping.xpbinderagent.BindableView) {
            final Map params = new HashMap();
            params.put(propertyName, value);
            // The update is posted only when the host context is an Activity; otherwise nothing is
            // applied, yet the method still returns below.
            if (vc.getContext() instanceof Activity) {
                ((Activity) vc.getContext()).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Runs on the UI thread with the view and a map built fresh for this call, so
                    // later calls cannot alter this update.
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eef4b896a93fc95db87b5fb13c5de891", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eef4b896a93fc95db87b5fb13c5de891");
                            return;
                        }
                        ((com.dianping.xpbinderagent.BindableView) bindView).updateProperties(params);
                    }
                });
            }
            return;
        }
        // Unresolved names on any view that is not a BindableView stop here.
        if (type == null) {
            return;
        }
        // Aliases share setters: x with left, y with top, rotate with rotateZ, backgroundColor
        // with backgroundcolor, and alpha with opacity.
        switch (type) {
            case x:
                PicassoAttributeBinder.setLeft(bindView, value, options, effect, vc);
                break;
            case y:
                PicassoAttributeBinder.setTop(bindView, value, options, effect, vc);
                break;
            case translate:
                PicassoAttributeBinder.setTranslation(bindView, value, options, effect, vc);
                break;
            case translateX:
                PicassoAttributeBinder.setTranslationX(bindView, value, options, effect, vc);
                break;
            case translateY:
                PicassoAttributeBinder.setTranslationY(bindView, value, options, effect, vc);
                break;
            case rotate:
                PicassoAttributeBinder.setRotation(bindView, value, options, effect, vc);
                break;
            case rotateZ:
                PicassoAttributeBinder.setRotation(bindView, value, options, effect, vc);
                break;
            case rotateX:
                PicassoAttributeBinder.setRotationX(bindView, value, options, effect, vc);
                break;
            case rotateY:
                PicassoAttributeBinder.setRotationY(bindView, value, options, effect, vc);
                break;
            case scale:
                PicassoAttributeBinder.setScale(bindView, value, options, effect, vc);
                break;
            case scaleX:
                PicassoAttributeBinder.setScaleX(bindView, value, options, effect, vc);
                break;
            case scaleY:
                PicassoAttributeBinder.setScaleY(bindView, value, options, effect, vc);
                break;
            case width:
                PicassoAttributeBinder.setWidth(bindView, value, options, effect, vc);
                break;
            case height:
                PicassoAttributeBinder.setHeight(bindView, value, options, effect, vc);
                break;
            case backgroundColor:
                PicassoAttributeBinder.setBackgroundColor(bindView, value, options, effect, vc);
                break;
            case backgroundcolor:
                PicassoAttributeBinder.setBackgroundColor(bindView, value, options, effect, vc);
                break;
            case color:
                PicassoAttributeBinder.setTextColor2(bindView, value, options, effect, vc);
                break;
            case contentOffset:
                PicassoAttributeBinder.setScrollPosition(bindView, value, options, effect, vc);
                break;
            case contentOffsetX:
                PicassoAttributeBinder.setScrollX(bindView, value, options, effect, vc);
                break;
            case contentOffsetY:
                PicassoAttributeBinder.setScrollY(bindView, value, options, effect, vc);
                break;
            case text:
                PicassoAttributeBinder.setText2(bindView, value, options, effect, vc);
                break;
            case hidden:
                // hidden is the only setter here called without the effect argument.
                PicassoAttributeBinder.setHidden(bindView, value, options, vc);
                break;
            case borderColor:
                PicassoAttributeBinder.setBorderColor(bindView, value, options, effect, vc);
                break;
            case borderWidth:
                PicassoAttributeBinder.setBorderWidth(bindView, value, options, effect, vc);
                break;
            case alpha:
                PicassoAttributeBinder.setAlpha(bindView, value, options, effect, vc);
                break;
            case opacity:
                PicassoAttributeBinder.setAlpha(bindView, value, options, effect, vc);
                break;
            case top:
                PicassoAttributeBinder.setTop(bindView, value, options, effect, vc);
                break;
            case left:
                PicassoAttributeBinder.setLeft(bindView, value, options, effect, vc);
                break;
            case right:
                PicassoAttributeBinder.setRight(bindView, value, options, effect, vc);
                break;
            case bottom:
                PicassoAttributeBinder.setBottom(bindView, value, options, effect, vc);
                break;
            case showkeyboard:
                PicassoAttributeBinder.setInputFocus(bindView, value, options, effect, vc);
                break;
            case cornerRadius:
                PicassoAttributeBinder.setCornerRadius2(bindView, value, options, effect, vc);
                break;
            case corner4Radius:
                PicassoAttributeBinder.setCornerRadii2(bindView, value, options, effect, vc);
                break;
            case cursorIndex:
                PicassoAttributeBinder.setSelection2(bindView, value, options, effect, vc);
                break;
            case imageUrl:
                PicassoAttributeBinder.setImageUrl(bindView, value, options, effect, vc);
                break;
            case secureTextEntry:
                PicassoAttributeBinder.setSecureTextEntry(bindView, value, options, effect, vc);
                break;
            // Any PropertyType constant without a case above lands here and takes the same
            // BindableView path as unresolved names, including posting only for an Activity
            // context.
            default:
                if (bindView instanceof com.dianping.xpbinderagent.BindableView) {
                    final Map params = new HashMap();
                    params.put(propertyName, value);
                    if (vc.getContext() instanceof Activity) {
                        ((Activity) vc.getContext()).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b03c37fed0c834b7590675dc33381acc", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b03c37fed0c834b7590675dc33381acc");
                                    return;
                                }
                                ((com.dianping.xpbinderagent.BindableView) bindView).updateProperties(params);
                            }
                        });
                    }
                }
                break;
        }
    }

}
