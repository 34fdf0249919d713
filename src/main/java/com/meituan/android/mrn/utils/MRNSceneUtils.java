package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;

public class MRNSceneUtils {

    /**
     * 场景所在的 Activity（Fragment 取宿主 Activity）。
     */
    public static Activity getActivity(IMRNScene scene) {
        if (scene instanceof Activity) {
            return (Activity) scene;
        }
        if (scene instanceof Fragment) {
            return ((Fragment) scene).getActivity();
        }
        return null;
    }

    /**
     * 两个场景在同一个 Activity 里。
     */
    public static boolean equalActivity(IMRNScene a, IMRNScene b) {
        Activity activityA = getActivity(a);
        return activityA != null && activityA == getActivity(b);
    }

    /**
     * 根视图 tag 对应的页面场景，找不到时返回 null。
     */
    public static IMRNScene getMRNSceneByRootTag(int rootTag) {
        for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
            for (IMRNScene scene : instance.getPages()) {
                ReactRootView rootView = scene.getReactRootView();
                if (rootView != null && rootView.getRootViewTag() == rootTag) {
                    return scene;
                }
            }
        }
        return null;
    }
}
