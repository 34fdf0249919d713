/*
 * Caches, in one process-wide instance, the current Android process name, that name with colons
 * removed, and whether this is the app's main process. getInstance creates the instance with empty
 * names and isMainProcess set to true. Nothing is read until a getter finds its cached name empty
 * and calls refresh, which gets the application Context from AppContextProvider and asks
 * ProcessUtils for the name. Every public method first asks PatchProxy about changeQuickRedirect;
 * when it reports support, the method returns what accessDispatch gives and skips its own body.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class ProcessInfo2 {

    /**
     * Static hook read by each method's PatchProxy.isSupport check; no code in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as true, so a caller asking before refresh has ever succeeded is told this is the
     * main process.
     */
    private boolean isMainProcess;
    private String processName;
    private String simpleProcessName;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static ProcessInfo2 instance;

    public ProcessInfo2() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "ae3aa4bbb79ae92023c5f1004f5a51c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "ae3aa4bbb79ae92023c5f1004f5a51c4");
            return;
        }
        // Empty names are the "not yet loaded" marker the getters test to decide whether to call
        // refresh.
        isMainProcess = true;
        processName = "";
        simpleProcessName = "";
    }

    public static ProcessInfo2 getInstance(Context context) {
        if (PatchProxy.isSupport(
                new Object[]{context},
                null,
                changeQuickRedirect,
                true,
                "a28a0809312673d068d9a98e165a70bc",
                4611686018427387904L)) {
            return (ProcessInfo2) PatchProxy.accessDispatch(
                    new Object[]{context},
                    null,
                    changeQuickRedirect,
                    true,
                    "a28a0809312673d068d9a98e165a70bc");
        }

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ProcessInfo2.class) {
                if (instance == null) {
                    instance = new ProcessInfo2();
                }
            }
        }
      return instance;
    }

    public void refresh() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "efbd79bcc35735f1828490368f9478a6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "efbd79bcc35735f1828490368f9478a6");
            return;
        }

        Context context = AppContextProvider.getAppContext();
        // Without a Context the method returns and all three fields keep their earlier values, so
        // the next getter call with an empty name tries again.
        if (context == null) return;
        processName = ProcessUtils.getCurrentProcessName(context);
        // A null name is turned into "" so that replace below cannot throw; the cache then stays
        // empty and each later getter call repeats the lookup.
        if (processName == null) {
            processName = "";
        }
        // For example "com.app:push" becomes "com.apppush", while a main-process name such as
        // "com.app" is left unchanged.
        simpleProcessName = processName.replace(":", "");
        // The main process is the one whose name equals the package name, so "com.app:push" gives
        // false; an empty name also gives false here.
        isMainProcess = TextUtils.equals(context.getPackageName(), processName);
    }

    public boolean isMainProcess() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "b76d785635ef198684282b9fc966a335",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "b76d785635ef198684282b9fc966a335");
        }

        // Once refresh has stored a non-empty name, this check is false on later calls and the
        // cached flag is returned without another lookup.
        if (TextUtils.isEmpty(processName)) {
            refresh();
        }
        return isMainProcess;
    }

    public String getProcessName() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "9a2d93215c346a3189302f8f864a85da",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "9a2d93215c346a3189302f8f864a85da");
        }

        if (TextUtils.isEmpty(processName)) {
            refresh();
        }
        return processName;
    }

    public String getSimpleProcessName() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "2590ec365c0250b70c181b569d3ce2ad",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "2590ec365c0250b70c181b569d3ce2ad");
        }

        // Tests its own field rather than processName, so an empty simple name triggers a refresh
        // even when processName is already set.
        if (TextUtils.isEmpty(simpleProcessName)) {
            refresh();
        }
        return simpleProcessName;
    }
}
