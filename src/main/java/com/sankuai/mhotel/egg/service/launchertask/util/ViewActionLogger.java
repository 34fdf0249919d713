/*
 * Acts as the store for recorded view actions, turning each one into JSON and writing it to Logan
 * when recording is on. A single lazily created instance is shared through getInstance.
 */
package com.sankuai.mhotel.egg.service.launchertask.util;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewActionLogger implements com.meituan.android.hplus.overwatch.track.store.RecordStore {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile ViewActionLogger instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ViewActionLogger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f04d276f793f08cae7438ce4645ecc65", 4611686018427387904L)) {
            return (ViewActionLogger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f04d276f793f08cae7438ce4645ecc65");
        }
        // Same double-checked locking as in LaunchTaskManager: the outer check avoids locking once
        // the instance exists, and the inner check stops a second instance being created.
        if (instance == null) {
            synchronized (ViewActionLogger.class) {
                if (instance == null) {
                    instance = new ViewActionLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Recorder.enabled is read on every call, so switching it changes whether later actions are
     * written without needing a new logger.
     */
    @Override
    public void save(RecordViewAction action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "9cc29f0f06bc71fc001e7c9a59174ceb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "9cc29f0f06bc71fc001e7c9a59174ceb");
            return;
        }
        // Serialisation and the write happen only when Recorder.enabled is true; otherwise the action is
        // dropped. A new Gson is built for each logged action, and 29 is passed to Logan
        // unchanged.
        if (Recorder.enabled) {
            Logan.w(new Gson().toJson(action), 29);
        }
    }
}
