/*
 * Keeps one shared instance and a static list of weak references to activities. finishAll walks
 * that list and finishes every activity that has not yet been collected. It then empties the list,
 * so each call acts only on the references present at that moment.
 */
package com.sankuai.mhotel.egg.service.crash;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityFinisher {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static ActivityFinisher instance = new ActivityFinisher();

    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityFinisher getInstance() {
        return instance;
    }

    public void finishAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60ff3d3ba8a07f9e23294485e4ac3088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60ff3d3ba8a07f9e23294485e4ac3088");
            return;
        }
        // The size is read once. A null entry, or a reference whose activity was already
        // collected, is skipped rather than failing.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                Activity activity = activities.get(i).get();
                if (null != activity) {
                    activity.finish();
                }
            }
        }
        activities.clear();
    }
}
