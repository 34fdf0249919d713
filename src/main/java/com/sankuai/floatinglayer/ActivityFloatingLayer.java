/*
 * Shows a floating layer as a separate Activity started from a subclass-built intent, and links
 * that Activity back to the layer object. doShow tags the intent with an id and records the layer
 * in a static map under it. onActivityCreated and onActivityDestroyed, given the launched
 * Activity, read that id back to find the layer, report show and dismiss, and drop the entry on
 * destroy. dismiss can only finish the Activity between those two callbacks.
 */
package com.sankuai.floatinglayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于 Activity 的浮层
 */
public abstract class ActivityFloatingLayer extends LayerItem {
    /**
     * Read by every PatchProxy check in this class; when isSupport accepts a call, accessDispatch
     * handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_ACTIVITY_FLOATING_LAYER_ID = "activity_floating_layer_id";
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, ActivityFloatingLayer> ACTIVITY_FLOATING_LAYER_MAP = new ConcurrentHashMap<>();

    private int id;
    /**
     * Set in onActivityCreated and cleared in onActivityDestroyed; while null, dismiss does
     * nothing.
     */
    private Activity activity;

    public ActivityFloatingLayer(Activity srcActivity, boolean ignoreLifecycle, int priority) {
        super(srcActivity, ignoreLifecycle, priority);
        // Arguments boxed for the patch check, with the boolean passed as a Byte of 1 or 0.
        Object[] objArr = {srcActivity, new Byte(ignoreLifecycle ? (byte) 1 : (byte) 0), Integer.valueOf(priority)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa3f2ef9866496b9aa471538f73d6d18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa3f2ef9866496b9aa471538f73d6d18");
        }
    }

    @Override
    public boolean doShow(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87ba89722db50b150b425ae80d37b4b6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87ba89722db50b150b425ae80d37b4b6")).booleanValue();
        }
        Intent intent = buildIntent(context);
        // A null intent from the subclass shows nothing, makes no map entry and reports false.
        if (intent == null) {
            return false;
        }
        // 构造 id
        id = getId(intent);
        // This extra is the only link from the launched Activity back to this layer, since the
        // static callbacks receive just the Activity.
        intent.putExtra(KEY_ACTIVITY_FLOATING_LAYER_ID, id);
        context.startActivity(intent);
        ACTIVITY_FLOATING_LAYER_MAP.put(id, this);
        return true;
    }

    /**
     * 构建浮层的 intent
     * @param context source context
     * @return 返回构建的 intent
     */
    public abstract Intent buildIntent(Context context);

    /**
     * 获取 Activity 可关联的 id
     * @param intent target intent
     * @return 返回可关联的 id
     */
    private static int getId(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "401659c20bef614d95164f7f0d668ef7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "401659c20bef614d95164f7f0d668ef7")).intValue();
        }
        // The id is the intent's hashCode, so no counter or other state is kept.
        return intent.hashCode();
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60484d1436633e92178e281e06b2df41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60484d1436633e92178e281e06b2df41");
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 当 Activity 类型的浮层被创建时调用
     * @param activity target activity
     */
    public static void onActivityCreated(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cb64ad263896ed39e443b7218324c21d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cb64ad263896ed39e443b7218324c21d");
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // An Activity started without the extra reads 0, and the lookup then finds no
                // layer unless one is stored under 0.
                int id = intent.getIntExtra(KEY_ACTIVITY_FLOATING_LAYER_ID, 0);
                ActivityFloatingLayer layer = ACTIVITY_FLOATING_LAYER_MAP.get(id);
                if (layer != null) {
                    // The Activity is attached before onShowed runs, so a dismiss called from that
                    // callback can already finish it.
                    layer.activity = activity;
                    layer.onShowed();
                }
            }
        }
    }

    /**
     * 当 Activity 类型的浮层被销毁时调用
     * @param activity target activity
     */
    public static void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab4d10ac785121c549d00fea4e3ab754", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab4d10ac785121c549d00fea4e3ab754");
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                int id = intent.getIntExtra(KEY_ACTIVITY_FLOATING_LAYER_ID, 0);
                ActivityFloatingLayer layer = ACTIVITY_FLOATING_LAYER_MAP.get(id);
                if (layer != null) {
                    // onDismissed runs while the Activity is still attached; then the link and the
                    // map entry are dropped, so this layer can no longer be found or finish a
                    // destroyed Activity.
                    layer.onDismissed();
                    layer.activity = null;
                    ACTIVITY_FLOATING_LAYER_MAP.remove(id);
                }
            }
        }
    }
}
