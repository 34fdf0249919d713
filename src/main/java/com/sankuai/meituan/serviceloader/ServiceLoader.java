/*
 * Holds a static, in-memory registry that maps service interface names to groups of keyed
 * implementation class names, and creates implementation instances from it on request. The
 * registry is filled once by the synchronized ensureLoaded, which every lookup calls first. init
 * runs that load early on the calling thread and initAsync runs it on a background executor; both
 * can install the ErrorListener and the application Context. Lookups take a Class, find its group
 * by Class.getName, and can narrow the group to one key. loadService wraps the matches in a
 * NamedServiceLoader, while loadServicesWithArgs instantiates each match through ClassInstantiator
 * with the context's class loader. Failures during loading or instantiation go to reportError,
 * which forwards them to the listener if one is set.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Simple Service Locator for Mobile App
 */
public class ServiceLoader {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call in the static methods below.
     * When isSupport answers true for a method, that method returns whatever PatchProxy gives back
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Outer key is an interface's binary class name as Class.getName returns it; the inner map
     * goes from a short key to an implementation class name. It is null until the first
     * ensureLoaded finishes and non-null afterwards, because ensureLoaded substitutes an immutable
     * empty map when population left it null.
     */
    private static volatile Map<String, Map<String, String>> services;
    /**
     * Class names mapped to Void.class, filled by populateKnownClasses during the same one-time
     * load. Like services, it becomes an immutable empty map if loading left it null. Because it
     * is public and non-final, code outside this class can also read or reassign it.
     */
    public static volatile Map<String, Object> knownClasses;
    /**
     * Only init sets this, and only with a non-null listener, so a later init(ctx, null) keeps the
     * earlier listener. While it is null, reportError discards every error.
     */
    private static ErrorListener errorListener;

    /**
     * The application context taken from setContext. Its class loader is used when implementations
     * are created; while it is null, ServiceLoader's own class loader is used instead.
     */
    private static Context appContext;

    /**
     * Written only inside the synchronized ensureLoaded and read without a lock by isLoaded. true
     * means a load attempt has finished, not that it succeeded.
     */
    private static volatile boolean loaded = false; //防多线程间的可见性
    /**
     * Created on the first runInBackground call and reused for every later background task.
     */
    private static ExecutorService executor;

    /**
     * Lets callers check whether the one-time load has already run without starting it; unlike
     * getAllServices and the lookup methods, it never calls ensureLoaded.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    public static void setContext(Context ctx) {
        // When PatchProxy.isSupport answers true, the call is forwarded to accessDispatch with the
        // same arguments and the body below is skipped. Every method in this class starts with the
        // same check, each with its own identifier string.
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "165cc1a3836df12e26169154d7470400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "165cc1a3836df12e26169154d7470400");
            return;
        }
        // A null context is ignored, and any appContext set earlier stays in place.
        if (ctx == null) {
            return;
        }
        // Only what getApplicationContext returns is stored. If that is null, the call changes
        // nothing.
        if (ctx.getApplicationContext() == null) {
            return;
        }

        appContext = ctx.getApplicationContext();
    }


    /**
     * 获取所有的services
     * 注意，该方法返回结果后，loaded状态就会置为true
     */
    public static Map<String, Map<String, String>> getAllServices() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a", 4611686018427387904L)) {
            // Methods that return a value cast the dispatched result to their return type and
            // return it in place of their own result.
            return (Map<String, Map<String, String>>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "edfb321d40ec0084bb24441f2f61300a");
        }
        // Starts the one-time load if it has not run yet. From then on isLoaded returns true, even
        // when the load failed.
        ensureLoaded();
        // Builds a new outer map and a new inner map for each group, so changes the caller makes
        // never reach the registry. For example, the CIPSBusinessCleaner group comes back as a new
        // two-entry HashMap.
        Map<String, Map<String, String>> result = new HashMap<>();
        // After ensureLoaded, services is never null, so this branch runs only when the registry
        // ended up empty, as after a failed load. Callers then get an empty but mutable HashMap.
        if (services == null || services.isEmpty()) {
            return result;
        }
        for (Map.Entry<String, Map<String, String>> entry : services.entrySet()) {
            Map<String, String> map = new HashMap<>();
            // A null inner map is returned as an empty map under the same key, not as a null
            // value.
            if (entry.getValue() != null) {
                map.putAll(entry.getValue());
            }
            result.put(entry.getKey(), map);
        }
        return result;
    }

    /**
     * 异步版本
     * 避免主线程加载
     */
    public static void initAsync(final Context context, final ErrorListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, true, "81916dbbca4af1ac485d6b68e16b2135");
            return;
        }
        // init runs on the background executor and this method returns at once. A lookup on
        // another thread in the meantime either waits on the ensureLoaded lock while the
        // background load runs, or does the load itself. In the second case the background init
        // only installs the context and listener, and errors from that earlier load may be
        // reported before this listener is installed.
        runInBackground(new Runnable() {
            // The anonymous Runnable has its own patch field. Its check passes the instance and
            // false, unlike the static methods, which pass null and true.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b97e7d3104291bbc839ba1243a82d198", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b97e7d3104291bbc839ba1243a82d198");
                    return;
                }
                // Follows the same path as a synchronous init, but on the executor's thread, so a
                // listener given here is called on that thread for load failures.
                init(context, listener);
            }
        });
    }

    /**
     * Static synchronized, so it locks ServiceLoader.class. Only one thread fills the registry; a
     * thread that arrives during filling waits, then sees loaded as true and returns. Every lookup
     * goes through here before it reads services.
     */
    private static synchronized void ensureLoaded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a525bbe7128ad5f622f88f095339b503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a525bbe7128ad5f622f88f095339b503");
            return;
        }
        // Fast path once the first attempt has finished. Because of it, population runs at most
        // once, even if it failed.
        if (loaded) {
            return;
        }
        try {
            // services is filled before knownClasses. If populateServices throws,
            // populateKnownClasses is never reached and knownClasses falls back to an empty map
            // below, while services keeps the map that was assigned before the throw.
            populateServices();
            populateKnownClasses();
        } catch (Throwable ex) {
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", ex));
        }
        // This guarantees that lookupServiceMap can call services.get without a null check. The
        // substitute map is immutable, so nothing can be added to it later.
        if (services == null) {
            services = Collections.<String, Map<String, String>>emptyMap();
        }
        if (knownClasses == null) {
            knownClasses = Collections.emptyMap();
        }
        // Set last, after both maps are non-null. Because loaded is volatile, a thread that sees
        // true through isLoaded also sees the maps assigned above.
        loaded = true;
    }

    /**
     * Synchronous setup: installs the listener and context, then runs the one-time load on the
     * calling thread. Once a load has happened, calling init again only updates the listener and
     * the context.
     */
    public static void init(Context ctx, ErrorListener listener) {
        if (PatchProxy.isSupport(new Object[]{ctx, listener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx, listener}, null, changeQuickRedirect, true, "282d536d8fc59b3c6167afa55c6bc9e3");
            return;
        }
        // Installed before ensureLoaded, so a failure during this same load reaches the new
        // listener.
        if (listener != null) {
            errorListener = listener;
        }
        // Runs before the load, although the load does not use the context. The context matters
        // later, when getClassLoader picks the loader for instantiation.
        setContext(ctx);
        ensureLoaded();
    }

    private static ClassLoader getClassLoader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dc0fcc5ccc862b269f86b8055ad6e5dc", 4611686018427387904L)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dc0fcc5ccc862b269f86b8055ad6e5dc");
        }
        // Reads appContext once, so the null check and the getClassLoader call use the same value
        // even if setContext runs in between.
        Context context = appContext;
        // Until a context is set, names are resolved with ServiceLoader's own class loader. This
        // is the case for instantiation done before init or setContext.
        return context == null ? ServiceLoader.class.getClassLoader() : context.getClassLoader();
    }


    /**
     * @param name         服务名 (Interface全名)
     * @param resourceName 可以为空
     * @return 服务key和实现类名的map，找不到时返回空map
     */
    private static Map<String, String> lookupServiceMap(String name, String resourceName) {
        if (PatchProxy.isSupport(new Object[]{name, resourceName}, null, changeQuickRedirect, true, "df33d9d6a176c130c0f44a35a6ee0917", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{name, resourceName}, null, changeQuickRedirect, true, "df33d9d6a176c130c0f44a35a6ee0917");
        }
        // Loads the registry if nothing has loaded it yet, so lookups work even when init was
        // never called. In that case no listener is set, and load errors are dropped.
        ensureLoaded();

        // The outer key is the binary name from Class.getName, so nested interfaces need the '$'
        // form, as in the two ColorInterval groups below.
        Map<String, String> serviceMap = services.get(name);

        // An unknown interface and an empty group both give an immutable empty map, which every
        // caller treats as "not found".
        if (serviceMap == null || serviceMap.isEmpty()) {
            return Collections.emptyMap();
        }

        // With no key, the stored group itself is returned, not a copy. For example, the
        // CIPSBusinessCleaner group with a null key yields both its container and logan entries.
        if (TextUtils.isEmpty(resourceName)) {
            return serviceMap;
        }

        // Keys must match exactly, including case. For example, the key logan in the
        // CIPSBusinessCleaner group yields a one-entry map from logan to its class name, while the
        // key xyz yields an empty map.
        String className = serviceMap.get(resourceName);
        if (TextUtils.isEmpty(className)) {
            return Collections.emptyMap();
        } else {
            // An immutable one-entry map, so the result for a single key can never grow.
            return Collections.singletonMap(resourceName, className);
        }
    }

    /**
     * 通过className获取服务
     *
     * @param clazz        服务类
     * @param resourceName 可以为空
     * @return 对应的服务实现
     */
    public static <T> NamedServiceLoader<T> loadService(Class<T> clazz, String resourceName) {
        if (PatchProxy.isSupport(new Object[]{clazz, resourceName}, null, changeQuickRedirect, true, "6a185c242c83b06aba6ff60711068f3d", 4611686018427387904L)) {
            return (NamedServiceLoader<T>) PatchProxy.accessDispatch(new Object[]{clazz, resourceName}, null, changeQuickRedirect, true, "6a185c242c83b06aba6ff60711068f3d");
        }
        // A null class gives null, the same as an interface with no match, so callers must check
        // the result for null.
        if (clazz == null) {
            return null;
        }
        Map<String, String> serviceMap = lookupServiceMap(clazz.getName(), resourceName);

        if (!serviceMap.isEmpty()) {
            // Hands over the matched entries, the requested key and the class loader chosen at
            // this moment. A context set after this call does not change the loader this
            // NamedServiceLoader received.
            return new NamedServiceLoader<>(serviceMap, resourceName, getClassLoader());
        }

        // Either no implementation is registered for the interface, or none is registered under
        // the given key.
        return null;
    }

    /**
     * 通过className获取服务
     *
     * @param resourceName 可以为空
     * @return service实现列表
     */
    public static <T> List<T> loadServices(Class<T> clazz, String resourceName) {
        if (PatchProxy.isSupport(new Object[]{clazz, resourceName}, null, changeQuickRedirect, true, "4a704bff36098e75524e1f9dbd61597e", 4611686018427387904L)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{clazz, resourceName}, null, changeQuickRedirect, true, "4a704bff36098e75524e1f9dbd61597e");
        }
        // The cast makes args itself null, rather than a one-element array holding null. That null
        // array is what ClassInstantiator receives for every entry.
        return loadServicesWithArgs(clazz, resourceName, (Object[]) null);
    }

    /**
     * 通过className获取服务
     *
     * @param resourceName 可以为空
     * @param args         用于创建实例的参数
     * @return service实现列表
     */
    @Deprecated
    public static <T> List<T> loadServicesWithArgs(Class<T> clazz, String resourceName, Object... args) {
        if (PatchProxy.isSupport(new Object[]{clazz, resourceName, args}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79", 4611686018427387904L)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{clazz, resourceName, args}, null, changeQuickRedirect, true, "3a8e2fcc30b0b9377105ab83b2b42d79");
        }
        // Unlike loadService, a null class gives an immutable empty list rather than null.
        if (clazz == null) {
            return Collections.emptyList();
        }

        // This local hides the static field of the same name. It holds only the matched entries:
        // one entry when resourceName is given, the whole group when it is empty.
        Map<String, String> services = lookupServiceMap(clazz.getName(), resourceName);


        // Returns an immutable empty list when nothing matches, so callers cannot add to it.
        if (services.isEmpty()) {
            return Collections.emptyList();
        }

        // Sized to the number of matches, which is also the upper bound: each entry is either
        // instantiated once or skipped.
        List<T> results = new ArrayList<>(services.size());

        // Chosen once for the whole loop, so every instance created in one call comes from the
        // same class loader.
        ClassLoader classLoader = getClassLoader();

        for (Map.Entry<String, String> entry : services.entrySet()) {
            String className = entry.getValue();
            // Entries without a class name are skipped silently; only failed creations are
            // reported.
            if (TextUtils.isEmpty(className)) {
                continue;
            }

            // The same args array is passed for every entry, so all matched classes receive
            // identical arguments. When args is null, each class receives null.
            Object instance = ClassInstantiator.createInstance(classLoader, className, args);
            // A null instance counts as a failure: it is reported with its key and class name,
            // left out, and the loop continues. For example, three matches with one failure give a
            // two-element list and one reported error.
            if (instance == null) {
                reportError(new Exception("serviceloader fail to create instance for key=" + entry.getKey() +
                        " className=" + className));
                continue;
            }

            // Because of type erasure, this cast is not checked at this point. An instance that is
            // not a T fails only when the caller uses the element as T.
            results.add((T) instance);
        }

        return results;
    }

    private static void runInBackground(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, changeQuickRedirect, true, "93e45daad9b2d8bddf8a27f4173de599", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, changeQuickRedirect, true, "93e45daad9b2d8bddf8a27f4173de599");
            return;
        }
        // Created on first use and kept in the static field, so later calls reuse the same
        // executor.
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        // The Future returned by submit is dropped, so nothing waits on it, and an exception
        // thrown by the task stays inside that Future. Load failures are already caught in
        // ensureLoaded and sent to reportError.
        executor.submit(runnable);
    }

    /**
     * 上报错误
     */
    public static void reportError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "93cf5254629e41d53bc55bef738e1394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "93cf5254629e41d53bc55bef738e1394");
            return;
        }
        // Reads the field once, so the null check and the call use the same listener even if init
        // replaces it at the same moment.
        ErrorListener listener = errorListener;
        if (listener != null) {
            // Runs on whichever thread reported the error: the executor thread during initAsync,
            // or the caller's thread in init or loadServicesWithArgs. With no listener, the
            // throwable is dropped.
            listener.onError(throwable);
        }
    }

    private static void populateServices() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "346c19b6d1ee47f39cf0f66b0a571068", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "346c19b6d1ee47f39cf0f66b0a571068");
            return;
        }
        // The map is assigned to the field before it is filled, but readers still see only the
        // finished map, because they all pass through the synchronized ensureLoaded first. The
        // capacity follows the rule written out for the 7-entry group below: 60 groups / 0.75 =
        // 80, +1 = 81, so all groups fit without a resize.
        services = new HashMap<>(81);
        {
            // 126 entries, sized by 126 / 0.75 = 168, +1 = 169. Each key is the resourceName a
            // caller passes to select one handler class. Without a key, loadServicesWithArgs would
            // try to create all 126 handlers.
            Map<String, String> service_map = new HashMap<>(169);
            service_map.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
            service_map.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
            service_map.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
            service_map.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
            service_map.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
            service_map.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
            service_map.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
            service_map.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
            service_map.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
            service_map.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
            service_map.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
            service_map.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
            service_map.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
            service_map.put("dxsdk.addDownload", "com.sankuai.xm.integration.knb.handler.AddDownloadJsHandler");
            service_map.put("dxsdk.cancelMessage", "com.sankuai.xm.integration.knb.handler.CancelMessageJsHandler");
            service_map.put("dxsdk.cleanSessions", "com.sankuai.xm.integration.knb.handler.CleanSessionsJsHandler");
            service_map.put("dxsdk.deleteLocalMessage", "com.sankuai.xm.integration.knb.handler.DeleteLocalMsgJsHandler");
            service_map.put("dxsdk.deleteSession", "com.sankuai.xm.integration.knb.handler.DeleteSessionJsHandler");
            service_map.put("dxsdk.enterSession", "com.sankuai.xm.integration.knb.handler.JoinSessionJsHandler");
            service_map.put("dxsdk.getGroupMembers", "com.sankuai.xm.integration.knb.handler.GetGroupMembersJsHandler");
            service_map.put("dxsdk.getGroupPermission", "com.sankuai.xm.integration.knb.handler.GetGroupPermissionJsHandler");
            service_map.put("dxsdk.getMessageByUUID", "com.sankuai.xm.integration.knb.handler.GetMessageByUUIDJsHandler");
            service_map.put("dxsdk.getMessages", "com.sankuai.xm.integration.knb.handler.GetMessagesJsHandler");
            service_map.put("dxsdk.getMyDXUid", "com.sankuai.xm.integration.knb.handler.GetMyUidJsHandler");
            service_map.put("dxsdk.getSession", "com.sankuai.xm.integration.knb.handler.GetSessionJsHandler");
            service_map.put("dxsdk.getSessionList", "com.sankuai.xm.integration.knb.handler.GetSessionsJsHandler");
            service_map.put("dxsdk.getSessionListUnreadCount", "com.sankuai.xm.integration.knb.handler.GetUnreadCountJsHandler");
            service_map.put("dxsdk.getSpecialTags", "com.sankuai.xm.integration.knb.handler.GetSessionByTagJsHandler");
            service_map.put("dxsdk.getVcard", "com.sankuai.xm.integration.knb.handler.GetVCardJsHandler");
            service_map.put("dxsdk.getVcards", "com.sankuai.xm.integration.knb.handler.GetVCardsJsHandler");
            service_map.put("dxsdk.init", "com.sankuai.xm.integration.knb.handler.IMInitJsHandler");
            service_map.put("dxsdk.insertLocalMessage", "com.sankuai.xm.integration.knb.handler.InsertLocalMsgJsHandler");
            service_map.put("dxsdk.isDXSDKLogin", "com.sankuai.xm.integration.knb.handler.IsLoginJsHandler");
            service_map.put("dxsdk.isSupportGroupOpposite", "com.sankuai.xm.integration.knb.handler.SupportGroupOppositeJsHandler");
            service_map.put("dxsdk.isSupportPersonOpposite", "com.sankuai.xm.integration.knb.handler.SupportPersonOppositeJsHandler");
            service_map.put("dxsdk.isSupportPubOpposite", "com.sankuai.xm.integration.knb.handler.SupportPubOppositeJsHandler");
            service_map.put("dxsdk.leaveSession", "com.sankuai.xm.integration.knb.handler.LeaveSessionJsHandler");
            service_map.put("dxsdk.loginCancel", "com.sankuai.xm.integration.knb.handler.CancelLoginJsHandler");
            service_map.put("dxsdk.loginPassport", "com.sankuai.xm.integration.knb.handler.LoginByPassportJsHandler");
            service_map.put("dxsdk.loginUid", "com.sankuai.xm.integration.knb.handler.LoginByUidJsHandler");
            service_map.put("dxsdk.logout", "com.sankuai.xm.integration.knb.handler.LogoffJsHandler");
            service_map.put("dxsdk.openDXSDKEvent", "com.sankuai.xm.integration.knb.handler.OpenDXSDKEventJsHandler");
            service_map.put("dxsdk.playVoice", "com.sankuai.xm.integration.knb.handler.PlayVoiceJsHandler");
            service_map.put("dxsdk.queryGroupOpposite", "com.sankuai.xm.integration.knb.handler.QueryGroupOppositeJsHandler");
            service_map.put("dxsdk.queryMsgAddition", "com.sankuai.xm.integration.knb.handler.QueryMsgAdditionJsHandler");
            service_map.put("dxsdk.queryPersonOpposite", "com.sankuai.xm.integration.knb.handler.QueryPersonOppositeJsHandler");
            service_map.put("dxsdk.queryPubOpposite", "com.sankuai.xm.integration.knb.handler.QueryPubOppositeJsHandler");
            service_map.put("dxsdk.readSession", "com.sankuai.xm.integration.knb.handler.ReadSessionJsHandler");
            service_map.put("dxsdk.recordAmplitude", "com.sankuai.xm.integration.knb.handler.GetAudioAmplitudeJsHandler");
            service_map.put("dxsdk.recordDuration", "com.sankuai.xm.integration.knb.handler.AudioMaxDurationJsHandler");
            service_map.put("dxsdk.registerDXSDKEvent", "com.sankuai.xm.integration.knb.handler.RegisterEventJsHandler");
            service_map.put("dxsdk.resendMessage", "com.sankuai.xm.integration.knb.handler.ResendMessageJsHandler");
            service_map.put("dxsdk.sendGroupOpposite", "com.sankuai.xm.integration.knb.handler.SendGroupOppositeJsHandler");
            service_map.put("dxsdk.sendMessage", "com.sankuai.xm.integration.knb.handler.SendMessageJsHandler");
            service_map.put("dxsdk.sendPersonOpposite", "com.sankuai.xm.integration.knb.handler.SendPersonOppositeJsHandler");
            service_map.put("dxsdk.sendPubOpposite", "com.sankuai.xm.integration.knb.handler.SendPubOppositeJsHandler");
            service_map.put("dxsdk.setAllowBackgroundLogin", "com.sankuai.xm.integration.knb.handler.AllowBackgroundLoginJsHandler");
            service_map.put("dxsdk.startAudioRecord", "com.sankuai.xm.integration.knb.handler.StartRecordVoiceJsHandler");
            service_map.put("dxsdk.stopAudioRecord", "com.sankuai.xm.integration.knb.handler.StopRecordVoiceJsHandler");
            service_map.put("dxsdk.stopPlayVoice", "com.sankuai.xm.integration.knb.handler.StopPlayVoiceJsHandler");
            service_map.put("dxsdk.unregisterDXSDKEvent", "com.sankuai.xm.integration.knb.handler.UnregisterEventJsHandler");
            service_map.put("dxsdk.updateLocalMessage", "com.sankuai.xm.integration.knb.handler.UpdateLocalMsgJsHandler");
            service_map.put("dxsdk.uriToMediaPath", "com.sankuai.xm.integration.knb.handler.UriToMediaPath");
            service_map.put("ffp.addCustomTags", "com.meituan.android.common.weaver.impl.knb.FFPCustomTags");
            // The same key ffp.record also appears in the AbsJsHandler group, mapped to a
            // different class. The interface class passed to the lookup decides which of the two
            // is found.
            service_map.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandlerO");
            service_map.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
            service_map.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
            service_map.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
            service_map.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
            service_map.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
            service_map.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
            service_map.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
            service_map.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
            service_map.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
            service_map.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
            service_map.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
            service_map.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
            service_map.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
            service_map.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
            service_map.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
            service_map.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
            service_map.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
            service_map.put("mlive.liveNetFlowInfoReport", "com.sankuai.meituan.mtlive.core.jsbrige.LiveNetFlowInfoJsHandler");
            // Keys are case-sensitive: these mrn.* keys and the MRN.* keys above are separate
            // entries.
            service_map.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
            service_map.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
            service_map.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
            service_map.put("pike.addAlias", "com.dianping.sdk.pike.knb.AddAliasJsHandler");
            service_map.put("pike.addTunnelStateListener", "com.dianping.sdk.pike.knb.AddTunnelStateListenerJsHandler");
            service_map.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
            service_map.put("pike.authenticate", "com.dianping.sdk.pike.knb.AuthClientJsHandler");
            service_map.put("pike.bindTag", "com.dianping.sdk.pike.knb.BindTagJsHandler");
            service_map.put("pike.getTunnelState", "com.dianping.sdk.pike.knb.GetTunnelStateJsHandler");
            service_map.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
            service_map.put("pike.initClient", "com.dianping.sdk.pike.knb.InitClientJsHandler");
            service_map.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
            service_map.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
            service_map.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
            service_map.put("pike.releaseClient", "com.dianping.sdk.pike.knb.ReleaseClientJsHandler");
            service_map.put("pike.removeAlias", "com.dianping.sdk.pike.knb.RemoveAliasJsHandler");
            service_map.put("pike.removeTunnelStateListener", "com.dianping.sdk.pike.knb.RemoveTunnelStateListenerJsHandler");
            service_map.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
            service_map.put("pike.sendMessage", "com.dianping.sdk.pike.knb.SendMessageJsHandler");
            service_map.put("pike.startClient", "com.dianping.sdk.pike.knb.StartClientJsHandler");
            service_map.put("pike.stopClient", "com.dianping.sdk.pike.knb.StopClientJsHandler");
            service_map.put("pike.unbindTag", "com.dianping.sdk.pike.knb.UnbindTagJsHandler");
            service_map.put("pillow.config", "com.meituan.hotel.android.debug.library.qrcodebridge.QRConfigJsHandler");
            service_map.put("poi.openEnhancedVideo", "com.meituan.poi.video.jshandler.PoiVideoJsHandler");
            service_map.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
            service_map.put("share.base64FileConvert", "com.sankuai.android.share.jshandler.ShareSdkToLocalImageHandler");
            service_map.put("speechAsr.endRecognize", "com.meituan.ai.speech.sdk.knb.JsStopRecogHandler");
            service_map.put("speechAsr.getSpeechSDKInfo", "com.meituan.ai.speech.sdk.knb.JsSDKInfoHandler");
            service_map.put("speechAsr.init", "com.meituan.ai.speech.sdk.knb.JsInitSpeechRecognizerHandler");
            service_map.put("speechAsr.startRecognize", "com.meituan.ai.speech.sdk.knb.JsStartRecogHandler");
            service_map.put("speechTTS.init", "com.meituan.ai.speech.tts.knb.JsTTSInitHandler");
            service_map.put("speechTTS.pause", "com.meituan.ai.speech.tts.knb.JsTTSPauseHandler");
            service_map.put("speechTTS.play", "com.meituan.ai.speech.tts.knb.JsTTSPlayHandler");
            service_map.put("speechTTS.resume", "com.meituan.ai.speech.tts.knb.JsTTSResumeHandler");
            service_map.put("speechTTS.stop", "com.meituan.ai.speech.tts.knb.JsTTSStopHandler");
            service_map.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
            service_map.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
            service_map.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
            service_map.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
            service_map.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
            service_map.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
            service_map.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
            service_map.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
            // Registered under the base handler's binary name. A lookup finds this group only when
            // the passed class's getName equals this string exactly.
            services.put("com.dianping.titans.js.jshandler.BaseJsHandler", service_map);
        }
        {
            // A single entry: 1 / 0.75 = 1, +1 = 2, the smallest capacity used in this method.
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("fuse_tts_online", "com.meituan.ai.speech.tts.online.OnlineTTSManager");
            services.put("com.meituan.ai.speech.tts.base.interfaces.IOnlineTTS", service_map);
        }
        {
            // Two entries: 2 / 0.75 = 2, +1 = 3. Without a key, a lookup on this interface yields
            // both the container and logan cleaners.
            Map<String, String> service_map = new HashMap<>(3);
            service_map.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
            service_map.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
            services.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("light_blue", "com.meituan.android.common.aidata.lightblue.LightBlueImpl");
            services.put("com.meituan.android.common.aidata.lightblue.ILightBlue", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MSIEndPublisher", "com.meituan.android.common.weaver.impl.msi.MSIEndPublisher");
            services.put("com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MSIStartPublisher", "com.meituan.android.common.weaver.impl.msi.MSIStartPublisher");
            services.put("com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
            services.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MSCPreDownloadResultListener", "com.meituan.msc.modules.update.MSCPreDownloadResultListener");
            services.put("com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener", service_map);
        }
        {
            // 7 entries / 0.75 = 9, +1 = 10.
            Map<String, String> service_map = new HashMap<>(10);
            service_map.put("ElsaMRNPackageBuilder", "com.meituan.elsa.mrn.ElsaMRNPackageBuilder");
            service_map.put("MCMainPackageBuilder", "com.meituan.doraemon.sdk.reactpackage.MCMainPackageBuilder");
            service_map.put("MCScanPackageBuilder", "com.meituan.android.doraemon.components.scan.MCScanPackageBuilder");
            service_map.put("MRNShortVideo", "com.sankuai.meituan.shortvideocore.mrn.MRNShortVideoPackageBuilder");
            service_map.put("mrn-module", "com.dianping.gcmrnmodule.MRNModulePackageBuilder");
            service_map.put("mhotel", "com.sankuai.mhotel.egg.mrn.MhotelMrnPackageBuilder");
            service_map.put("testability_mrn", "com.meituan.android.testability.mrn.TestabilityPackageBuilder");
            services.put("com.meituan.android.mrn.IMRNPackageBuilder", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
            services.put("com.meituan.android.mrn.base.service.IMrnService", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(3);
            service_map.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
            service_map.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
            services.put("com.meituan.android.mrn.component.pageview.IMRNPageViewProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(3);
            service_map.put("mrn", "com.meituan.android.mrn.debug.DebugConfigProvider");
            service_map.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
            services.put("com.meituan.android.mrn.config.IMRNConfigProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mcMRNLisener", "com.meituan.doraemon.api.mrn.MCMRNListenerRegister");
            services.put("com.meituan.android.mrn.event.IMRNListenerRegister", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(3);
            service_map.put("mrn-debug", "com.meituan.android.mrn.debug.MRNDebugPanelPackage");
            service_map.put("qrconfig", "com.meituan.hotel.android.debug.library.qrcodebridge.DebugMRNReactPackageImpl");
            services.put("com.meituan.android.mrn.shell.MRNReactPackageInterface", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mcMockModule", "com.meituan.doraemon.debugpanel.mock.module.MockModuleFactory");
            services.put("com.meituan.doraemon.api.basic.IMCDebugModulesFactory", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MHotelMCRequestInterceptor", "com.sankuai.mhotel.egg.service.net.interceptor.MHotelMCRequestInterceptor");
            services.put("com.meituan.doraemon.api.net.interceptors.IMCRequestModuleRxInterceptors", service_map);
        }
        {
            // This interface name differs from the next group's in only one package segment. They
            // are two separate outer keys, each with one implementation.
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("testability", "com.meituan.android.testability.debugconfig.DebugActionHandler");
            services.put("com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mhotel", "com.sankuai.mhotel.biz.debug.qrcodeconfig.HMActionHandler");
            services.put("com.meituan.hotel.android.debug.library.qrcodebridge.CommonActionHandlerInterface", service_map);
        }
        {
            // The key net also appears in the next group. Keys only need to be unique within a
            // group, so the two lookups resolve independently.
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
            services.put("com.meituan.metrics.AbsNetReportProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
            services.put("com.meituan.metrics.FFPProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MSCJSRuntimeInfoProvider", "com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider");
            services.put("com.meituan.metrics.JSRuntimeInfoProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");
            services.put("com.meituan.metrics.MetricsFFPProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
            services.put("com.meituan.msc.common.lib.preload.IMSCPreloadBiz", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("msc_navigation_start_time_reporter", "com.meituan.android.common.weaver.impl.msc.MSCRouteListener");
            services.put("com.meituan.msc.lib.interfaces.IMSCNavigationReporter", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
            services.put("com.meituan.msc.modules.api.location.MSCLocationLoaderCreator", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("IMSCLibraryInterface", "com.meituan.msc.core.IMSCLibraryInterfaceImpl");
            services.put("com.meituan.msc.modules.manager.IMSCLibraryInterface", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mp-native", "com.meituan.msc.render.rn.MPRendererCreator");
            services.put("com.meituan.msc.modules.page.render.IRendererCreator", service_map);
        }
        {
            // 223 entries: 223 / 0.75 = 297, +1 = 298, the largest group here. An unkeyed
            // loadServicesWithArgs on this interface tries to create every one of them.
            Map<String, String> service_map = new HashMap<>(298);
            service_map.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
            service_map.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
            service_map.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
            service_map.put("DiskInfoApi", "com.meituan.msi.api.system.DiskInfoApi");
            service_map.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
            service_map.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
            service_map.put("IAppStorageManager", "com.meituan.msi.addapter.storage.IAppStorageStrategyApi");
            service_map.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
            service_map.put("IFileApiInterface", "com.meituan.msi.api.file.IFileApi");
            service_map.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
            service_map.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
            service_map.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
            service_map.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
            service_map.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
            service_map.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
            service_map.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
            service_map.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
            service_map.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
            service_map.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
            service_map.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
            service_map.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
            service_map.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
            service_map.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
            service_map.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
            service_map.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
            service_map.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
            service_map.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
            service_map.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
            service_map.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
            service_map.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
            service_map.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
            service_map.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
            service_map.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
            service_map.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
            service_map.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
            service_map.put("IShare", "com.meituan.msi.addapter.share.IShare");
            service_map.put("IUpdateShareInfo", "com.meituan.msi.addapter.share.IUpdateShareInfo");
            service_map.put("MSIIAddPrintJob", "com.meituan.msi.api.print.job.IAddPrintJob");
            service_map.put("MSIICreatePrinter", "com.meituan.msi.api.print.printer.ICreatePrinter");
            service_map.put("MSIIDeletePrinter", "com.meituan.msi.api.print.printer.IDeletePrinter");
            service_map.put("MSIIGetPrintJobStatus", "com.meituan.msi.api.print.job.IGetPrintJobStatus");
            service_map.put("MSIIGetPrinterInfo", "com.meituan.msi.api.print.printer.IGetPrinterInfo");
            service_map.put("MSIIGetPrinterStatus", "com.meituan.msi.api.print.status.IGetPrinterStatus");
            service_map.put("MSIIPrintJobDispatcher", "com.meituan.msi.api.print.job.IPrintJobDispatcher");
            service_map.put("MSIIPrinterJobEvent", "com.meituan.msi.api.print.job.IPrinterJobEvent");
            service_map.put("MSIIPrinterStatusDispatcher", "com.meituan.msi.api.print.status.IPrinterStatusDispatcher");
            service_map.put("MSIIPrinterStatusEvent", "com.meituan.msi.api.print.status.IPrinterStatusEvent");
            service_map.put("MSIISearchPrinter", "com.meituan.msi.api.print.printer.ISearchPrinter");
            service_map.put("MSIIUpdatePrinter", "com.meituan.msi.api.print.printer.IUpdatePrinter");
            service_map.put("MSIWebRenderCameraView", "com.meituan.msi.api.component.camera.WebRenderCameraView");
            service_map.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
            service_map.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
            service_map.put("OpenDocumentApi", "com.meituan.msi.api.file.OpenDocumentApi");
            service_map.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
            service_map.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
            service_map.put("Record", "com.meituan.msi.api.record.RecordApi");
            service_map.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
            service_map.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
            service_map.put("VideoCacheInfoApi", "com.meituan.android.msi_video.msiapi.VideoCacheInfoApi");
            service_map.put("VideoH265Api", "com.meituan.android.msi_video.msiapi.VideoH265Api");
            service_map.put("VideoPlayExtInfoApi", "com.meituan.android.msi_video.extinfo.VideoPlayExtInfoApi");
            // VideoPreLoadApi and the next key differ only in case, so they are two keys with two
            // different classes. A keyed lookup must match the case exactly.
            service_map.put("VideoPreLoadApi", "com.meituan.android.msi_video.msiapi.VideoPreLoadApi");
            service_map.put("VideoPreloadApi", "com.meituan.android.msi_video.VideoPreloadApi");
            service_map.put("abTest", "com.meituan.msi.api.abtest.IABTest");
            service_map.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
            service_map.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
            service_map.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
            service_map.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
            service_map.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
            service_map.put("address", "com.meituan.msi.api.address.ChooseAddress");
            service_map.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
            service_map.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
            service_map.put("audio", "com.meituan.msi.api.audio.AudioApi");
            service_map.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
            service_map.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
            service_map.put("batteryinfo", "com.meituan.msi.api.batteryinfo.BatteryInfoApi");
            service_map.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
            service_map.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
            service_map.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
            service_map.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
            service_map.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
            service_map.put("cityinfo", "com.meituan.msi.cityinfo.GetSelectedCityInfo");
            service_map.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
            service_map.put("compass", "com.meituan.msi.api.compass.CompassApi");
            service_map.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
            service_map.put("component_video", "com.meituan.android.msi_video.VideoPlayerApi");
            service_map.put("component_video_new_bridge", "com.meituan.android.msi_video.MsiVideoBridge");
            service_map.put("cropImage", "com.meituan.msi.api.image.CropImage");
            service_map.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
            service_map.put("defaultbindBizPhone", "com.sankuai.mhotel.egg.msi.bizaccount.BindBizPhoneApiImpl");
            service_map.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
            service_map.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
            service_map.put("ffpAddCustomDetails", "com.meituan.android.common.weaver.impl.msi.FFPAddCustomDetailsAPI");
            service_map.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
            service_map.put("fspRecord", "com.meituan.android.common.weaver.impl.msi.MSIBridge");
            service_map.put("getUTMInfo", "com.meituan.msi.api.utm.GetUTMInfoApi");
            service_map.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
            service_map.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
            service_map.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
            service_map.put("hornApi", "com.meituan.msi.api.horn.HornApi");
            service_map.put("image", "com.meituan.msi.api.image.ImageApi");
            service_map.put("invoicetitle", "com.meituan.msi.addapter.invoicetitle.IchooseInvoiceTitle");
            service_map.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
            service_map.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
            service_map.put("livePhoto", "com.meituan.msi.api.common.LivePhotoApi");
            service_map.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
            service_map.put("location", "com.meituan.msi.api.location.LocationApi");
            service_map.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
            service_map.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
            service_map.put("mapiMsiApi", "com.meituan.msi.mapi.MapiMsiApi");
            service_map.put("media", "com.meituan.msi.api.video.MediaAPI");
            service_map.put("mhotelgetMerchantInfo", "com.sankuai.mhotel.egg.msi.schema.GetMerchantInfoApiImpl");
            service_map.put("modal", "com.meituan.msi.api.dialog.ModalApi");
            service_map.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
            service_map.put("mrncloseWithParams", "com.sankuai.mhotel.egg.msi.schema.CloseWithParamsApiImpl");
            service_map.put("mrnopenUrlWithResultCustom", "com.sankuai.mhotel.egg.msi.schema.OpenUrlWithResultCustomApiImpl");
            service_map.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
            service_map.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
            service_map.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
            service_map.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
            service_map.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
            service_map.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
            service_map.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
            service_map.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
            service_map.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
            service_map.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
            service_map.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
            service_map.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
            service_map.put("msc_loadingViewApi", "com.meituan.msc.modules.api.msi.api.ui.LoadingViewApi");
            service_map.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
            service_map.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
            service_map.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
            service_map.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
            service_map.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
            service_map.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
            service_map.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
            service_map.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
            service_map.put("msc_rendering_cache", "com.meituan.msc.render.rn.renderingcache.RenderingCacheApi");
            service_map.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
            service_map.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
            service_map.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
            service_map.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
            service_map.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
            service_map.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
            service_map.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
            service_map.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
            service_map.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
            service_map.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
            service_map.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
            service_map.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
            service_map.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
            service_map.put("msi_component_camera_api", "com.meituan.msi.api.component.camera.CameraApi");
            service_map.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
            service_map.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
            service_map.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
            service_map.put("msi_getCityById_mt", "com.meituan.msi.cityinfo.GetCityByIdApi");
            service_map.put("msi_impl_default_business_account_get_biz_user_info", "com.sankuai.mhotel.egg.msi.bizaccount.GetBizUserInfoApiImpl");
            service_map.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
            service_map.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
            service_map.put("msi_interface_business_account_biz_check_session", "com.meituan.msi.api.bizaccount.IBizCheckSessionApi");
            service_map.put("msi_interface_business_account_biz_login", "com.meituan.msi.api.bizaccount.IBizLoginApi");
            service_map.put("msi_interface_business_account_biz_logout", "com.meituan.msi.api.bizaccount.IBizLogoutApi");
            service_map.put("msi_interface_business_account_get_biz_user_info", "com.meituan.msi.api.bizaccount.IGetBizUserInfoApi");
            service_map.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
            service_map.put("msi_interface_sso_get_sso_account_list", "com.meituan.msi.api.sso.IGetSsoAccountListApi");
            service_map.put("msi_interface_sso_get_sso_user_info", "com.meituan.msi.api.sso.IGetSsoUserInfoApi");
            service_map.put("msi_interface_sso_refresh_sso_id", "com.meituan.msi.api.sso.IRefreshSsoIdApi");
            service_map.put("msi_interface_sso_sso_login", "com.meituan.msi.api.sso.ISsoLoginApi");
            service_map.put("msi_interface_sso_sso_logout", "com.meituan.msi.api.sso.ISsoLogoutApi");
            service_map.put("msi_interface_sso_switch_sso_account", "com.meituan.msi.api.sso.ISwitchSsoAccountApi");
            service_map.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
            service_map.put("msi_pickCity_mt", "com.meituan.msi.pickcity.PickCityApi");
            service_map.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
            service_map.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
            service_map.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
            service_map.put("msi_step", "com.meituan.android.msi.step.StepApi");
            service_map.put("msirequestpayment", "com.meituan.msi.addapter.payment.IMtRequestPayment");
            service_map.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
            service_map.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
            service_map.put("mt_check_host", "com.meituan.msi.addapter.update.ICheckHost");
            service_map.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
            service_map.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
            service_map.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
            service_map.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
            // Dots in keys have no meaning to the lookup: network, network.ip and network.status
            // are three unrelated exact keys.
            service_map.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
            service_map.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
            service_map.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
            service_map.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
            service_map.put("paymentcommissioncontract", "com.meituan.msi.addapter.payment.IopenPaymentCommissionContract");
            service_map.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
            service_map.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
            service_map.put("pipApi", "com.meituan.msi.api.pip.PipApi");
            service_map.put("report", "com.meituan.msi.api.report.ReportApi");
            service_map.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
            service_map.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
            service_map.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
            service_map.put("screen", "com.meituan.msi.api.screen.ScreenApi");
            service_map.put("screen_orientation", "com.meituan.msi.api.screenorientation.ScreenOrientationApi");
            service_map.put("setting", "com.meituan.msi.api.setting.SettingApi");
            service_map.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
            service_map.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
            service_map.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
            service_map.put("sound", "com.meituan.msi.api.audio.SoundApi");
            service_map.put("speech_fuse_tts", "com.meituan.ai.fusetts.msi.api.FuseTTSMsiApiImpl");
            service_map.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
            service_map.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
            service_map.put("storage", "com.meituan.msi.api.storage.StorageApi");
            service_map.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
            service_map.put("thermal_state", "com.meituan.msi.api.thermal.ThermalStateApi");
            service_map.put("time", "com.meituan.msi.api.time.TimeApi");
            service_map.put("toast", "com.meituan.msi.api.toast.ToastApi");
            service_map.put("updatehost", "com.meituan.msi.addapter.update.IUpdateHost");
            service_map.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
            service_map.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
            service_map.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
            service_map.put("video", "com.meituan.msi.api.video.VideoApi");
            service_map.put("video_VideoAudioFocusReportApi", "com.meituan.android.msi_video.msiapi.VideoAudioFocusReportApi");
            service_map.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
            service_map.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
            service_map.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
            service_map.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
            service_map.put("xm_msi_bridge", "com.sankuai.xm.im.bridge.msi.MSIBridge");
            service_map.put("yoda", "com.meituan.msi.yoda.YodaAPI");
            services.put("com.meituan.msi.api.IMsiApi", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
            services.put("com.meituan.msi.api.location.MsiLocationLoaderCreator", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
            services.put("com.meituan.msi.api.preload.IContainerPreloadBizProvider", service_map);
        }
        {
            // Seven entries, sized by the same rule as the 7-entry group above: capacity 10.
            Map<String, String> service_map = new HashMap<>(10);
            service_map.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
            service_map.put("MSIInput", "com.meituan.msi.api.component.input.Input");
            service_map.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
            service_map.put("MSINativeRenderCameraView", "com.meituan.msi.api.component.camera.NativeRenderCameraView");
            service_map.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
            service_map.put("MSIVideo_New", "com.meituan.android.msi_video.MsiNativeVideo");
            // The same class is registered as component_video in the IMsiApi group. Each group is
            // looked up separately, so the class can be reached through either interface.
            service_map.put("msi_web_view_video", "com.meituan.android.msi_video.VideoPlayerApi");
            services.put("com.meituan.msi.component.IMsiComponent", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("msi_init", "com.sankuai.mhotel.egg.mrn.MSIAsyncInitModule");
            services.put("com.meituan.msi.init.MsiModuleInit", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(3);
            service_map.put("metadata_msi", "com.meituan.msi.generated.MsiApiMetadata_msi");
            service_map.put("metadata_msi_api", "com.meituan.msi.generated.MsiApiMetadata_msi_api");
            services.put("com.meituan.msi.metadata.IMsiApiMetadata", service_map);
        }
        {
            // Seven entries again: 7 / 0.75 = 9, +1 = 10.
            Map<String, String> service_map = new HashMap<>(10);
            service_map.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
            service_map.put("OnBatteryInfoChangeEvent", "com.meituan.msi.api.batteryinfo.module.OnBatteryInfoChangeEvent");
            service_map.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
            service_map.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
            service_map.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
            service_map.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
            service_map.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
            services.put("com.meituan.msi.module.ApiModule", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
            services.put("com.meituan.passport.api.CheckLogoutServiceProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
            services.put("com.meituan.passport.api.IPassportProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
            services.put("com.meituan.passport.api.OperatorLoginDialogProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
            services.put("com.meituan.passport.api.ReportExChangeLoginProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
            services.put("com.meituan.passport.interfaces.OAuthProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
            services.put("com.meituan.passport.interfaces.OperatorProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
            services.put("com.meituan.passport.standard.IMTInterceptorProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
            services.put("com.meituan.passport.standard.interfaces.IPassportOperationProvider", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
            services.put("com.sankuai.meituan.common.net.request.IRequestListener", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("mt_net_controller_center_service_key", "com.sankuai.meituan.kernel.net.controller.impl.NetControllerCenterImpl");
            services.put("com.sankuai.meituan.common.net.request.NetControllerCenterService", service_map);
        }
        {
            // Three entries: 3 / 0.75 = 4, +1 = 5. Without a key, this group yields up to three
            // instances, one per key.
            Map<String, String> service_map = new HashMap<>(5);
            service_map.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
            service_map.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
            service_map.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
            services.put("com.sankuai.meituan.ipredownload.IPreDownload", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
            services.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("cronet_brotli_service", "com.meituan.cronet.nativec.BrotliServiceImpl");
            services.put("com.sankuai.meituan.kernel.net.IBrotliService", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
            services.put("com.sankuai.meituan.kernel.net.INetFactory", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
            services.put("com.sankuai.meituan.location.core.collect.ICollectUtil", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
            // The '$' marks a nested type's binary name, which is what Class.getName returns. A
            // lookup with the nested interface's class therefore matches this key, while a dotted
            // spelling of the name would not.
            services.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
            services.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
            services.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("TitansDebug", "com.sankuai.titans.debug.business.TitansDebugImpl");
            services.put("com.sankuai.titans.debug.adapter.dialog.ITitansDebug", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("OldTitansDebug", "com.sankuai.titans.debug.business.old.OldTitansDebugImpl");
            services.put("com.sankuai.titans.debug.adapter.old.IOldTitansDebug", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("TitansDebugPlugin", "com.sankuai.titans.debug.business.plugin.TitansDebugPluginImpl");
            services.put("com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("TitansEnvConfig", "com.sankuai.titans.debug.business.env.TitansEnvConfigImpl");
            services.put("com.sankuai.titans.debug.adapter.plugin.ITitansEnvConfig", service_map);
        }
        {
            // 37 entries: 37 / 0.75 = 49, +1 = 50.
            Map<String, String> service_map = new HashMap<>(50);
            service_map.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
            service_map.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
            service_map.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
            service_map.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
            service_map.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
            // The BaseJsHandler group also has ffp.record, mapped to a different class; the
            // interface passed to the lookup decides which one is found.
            service_map.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandler");
            service_map.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
            service_map.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
            service_map.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
            service_map.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
            service_map.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
            service_map.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
            service_map.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
            service_map.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
            service_map.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
            service_map.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
            service_map.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
            service_map.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
            service_map.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
            service_map.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
            service_map.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
            service_map.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
            service_map.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
            service_map.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
            service_map.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
            service_map.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
            service_map.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
            service_map.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
            service_map.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
            service_map.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
            service_map.put("videortc.enterRoom", "com.sankuai.titans.live.video.bridge.rtc.EnterRoomLiveJsHandler");
            service_map.put("videortc.exitRoom", "com.sankuai.titans.live.video.bridge.rtc.ExitRoomJsHandler");
            service_map.put("videortc.muteAllRemoteAudio", "com.sankuai.titans.live.video.bridge.rtc.MuteAllRemoteAudioJsHandler");
            service_map.put("videortc.muteLocalAudio", "com.sankuai.titans.live.video.bridge.rtc.MuteLocalAudioJsHandler");
            service_map.put("videortc.setLocalViewFillMode", "com.sankuai.titans.live.video.bridge.rtc.SetLocalViewFillModeJsHandler");
            service_map.put("videortc.setSubRect", "com.sankuai.titans.live.video.bridge.rtc.SetSubRectJsHandler");
            service_map.put("videortc.switchCamera", "com.sankuai.titans.live.video.bridge.rtc.SwitchCameraJsHandler");
            services.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", service_map);
        }
        {
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
            services.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", service_map);
        }
        {
            // Four entries: 4 / 0.75 = 5, +1 = 6.
            Map<String, String> service_map = new HashMap<>(6);
            service_map.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
            service_map.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
            service_map.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
            service_map.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
            services.put("com.sankuai.waimai.mach.ITagProcessor", service_map);
        }
        {
            // Last group. With it, the outer map holds the 60 groups its capacity of 81 was sized
            // for.
            Map<String, String> service_map = new HashMap<>(2);
            service_map.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
            services.put("com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager", service_map);
        }
    }

    private static void populateKnownClasses() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "23475851760dc7f35281d72a6bf344db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "23475851760dc7f35281d72a6bf344db");
            return;
        }
        // Nine entries: 9 / 0.75 = 12, +1 = 13. It runs after populateServices within the same
        // ensureLoaded call.
        knownClasses = new HashMap<>(13);
        // Every value is Void.class. Each of the nine names is also the only implementation in a
        // one-entry group in populateServices; this one, for example, sits under the nested
        // ColorIntervalListener interface.
        knownClasses.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        knownClasses.put("com.meituan.android.common.aidata.lightblue.LightBlueImpl", Void.class);
        knownClasses.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        knownClasses.put("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager", Void.class);
        knownClasses.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        knownClasses.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        knownClasses.put("com.meituan.ai.speech.tts.online.OnlineTTSManager", Void.class);
        knownClasses.put("com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider", Void.class);
        knownClasses.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
    }


    /**
     * Callback of errors occurred when fetching and loading services
     */
    public interface ErrorListener {
        /**
         * Receives whatever reportError is given: the wrapped load failure from ensureLoaded and
         * one exception per failed instantiation in loadServicesWithArgs. It runs on the reporting
         * thread, and an exception thrown from onError propagates out of reportError to that
         * caller.
         */
        void onError(Throwable e);
    }
}
