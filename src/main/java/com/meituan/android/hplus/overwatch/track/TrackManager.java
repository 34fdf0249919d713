/*
 * Serves as the single entry point for a window-tracking feature. init hands the application
 * context to a record store, a window tracker and a screen-size helper. The track methods pass
 * dialog and popup events on to that window tracker. The class also holds shared state that other
 * code reads and writes: three boolean flags, a list of names and a map from string keys to string
 * lists. Every method except the six plain flag accessors first asks PatchProxy whether a redirect
 * handles it; if one does, that result is used and the body is skipped.
 */
package com.meituan.android.hplus.overwatch.track;

import android.app.Application;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.PopupWindow;

import com.meituan.android.hplus.overwatch.track.store.FileRecordStore;
import com.meituan.android.hplus.overwatch.track.view.ViewTreeWalker;
import com.meituan.android.hplus.overwatch.track.window.WindowTracker;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TrackManager {

    /**
     * Passed to every PatchProxy.isSupport call here; a method runs its own body only when this
     * redirect does not claim it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static TrackManager instance = null;

    private boolean tracking;

    private boolean started;

    /**
     * Only setDebug and isDebug read or write this flag.
     */
    private boolean dialogTracked;

    /**
     * Both collections are created once in the constructor and never reassigned, so the read-only
     * views returned by the getters stay live and show later setter calls.
     */
    private List<String> names;
    private Map<String, List<String>> pages;

    public static TrackManager getInstance() {
        // Dispatched as a static call, so the target is null rather than this.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "86ea85bf8f4f9f1152d1a40029244fa3", 4611686018427387904L)) {
            return (TrackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "86ea85bf8f4f9f1152d1a40029244fa3");
        }
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Being public, the constructor also lets callers build instances apart from getInstance, each
     * with its own flags and collections.
     */
    public TrackManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a219b7b0a3c16254587720b32bc2763a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a219b7b0a3c16254587720b32bc2763a");
            return;
        }
        // tracking and dialogTracked are left at the boolean default of false.
        started = false;
        pages = new HashMap<>();
        names = new LinkedList<>();
    }

    public void init(@NonNull Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "6580ec799a484e96726809c8f322f386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "6580ec799a484e96726809c8f322f386");
            return;
        }
        // Each helper gets the application context rather than the Application object.
        FileRecordStore.getInstance().init(application.getApplicationContext());
        WindowTracker.getInstance().register(application);
        WindowUtils.initScreenSize(application.getApplicationContext());
        // The returned instance is discarded; the call only forces the walker singleton to exist
        // once init has run.
        ViewTreeWalker.getInstance();
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void trackDialogShow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "1125f0733e1eb062320a75dde690c8a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "1125f0733e1eb062320a75dde690c8a1");
            return;
        }
        // The dialog is forwarded unchecked, so a null goes straight to the tracker.
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    public void trackDialogDismiss(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "0195044d3e1e78c3d5df1349508d005a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "0195044d3e1e78c3d5df1349508d005a");
            return;
        }
        WindowTracker.getInstance().onDialogDismissed(dialog);
    }

    public void trackPopupWindow(PopupWindow popupWindow) {
        if (PatchProxy.isSupport(new Object[]{popupWindow}, this, changeQuickRedirect, false, "93164502080ff25a6d60a67b8a309da9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupWindow}, this, changeQuickRedirect, false, "93164502080ff25a6d60a67b8a309da9");
            return;
        }
        WindowTracker.getInstance().trackPopup(popupWindow);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

    public void setDebug(boolean dialogTracked) {
        this.dialogTracked = dialogTracked;
    }

    public boolean isDebug() {
        return dialogTracked;
    }

    public Map<String, List<String>> getPages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3379e226bfec9be1479fb2d34b501cf", 4611686018427387904L)) {
            return (Map<String, List<String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3379e226bfec9be1479fb2d34b501cf");
        }
        // Returns a view, not a copy: callers cannot modify it but will see later setPages
        // results, and the inner lists are the caller-supplied ones.
        return Collections.unmodifiableMap(pages);
    }

    public void setPages(Map<String, List<String>> pages) {
        if (PatchProxy.isSupport(new Object[]{pages}, this, changeQuickRedirect, false, "97715a3078f9cd94a2a95fb60c3b6790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pages}, this, changeQuickRedirect, false, "97715a3078f9cd94a2a95fb60c3b6790");
            return;
        }
        // A null argument is ignored and keeps the old contents, while an empty map clears them.
        // Example: holding {"a":[x]}, setPages({"b":[y]}) leaves only "b".
        if (pages != null) {
            this.pages.clear();
            this.pages.putAll(pages);
        }
    }

    public List<String> getNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4da1b9c2b2f68de0d9e5b8abb0583c67", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4da1b9c2b2f68de0d9e5b8abb0583c67");
        }
        return Collections.unmodifiableList(names);
    }

    public void setNames(List<String> names) {
        if (PatchProxy.isSupport(new Object[]{names}, this, changeQuickRedirect, false, "f27db556cc10de34b492fca962156fc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{names}, this, changeQuickRedirect, false, "f27db556cc10de34b492fca962156fc5");
            return;
        }
        // Replaces the whole list while keeping the given order; duplicates are kept, and null
        // leaves the current names as they are.
        if (names != null) {
            this.names.clear();
            this.names.addAll(names);
        }
    }

}
