/*
 * Keeps one process-wide holder for the picker session, the Judas tracking config and a page
 * launcher, reached only through static methods. Every accessor goes through instance(), which
 * returns the object created when SingletonHolder is initialized. getSession and getJudasTracker
 * build a default when their field is null and store it, while getState returns its field as it
 * is.
 */
package com.sankuai.waimai.ugc.creator.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.judas.JudasConfig;

public class CreatorManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced wholesale by setSession; while null, the next getSession builds an empty-named
     * default.
     */
    private PickerConfig session;
    private JudasConfig judasTracker;

    private PageLauncher state;

    private CreatorManager() {
    }

    /**
     * The instance is built when this nested class is first initialized, which the JVM does once
     * under its class-init lock, so no explicit locking is needed.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CreatorManager instance = new CreatorManager();

        public static CreatorManager getInstance() {
            return instance;
        }
    }

    private static CreatorManager instance() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "7ca8ce35785d37bf8dda6ee4a2633438", 4611686018427387904L)) {
            return (CreatorManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "7ca8ce35785d37bf8dda6ee4a2633438");
        }
        return SingletonHolder.getInstance();
    }

    public static void setSession(PickerConfig session) {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{session}, null, changeQuickRedirect, true, "b0c3cf82e5904a9b3a68f1bf525e1c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{session}, null, changeQuickRedirect, true, "b0c3cf82e5904a9b3a68f1bf525e1c0e");
            return;
        }
        // Null is accepted; the next getSession call then replaces it with a fresh default.
        instance().session = session;
    }

    public static PickerConfig getSession() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "b7df4c7831d05012cb11f9410a05669f", 4611686018427387904L)) {
            return (PickerConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "b7df4c7831d05012cb11f9410a05669f");
        }
        // A PickerConfig built with an empty string is stored, so later calls return that same
        // object until setSession replaces it.
        if (instance().session == null) {
            instance().session = new PickerConfig("");
        }
        return instance().session;
    }

    public static JudasConfig getJudasTracker() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "9d13e73abce5172f10e224a224955ec5", 4611686018427387904L)) {
            return (JudasConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "9d13e73abce5172f10e224a224955ec5");
        }
        // Created on first access and reused by every later call.
        if (instance().judasTracker == null) {
            instance().judasTracker = new JudasConfig();
        }
        return instance().judasTracker;
    }

    public static PageLauncher getState() {
        // Robust 热修复补丁分发
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "2f86b48afb470c46c0bd8c7a46fa5d58", 4611686018427387904L)) {
            return (PageLauncher) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "2f86b48afb470c46c0bd8c7a46fa5d58");
        }
        // No default is built here, so the result can be null.
        return instance().state;
    }
}
