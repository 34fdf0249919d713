/*
 * CameraView subclass that, before each callNormalCameraApi call, uses reflection to make sure the
 * private modeView field declared in CameraView holds a view. When the field is null it restores
 * the view cached through setDirectModeView, or else searches its direct children for a
 * CameraNormalView and caches that. A non-null field is left as it is. Reflection failures are
 * logged, and the base call is still made.
 */
package com.sankuai.mhotel.egg.mrn.component.camera;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraView;
import com.meituan.msi.api.component.camera.cameralmode.CameraNormalView;

import java.lang.reflect.Field;

/**
 * MRN 侧相机组件 Native View
 *
 * 继承 MSI CameraView，在调用 callNormalCameraApi 前通过反射确保注入 CameraNormalView。
 *
 * <p>注入时机：{@link #callNormalCameraApi} 调用前，通过反射修补 modeView 字段。
 * 如果底层已自行注入 CameraNormalView，则不重复注入；
 * 如果被清空，则自动委托给手动注入的 directModeView 恢复。</p>
 */
public class MRNCameraView extends CameraView {

    /**
     * 缓存的 CameraNormalView，用于在底层清空 modeView 时恢复
     */
    private CameraNormalView directModeView;

    public MRNCameraView(Context context) {
        super(context);
    }

    /**
     * 由外部注入 CameraNormalView
     */
    public void setDirectModeView(CameraNormalView view) {
        // Only the cache is updated here; modeView itself is written on the next API call, and
        // only if it is null then.
        this.directModeView = view;
        Log.e("MRNDBG", "MRNCameraView.setDirectModeView: " + view);
    }

    /**
     * 覆写 callNormalCameraApi，在每次调用前注入 CameraNormalView
     */
    @Override
    public <T, S> void callNormalCameraApi(String apiName, T param,
                                            CameraApi.ResultCallback<S> callback) {
        // Running before every call repairs the field even if it was cleared after an earlier
        // call.
        ensureModeViewInjected();
        super.callNormalCameraApi(apiName, param, callback);
    }

    /**
     * 通过反射确保 {@code modeView} 字段持有 CameraNormalView 实例。
     *
     * <p>处理三种场景：</p>
     * <ol>
     *   <li>底层已经注入 → 跳过</li>
     *   <li>底层被清空（null）且有缓存 directModeView → 自动恢复</li>
     *   <li>底层被清空且无缓存 → 遍历子 View 查找 CameraNormalView 并注入</li>
     * </ol>
     */
    private void ensureModeViewInjected() {
        try {
            // The lookup goes through CameraView.class, because getDeclaredField on the subclass
            // would not return a field declared in its superclass.
            Field field = CameraView.class.getDeclaredField("modeView");
            field.setAccessible(true);

            Object current = field.get(this);

            // A non-null field is kept even when it is not the cached view.
            if (current == null && directModeView != null) {
                // 底层清空了，用缓存的 directModeView 恢复
                Log.e("MRNDBG", "ensureModeViewInjected: modeView is null, re-injecting directModeView=" + directModeView);
                field.set(this, directModeView);
            } else if (current == null && directModeView == null) {
                // 缓存丢失，尝试从子 View 中查找
                CameraNormalView child = findChildModeView();
                if (child != null) {
                    Log.e("MRNDBG", "ensureModeViewInjected: found CameraNormalView from children, injecting");
                    this.directModeView = child;
                    field.set(this, child);
                } else {
                    // The base call is still made with a null modeView; its outcome then depends
                    // on CameraView.
                    Log.e("MRNDBG", "ensureModeViewInjected: cannot find any modeView, call will fail");
                }
            }
        } catch (Exception e) {
            // A missing field or denied access is caught here, so reflection problems never
            // prevent the base call.
            Log.e("MRNDBG", "ensureModeViewInjected failed", e);
        }
    }

    private CameraNormalView findChildModeView() {
        // Only direct children are searched, and the first CameraNormalView in child order wins;
        // nested descendants are not found.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CameraNormalView) {
                return (CameraNormalView) child;
            }
        }
        return null;
    }
}
