/*
 * Log collector base that keeps a weakly held Context and a fixed log File, and feeds that Context
 * into the lifecycle worker by resolving the Application from it. Because getApplication can
 * return non-null here, whether onStart registers callbacks then depends on
 * needMonitorActivityLifecycle and on the Context still being alive.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.app.Application;
import android.content.Context;
import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseLogCollector extends BaseActivityLifecycleWorker implements ILogCollector<File>, IRequsetPermission {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so the collector does not keep the passed Context alive; getContext returns null once
     * it has been collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private File mLogFile;

    public BaseLogCollector(Context context, File logFile) {
        if (PatchProxy.isSupport(new Object[]{context, logFile}, this, changeQuickRedirect, false, "835da6bbc0f373af89cf45e7b38dc5d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, logFile}, this, changeQuickRedirect, false, "835da6bbc0f373af89cf45e7b38dc5d1");
            return;
        }
        this.mContextWeakReference = new WeakReference<>(context);
        this.mLogFile = logFile;
    }

    public Context getContext(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "688ba76ca938e3ae798834eeebc6f9e2", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "688ba76ca938e3ae798834eeebc6f9e2");
        }
        return mContextWeakReference.get();
    }


    @Override
    public Application getApplication(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "993920714cf17fe855f06d81c322b4e5", 4611686018427387904L)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "993920714cf17fe855f06d81c322b4e5");
        }
        Context context = getContext();
        if (context != null) {
            try {
                // Any Throwable, such as a ClassCastException when the application context is not
                // an Application, is reported to onError, and the method then falls through to
                // return null.
                return (Application) context.getApplicationContext();
            } catch (Throwable e) {
                onError(e);
            }
        }
        return null;
    }

    public File getLogFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cee4bdab7fae826b3072e0208f167a5", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cee4bdab7fae826b3072e0208f167a5");
        }
        // Delegates to getLog, so a subclass override of getLog also changes what getLogFile
        // returns.
        return getLog();
    }

    /**
     * Overrides must call super; the base returns the File passed to the constructor unchanged,
     * which may be null.
     */
    @Override
    @CallSuper
    public File getLog(){
        return mLogFile;
    }

    /**
     * Returns null by default, so callers get no permission array unless a subclass overrides
     * this.
     */
    @Override
    public String[] getPermissions() {
        return null;
    }
}
