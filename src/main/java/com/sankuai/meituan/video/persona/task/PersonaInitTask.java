/*
 * Loads persona switches from the "MTVOD_DEVICE_PERSONA" Horn key into PersonaFlags and signals
 * when that is done. run() completes at once when PersonaFlags.debugEnabled is already set.
 * Otherwise it registers, loads and refreshes the A/B test, then subscribes to Horn. Each Horn
 * notification ends in runCallback(), which runs the optional callback every time but calls
 * complete() only once, guarded by the completed flag. Only the first changed notification copies
 * booleans from the JSON payload into PersonaFlags.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaAbTest;
import com.sankuai.meituan.video.persona.PersonaFlags;
import com.sankuai.meituan.video.persona.PersonaManager;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class PersonaInitTask extends PersonaTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Runnable callback;
    /**
     * compareAndSet on this flag keeps the once-only completion check correct even if
     * notifications arrive on different threads.
     */
    private final AtomicBoolean completed = new AtomicBoolean(false);

    public PersonaInitTask(Context context, Runnable callback) {
        // This constructor passes no manager to PersonaTask and stores a callback. The one below
        // takes a manager and leaves callback null, so runCallback() then only completes.
        super(null);
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8f51167ab1063c466ada8077837faac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8f51167ab1063c466ada8077837faac");
            return;
        }
        this.context = context;
        this.callback = callback;
    }

    public PersonaInitTask(PersonaManager manager, Context context) {
        super(manager);
        Object[] objArr = {manager, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e428dbad4f3177e6adf6875ea20b392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e428dbad4f3177e6adf6875ea20b392");
            return;
        }
        this.context = context;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab8d496782e0baa5a598a1f74e4d7a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab8d496782e0baa5a598a1f74e4d7a7d");
            return;
        }
        // Since the Horn handler sets this flag on its first change, a later run() skips
        // registration and goes straight to runCallback().
        if (PersonaFlags.debugEnabled) {
            runCallback();
        } else {
            // The A/B test is registered, loaded and refreshed, in that order, before the Horn
            // subscription is made.
            PersonaAbTest.getInstance().register(this.context);
            PersonaAbTest.getInstance().load(this.context);
            PersonaAbTest.getInstance().refresh(this.context);
            Horn.register("MTVOD_DEVICE_PERSONA", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean changed, String data) {
                    // The boolean is boxed as a Byte of 1 or 0 to fit the PatchProxy argument
                    // array.
                    Object[] objArr = {new Byte(changed ? (byte) 1 : 0), data};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b3366037ce25f40226bef9278ec416c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b3366037ce25f40226bef9278ec416c");
                        return;
                    }
                    // Every branch ends in runCallback(), which runs the callback on each
                    // onChanged call and complete() only on the first.
                    if (changed) {
                        try {
                            if (!PersonaFlags.debugEnabled) {
                                // The flag is set before parsing, so later changed notifications
                                // skip this block and even a malformed payload is parsed only
                                // once.
                                PersonaFlags.debugEnabled = true;
                                JSONObject json = new JSONObject(data);
                                // Each optBoolean falls back to the flag's current value, so a
                                // missing or non-boolean key leaves that flag unchanged.
                                PersonaFlags.hornEnabled = json.optBoolean("ks_enable_add", PersonaFlags.hornEnabled);
                                PersonaFlags.abEnabled = json.optBoolean("mt_enable_add", PersonaFlags.abEnabled);
                                PersonaFlags.sdkInitialized = json.optBoolean("abtest_enable", PersonaFlags.sdkInitialized);
                                PersonaFlags.ksVodEnabled = json.optBoolean("enable_load_cache", PersonaFlags.ksVodEnabled);
                                PersonaFlags.abTestEnabled = json.optBoolean("ks_enable_upload_all", PersonaFlags.abTestEnabled);
                                PersonaFlags.ksLiveEnabled = json.optBoolean("ks_enable_fetch_all", PersonaFlags.ksLiveEnabled);
                                PersonaFlags.ksOptionEnabled = json.optBoolean("ks_enable_fetch_live_all", PersonaFlags.ksOptionEnabled);
                            }
                            PersonaInitTask.this.runCallback();
                        } catch (Exception e) {
                            // A payload that isn't valid JSON still reaches runCallback(), so
                            // initialization completes even when the data can't be read.
                            PersonaInitTask.this.runCallback();
                        }
                    } else {
                        PersonaInitTask.this.runCallback();
                    }
                }
            });
        }
    }

    private void runCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13092a694de40c43492367bb75ff5e27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13092a694de40c43492367bb75ff5e27");
            return;
        }
        // Reading the field into a local once means a null callback, as from the manager
        // constructor, is simply skipped.
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
        // Only one caller can switch the flag from false to true. For example, three onChanged
        // calls run the callback three times and complete() once.
        if (this.completed.compareAndSet(false, true)) {
            complete();
        }
    }
}
