/*
 * Provides one lazily created RecordStore that serializes each saved view action to JSON with Gson
 * and writes it through Logan.w with the fixed second argument 29. getInstance builds the instance
 * under double-checked locking, and save checks Recorder.enabled on each call.
 */
package com.sankuai.mhotel.egg.service.overwatch;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.store.RecordStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Single shared sink for view-action records. Each record is written to Logan as JSON, but only
 * while Recorder.enabled is set.
 */
public final class ViewActionRecorder implements RecordStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * threads that never take the lock.
     */
    private static volatile ViewActionRecorder instance;

    public static ViewActionRecorder getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "342953552c1e1857a185523ab88592a6", 4611686018427387904L)) {
            return (ViewActionRecorder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "342953552c1e1857a185523ab88592a6");
        }
        // The unlocked check keeps later calls lock-free; the second check inside the lock stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ViewActionRecorder.class) {
                if (instance == null) {
                    instance = new ViewActionRecorder();
                }
            }
        }
        return instance;
    }

    @Override // com.meituan.android.hplus.overwatch.track.store.RecordStore
    public void save(RecordViewAction recordViewAction) {
        Object[] objArr = {recordViewAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7758414b1e11d3d8f79102ee4bad9ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7758414b1e11d3d8f79102ee4bad9ca1");
        } else if (Recorder.enabled) {
            Logan.w(new Gson().toJson(recordViewAction), 29);
        }
    }
}
