package com.facebook.react.uimanager;

import java.util.List;
import java.util.Map;

/**
 * 访问 UIManagerModule / UIImplementation 内部的帮助方法：给运行中的 UIManagerModule 追加 ViewManager（RN 本身只在创建时登记）、取操作队列。
 */
public class UIManagerModuleHelper {

    /**
     * UIImplementation 的操作队列（RN 只在包内可见）。
     */
    public static UIViewOperationQueue getOperationsQueue(UIImplementation implementation) {
        return implementation == null ? null : implementation.getUIViewOperationQueue();
    }

    public static NativeViewHierarchyManager getNativeViewHierarchyManager(UIImplementation implementation) {
        UIViewOperationQueue queue = getOperationsQueue(implementation);
        return queue == null ? null : queue.getNativeViewHierarchyManager();
    }

    @SuppressWarnings("unchecked")
    public static void addViewManagers(UIManagerModule uiManagerModule, List<ViewManager> viewManagers) {
        if (uiManagerModule == null || viewManagers == null || viewManagers.isEmpty()) {
            return;
        }
        ViewManagerRegistry registry = uiManagerModule.getViewManagerRegistry_DO_NOT_USE();
        try {
            java.lang.reflect.Field field = ViewManagerRegistry.class.getDeclaredField("mViewManagers");
            field.setAccessible(true);
            Map<String, ViewManager> map = (Map<String, ViewManager>) field.get(registry);
            for (ViewManager viewManager : viewManagers) {
                map.put(viewManager.getName(), viewManager);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot add view managers", e);
        }
    }
}
