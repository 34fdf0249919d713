/*
 * Acts as a LayoutInflater.Factory that only observes inflation. For each tag it checks whether
 * the tag names an ImageView type, and if so it stores that view's android:id and android:src
 * resource IDs under the activity's ID in ViewInfoManager. onCreateView always returns null, so
 * the inflater still creates every view itself. The number of calls and the time spent are summed
 * per factory and reported by logCost.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFPFactory implements LayoutInflater.Factory {
    private static final String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";
    private static final int IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE = -2024; // 属性不存在时的返回值
    private static final int IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE = -2023; // 属性不存在时的返回值
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key under which image info is stored, and the first argument of every log line here.
     */
    private String activityId;
    /**
     * Number of onCreateView calls, read only by logCost.
     */
    private int apiCount;
    /**
     * Summed wall-clock time of those calls in milliseconds; since it uses currentTimeMillis, a
     * fast call often adds 0.
     */
    private long apiCost;

    public FFPFactory(String activityId) {
        Object[] os = {activityId};
        ChangeQuickRedirect changeQuickRedirect = FFPFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "de832164ef8ce4f9e8df0babc669dadd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "de832164ef8ce4f9e8df0babc669dadd");
            return;
        }
        this.activityId = activityId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        Object[] os = {name, context, attrs};
        ChangeQuickRedirect changeQuickRedirect = FFPFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b37596310929f1c68386d0614d3e5474",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b37596310929f1c68386d0614d3e5474");
        }
        long currentTimeMillis = System.currentTimeMillis();
        Logger.getLogger().d(activityId, " FFPFactory.onCreateView name:", name, ", context:", context, ", attrs:", attrs);

        if (imageView(name) && attrs != null) {
            parseImageInfo(attrs); // 解析ImageView信息
        }
        apiCost += (System.currentTimeMillis() - currentTimeMillis);
        apiCount++;
        // Returning null makes LayoutInflater fall back to creating the view the normal way, so
        // this factory never replaces a view.
        return null;
    }

    private boolean imageView(String name) {
        Object[] os = {name};
        ChangeQuickRedirect changeQuickRedirect = FFPFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "17f205ac9590e8eb3252aa347243aaca",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "17f205ac9590e8eb3252aa347243aaca");
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!name.contains(".")) { // 普通的View，默认的命名空间
            // Only the exact unqualified tag ImageView matches; any other short tag counts as not
            // an image view.
            return "ImageView".equals(name);
        }
        try {
            // Fully qualified names are loaded by class, so subclasses count too: a custom widget
            // extending ImageView returns true. A name that fails to load is logged and treated as
            // not an image view.
            final Class<?> viewClass = Class.forName(name);
            return ImageView.class.isAssignableFrom(viewClass);
        } catch (Throwable t) {
            Logger.getLogger().d(activityId, " catch throwable from image view judge ", t.getMessage());
        }
        return false;
    }

    private void parseImageInfo(AttributeSet attrs) {
        Object[] os = {attrs};
        ChangeQuickRedirect changeQuickRedirect = FFPFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "879c548e9a09ed252fef28cc21721678",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "879c548e9a09ed252fef28cc21721678");
            return;
        }
        // Both attributes are read as resource references in the android namespace, and
        // getAttributeResourceValue returns the given default when an attribute is absent.
        int idValue = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "id", IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE); // id
        int srcValue = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "src", IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE); // src
        // Only images with both an id and a src are stored, because each sentinel marks one
        // missing attribute.
        if (idValue == IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE || srcValue == IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE) {
            return;
        }
        Logger.getLogger().d(activityId, " ImageView idValue:", idValue, ", srcValue:", srcValue);
        ViewInfoManager.getInstance().putImageInfo(activityId, idValue, srcValue);
    }

    public void logCost() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FFPFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6cd575001fe9729afef1dfadf0578921",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6cd575001fe9729afef1dfadf0578921");
            return;
        }
        // The totals are never reset, so repeated calls report cumulative values.
        Logger.getLogger().d(activityId, " FFPFactory.onCreateView apiCount:", apiCount, ", apiCost:", apiCost);
    }
}
