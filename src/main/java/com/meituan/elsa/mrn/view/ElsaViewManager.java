/*
 * Connects a React Native view type to an effect-rendering GL view. Each created view gets its own
 * GLViewRender, kept in a map keyed by that view, and JS commands routed through ElsaCommands
 * configure the view, load resources, feed it an input image, and start, stop or destroy its
 * render. The expected order is elsaConfig, then loadElsaResource, which registers the shared
 * resource callback and starts both the segmentation-model download and the animate-effect ability
 * request. That callback fills the view's effectItems and flags, and it sends
 * onResourceLoadSuccess once the model and an effect bundle have both arrived. Image commands
 * decode the image with Picasso and push 4-byte pixels into the render, while startRender or a
 * surface change adds the first effect item and restarts; destroy releases the render and, once
 * none remain, the resource manager.
 */
package com.meituan.elsa.mrn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dianping.nvnetwork.NVGlobal;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.constants.EffectType;
import com.meituan.elsa.effect.constants.ElsaErrorCode;
import com.meituan.elsa.effect.glview.EffectGLView;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.elsa.effect.render.GLViewRender;
import com.meituan.elsa.effect.resource.EffectItem;
import com.meituan.elsa.effect.resource.EffectResourceManager;
import com.meituan.elsa.effect.resource.ResourceCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Registered under REACT_CLASS, which getName also returns, so JS finds the view by that name. One
 * manager instance serves every view it creates, so mContext, builder and initConfig always hold
 * the values from the most recent call, whichever view it came from.
 */
@ReactModule(name = ElsaViewManager.REACT_CLASS)
public class ElsaViewManager extends SimpleViewManager<ElsaMRNRenderEffectView> implements ElsaCommands.CommandHandler<ElsaMRNRenderEffectView> {
    /**
     * Static hook checked at the top of most methods here: when PatchProxy.isSupport accepts the
     * call, it goes to PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ElsaViewManager";
    public static final String REACT_CLASS = "ElsaMRNRenderEffectView";
    /**
     * One render per view. Entries are added in createViewInstance and removed only in destroy,
     * and an empty map is the signal to release the shared resource manager. A view missing from
     * the map makes startRender, stopRender and image delivery return without doing anything.
     */
    private Map<EffectGLView, GLViewRender> mRenderResource;
    /**
     * Overwritten by every createViewInstance call, so resource-manager lookups use the context of
     * the most recently created view; nothing else assigns it.
     */
    private Context mContext;
    /**
     * A single callback shared by all views. The view it acts on arrives as an argument, which is
     * why one instance can serve many views; it is registered on the resource manager in
     * loadElsaResource.
     */
    private ResourceCallback resourceCallback;
    /**
     * Replaced with a fresh builder on each elsaConfig call, so keys from an earlier call never
     * carry over.
     */
    private ElsaInitConfig.Builder builder;
    /**
     * Config from the latest elsaConfig; it is passed both to the view and to the resource
     * manager.
     */
    private ElsaInitConfig initConfig;
    /**
     * Keeps image targets reachable until their load completes, since the loader holds them weakly.
     */
    private final Set<ViewImageTarget> mImageTargets = new HashSet<>();

    // 渲染 Surface 变化时的回调
    public interface SurfaceChangeListener {
        /**
         * Called by the view with itself as the argument; both createViewInstance overloads
         * install a listener that reapplies the first effect item and restarts the render.
         */
        void onSurfaceChange(ElsaMRNRenderEffectView view);
    }

    /**
     * Only allocates the render map and the resource callback; views and the context arrive later
     * through createViewInstance.
     */
    public ElsaViewManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9119293faf44283996793359a307dd06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9119293faf44283996793359a307dd06");
            return;
        }
        this.mRenderResource = new HashMap();
        this.resourceCallback = new ResourceCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.elsa.effect.resource.ResourceCallback
            public void onResourceLoadedResult(boolean success, String bundleName, String resourcePath, EffectGLView effectGLView) {
                // The boolean is boxed as a Byte, 1 for true and 0 for false, inside the argument
                // array given to PatchProxy.
                Object[] objArr2 = {new Byte(success ? (byte) 1 : (byte) 0), bundleName, resourcePath, effectGLView};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "eaea5f913b65c624a1b0c3b85bfeae64", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "eaea5f913b65c624a1b0c3b85bfeae64");
                } else if (success) {
                    LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "onResourceLoadedResult success " + bundleName);
                    // This name must equal the one passed to downloadResource2 in
                    // loadElsaResource, or the model path would be treated as an effect bundle.
                    if ("edfu_mbeauty_dishseg_edfu".equals(bundleName)) {
                        ElsaModel elsaModel = new ElsaModel();
                        elsaModel.modelPath = resourcePath;
                        // The model type is passed as the enum's ordinal, so the declaration order
                        // of ModelType fixes the number sent.
                        elsaModel.modelType = ElsaModel.ModelType.DISHES_SEGMENTATION_MODEL.ordinal();
                        if (effectGLView != null) {
                            LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", "setModel ret: " + effectGLView.setModel(elsaModel));
                        }
                        effectGLView.renderPaused = true;
                    } else {
                        // Locks on the view while walking effectItems, because
                        // onRequestSecondaryAbility adds to the same map. Every item whose
                        // ddBundleName matches gets the downloaded path, so one bundle can serve
                        // several items.
                        synchronized (effectGLView) {
                            for (Map.Entry<String, EffectItem> entry : effectGLView.effectItems.entrySet()) {
                                EffectItem value = entry.getValue();
                                if (bundleName.equals(value.ddBundleName)) {
                                    value.updateLocalResource(resourcePath);
                                }
                            }
                        }
                        // Set even if no item matched the bundle name.
                        effectGLView.renderReady = true;
                    }
                    // 模型和特效资源都加载完成后才通知成功
                    if (effectGLView.renderPaused && effectGLView.renderReady && (effectGLView instanceof ElsaMRNRenderEffectView)) {
                        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "onResourceLoadSuccess callback");
                        ((ElsaMRNRenderEffectView) effectGLView).sendEvent(ViewEvent.onResourceLoadSuccess, null);
                    }
                } else {
                    // A failure of either bundle sends onResourceLoadFail at once, without waiting
                    // for the other download, and leaves both flags as they were.
                    LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "onResourceLoadedResult failed " + bundleName);
                    if (effectGLView instanceof ElsaMRNRenderEffectView) {
                        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "onResourceLoadFail callback");
                        ((ElsaMRNRenderEffectView) effectGLView).sendEvent(ViewEvent.onResourceLoadFail, null);
                    }
                }
            }

            @Override // com.meituan.elsa.effect.resource.ResourceCallback
            public void onResult(int i, String str, String str2) {
            }

            @Override // com.meituan.elsa.effect.resource.ResourceCallback
            public void onRequestSecondaryAbility(int i, String str, String str2, HashMap<String, EffectItem> hashMap, EffectGLView effectGLView) {
                Object[] objArr2 = {new Integer(i), str, str2, hashMap, effectGLView};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6e078a0a78301515ba70e62824291a5e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "6e078a0a78301515ba70e62824291a5e");
                    return;
                }
                // The map size is logged before the result code is checked, so failed requests are
                // logged too.
                LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", " onRequestSecondaryAbility:" + hashMap.size());
                // Any code other than success returns without touching effectItems, so no effect
                // bundle is fetched and renderReady keeps its value.
                if (i != ElsaErrorCode.ELSA_ERROR_SUCCESS.getValue()) {
                    return;
                }
                effectGLView.effectItems.putAll(hashMap);
                // Collecting names in a set removes duplicates, so items that share a bundle
                // trigger only one download.
                HashSet hashSet = new HashSet();
                for (Map.Entry<String, EffectItem> entry : hashMap.entrySet()) {
                    hashSet.add(entry.getValue().getDdBundleName());
                }
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    EffectResourceManager.getInstance(ElsaViewManager.this.mContext).downloadResource2(effectGLView, (String) it.next());
                }
            }
        };
    }

    @Override // com.facebook.react.uimanager.ViewManager, com.facebook.react.bridge.NativeModule
    @Nonnull
    public String getName() {
        return REACT_CLASS;
    }

    @Override // com.facebook.react.uimanager.ViewManager
    @Nonnull
    public ElsaMRNRenderEffectView createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        Object[] objArr = {themedReactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49214b7ce0efd628e66876aa5f2ed1e8", 4611686018427387904L)) {
            return (ElsaMRNRenderEffectView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49214b7ce0efd628e66876aa5f2ed1e8");
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "createViewInstance");
        this.mContext = themedReactContext;
        ElsaMRNRenderEffectView elsaMRNRenderEffectView = new ElsaMRNRenderEffectView(themedReactContext);
        elsaMRNRenderEffectView.setReactContext(themedReactContext);
        GLViewRender createEffectRender = EffectRenderFactory.createEffectRender(themedReactContext);
        createEffectRender.bindGLView(elsaMRNRenderEffectView);
        this.mRenderResource.put(elsaMRNRenderEffectView, createEffectRender);
        // On a surface change this runs the same steps as startRender: the first effect item is
        // added again and the render restarted, each time the view reports a new surface.
        elsaMRNRenderEffectView.setOnSurfaceChange(new SurfaceChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.elsa.mrn.view.ElsaViewManager.SurfaceChangeListener
            public void onSurfaceChange(ElsaMRNRenderEffectView changedView) {
                Object[] objArr2 = {changedView};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3ab47a323f7cd42fd3bfa9b99b29bf80", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3ab47a323f7cd42fd3bfa9b99b29bf80");
                    return;
                }
                // With no effect items yet there is nothing to add, so the surface change is
                // ignored.
                if (changedView.effectItems.size() < 1) {
                    return;
                }
                // Only the first entry that the map's iterator yields is used; any other items are
                // not applied.
                EffectItem value = changedView.effectItems.entrySet().iterator().next().getValue();
                // A view already destroyed has no render in the map, so nothing is added.
                GLViewRender gLViewRender = (GLViewRender) ElsaViewManager.this.mRenderResource.get(changedView);
                if (gLViewRender != null) {
                    ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
                    elsaEffectInfo.resourcePath = value.localResourcePath;
                    elsaEffectInfo.shaderId = value.filterId;
                    LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", "addEffect smoke: " + elsaEffectInfo.resourcePath);
                    gLViewRender.addEffect(elsaEffectInfo);
                    gLViewRender.restart();
                }
            }
        });
        return elsaMRNRenderEffectView;
    }

    /**
     * Does the same wiring as the React overload for a plain Context, except that setReactContext
     * is not called on the view.
     */
    public ElsaMRNRenderEffectView createViewInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a466ee1f6361a74d147cd8f54be42db7", 4611686018427387904L)) {
            return (ElsaMRNRenderEffectView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a466ee1f6361a74d147cd8f54be42db7");
        }
        this.mContext = context;
        ElsaMRNRenderEffectView elsaMRNRenderEffectView = new ElsaMRNRenderEffectView(this.mContext);
        GLViewRender createEffectRender = EffectRenderFactory.createEffectRender(context);
        createEffectRender.bindGLView(elsaMRNRenderEffectView);
        this.mRenderResource.put(elsaMRNRenderEffectView, createEffectRender);
        elsaMRNRenderEffectView.setOnSurfaceChange(new SurfaceChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.elsa.mrn.view.ElsaViewManager.SurfaceChangeListener
            public void onSurfaceChange(ElsaMRNRenderEffectView changedView) {
                Object[] objArr2 = {changedView};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ff24b008e13b3c42cb7ddda7c4ab2a0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ff24b008e13b3c42cb7ddda7c4ab2a0f");
                    return;
                }
                if (changedView.effectItems.size() < 1) {
                    return;
                }
                EffectItem value = changedView.effectItems.entrySet().iterator().next().getValue();
                GLViewRender gLViewRender = (GLViewRender) ElsaViewManager.this.mRenderResource.get(changedView);
                if (gLViewRender != null) {
                    ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
                    elsaEffectInfo.resourcePath = value.localResourcePath;
                    elsaEffectInfo.shaderId = value.filterId;
                    LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", "addEffect smoke: " + elsaEffectInfo.resourcePath);
                    gLViewRender.addEffect(elsaEffectInfo);
                    gLViewRender.restart();
                }
            }
        });
        return elsaMRNRenderEffectView;
    }

    /**
     * Takes a ready-made config instead of building one from a JS map. Like elsaConfig, it
     * initialises the view before the resource manager, and a null view does nothing.
     */
    public void setMedicalConfig(ElsaMRNRenderEffectView elsaMRNRenderEffectView, ElsaInitConfig elsaInitConfig) {
        Object[] objArr = {elsaMRNRenderEffectView, elsaInitConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca9fc965842c1b92d9c6ac4fb256a9ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca9fc965842c1b92d9c6ac4fb256a9ce");
        } else if (elsaMRNRenderEffectView == null) {
        } else {
            elsaMRNRenderEffectView.init(elsaInitConfig);
            // mContext is assigned only in createViewInstance, so a view must have been created
            // before this call.
            EffectResourceManager.getInstance(this.mContext).init(elsaMRNRenderEffectView, elsaInitConfig);
        }
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void elsaConfig(ElsaMRNRenderEffectView elsaMRNRenderEffectView, ReadableMap readableMap) {
        Object[] objArr = {elsaMRNRenderEffectView, readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0855de06552e75e322a3e2d5c016fbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0855de06552e75e322a3e2d5c016fbe");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setElsaConfig");
        // A null view returns before the builder is replaced, so the previous initConfig stays in
        // effect.
        if (elsaMRNRenderEffectView == null) {
            return;
        }
        this.builder = new ElsaInitConfig.Builder();
        if (readableMap.hasKey("id")) {
            LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "id: " + readableMap.getString("id"));
            this.builder.setBusinessId(readableMap.getString("id"));
        }
        if (readableMap.hasKey("isDebug")) {
            LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "isDebug: " + readableMap.getBoolean("isDebug"));
            this.builder.setDebug(readableMap.getBoolean("isDebug"));
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "appId: " + NVGlobal.appId());
        this.builder.setAppId(NVGlobal.appId());
        this.initConfig = this.builder.build();
        elsaMRNRenderEffectView.init(this.initConfig);
        // Resource-manager init follows the view's init, so the view already holds the config that
        // init is given.
        EffectResourceManager.getInstance(this.mContext).init(elsaMRNRenderEffectView, this.initConfig);
    }

    @Override // com.facebook.react.uimanager.ViewManager
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1de66a888335213c5740bdfe7eb2a855", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1de66a888335213c5740bdfe7eb2a855");
        }
        return ElsaCommands.getCommandMap();
    }

    @Override // com.facebook.react.uimanager.ViewManager
    public void receiveCommand(@Nonnull ElsaMRNRenderEffectView elsaMRNRenderEffectView, int i, @Nullable ReadableArray readableArray) {
        Object[] objArr = {elsaMRNRenderEffectView, new Integer(i), readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70dce700ad205f7c2445d5eb986a134f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70dce700ad205f7c2445d5eb986a134f");
        } else {
            ElsaCommands.dispatchCommand(this, elsaMRNRenderEffectView, i, readableArray);
        }
    }

    @Override // com.facebook.react.uimanager.ViewManager
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "955fea59a5c9692b56975495438dc991", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "955fea59a5c9692b56975495438dc991");
        }
        MapBuilder.Builder builder = MapBuilder.builder();
        for (ViewEvent viewEvent : ViewEvent.values()) {
            String eventName = viewEvent.getEventName();
            builder.put(eventName, MapBuilder.of("registrationName", eventName));
        }
        return builder.build();
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void loadElsaResource(ElsaMRNRenderEffectView elsaMRNRenderEffectView) {
        Object[] objArr = {elsaMRNRenderEffectView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9445bc8f56c92151a3a847852f6277fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9445bc8f56c92151a3a847852f6277fa");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "loadElsaResource");
        EffectResourceManager.getInstance(this.mContext).setResultCallback(this.resourceCallback);
        // Must match the bundle name checked in onResourceLoadedResult to be recognised as the
        // model.
        EffectResourceManager.getInstance(this.mContext).downloadResource2(elsaMRNRenderEffectView, "edfu_mbeauty_dishseg_edfu");
        EffectResourceManager.getInstance(this.mContext).requestSecondaryAbility2(elsaMRNRenderEffectView, EffectType.AnimateEffect.getTypeName());
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void setImagePath(ElsaMRNRenderEffectView elsaMRNRenderEffectView, String str) {
        Object[] objArr = {elsaMRNRenderEffectView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5ea5033dc8c70864dc4de2cb309c998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5ea5033dc8c70864dc4de2cb309c998");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setImagePath");
        setInputImage(elsaMRNRenderEffectView, str);
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void setImageURL(ElsaMRNRenderEffectView elsaMRNRenderEffectView, String str) {
        Object[] objArr = {elsaMRNRenderEffectView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be092fb921396222f82dbd9f7453232d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be092fb921396222f82dbd9f7453232d");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setImageURL");
        setInputImage(elsaMRNRenderEffectView, str);
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void startRender(ElsaMRNRenderEffectView elsaMRNRenderEffectView) {
        Object[] objArr = {elsaMRNRenderEffectView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aeada314c371d9061c348fac8bcb540c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aeada314c371d9061c348fac8bcb540c");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "startRender");
        if (elsaMRNRenderEffectView.effectItems.size() < 1) {
            return;
        }
        EffectItem value = elsaMRNRenderEffectView.effectItems.entrySet().iterator().next().getValue();
        GLViewRender gLViewRender = this.mRenderResource.get(elsaMRNRenderEffectView);
        if (gLViewRender != null) {
            ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
            elsaEffectInfo.resourcePath = value.localResourcePath;
            elsaEffectInfo.shaderId = value.filterId;
            LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", "addEffect smoke: " + elsaEffectInfo.resourcePath);
            gLViewRender.addEffect(elsaEffectInfo);
            gLViewRender.restart();
        }
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void stopRender(ElsaMRNRenderEffectView elsaMRNRenderEffectView) {
        Object[] objArr = {elsaMRNRenderEffectView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1314358397f36a5c6c082a7822627b8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1314358397f36a5c6c082a7822627b8f");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "stopRender");
        GLViewRender gLViewRender = this.mRenderResource.get(elsaMRNRenderEffectView);
        if (gLViewRender == null) {
            return;
        }
        gLViewRender.pause();
        ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
        LogDispatcher.debug("ElsaLog_", "ElsaMRNRenderEffectView", "addEffect none: " + elsaEffectInfo.resourcePath);
        gLViewRender.addEffect(elsaEffectInfo);
    }

    @Override // com.meituan.elsa.mrn.view.ElsaCommands.CommandHandler
    public void destroy(ElsaMRNRenderEffectView elsaMRNRenderEffectView) {
        Object[] objArr = {elsaMRNRenderEffectView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f4029e884c508eacd20a8ff278635c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f4029e884c508eacd20a8ff278635c5");
            return;
        }
        LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "destroy");
        GLViewRender gLViewRender = this.mRenderResource.get(elsaMRNRenderEffectView);
        if (gLViewRender != null) {
            gLViewRender.release();
            this.mRenderResource.remove(elsaMRNRenderEffectView);
        }
        // Reached even when the view had no render, so destroying an unknown view can still
        // release the manager if no renders remain.
        if (this.mRenderResource.size() != 0) {
            return;
        }
        EffectResourceManager.getInstance(this.mContext).release();
    }

    /**
     * Each call makes a new target tied to the view and keeps it in mImageTargets until one of its
     * callbacks removes it. Overlapping calls each deliver their own result.
     */
    private void setInputImage(ElsaMRNRenderEffectView elsaMRNRenderEffectView, String str) {
        Object[] objArr = {elsaMRNRenderEffectView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba0148c9fed243c99f59a2887151b088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba0148c9fed243c99f59a2887151b088");
            return;
        }
        ViewImageTarget viewImageTarget = new ViewImageTarget(elsaMRNRenderEffectView);
        this.mImageTargets.add(viewImageTarget);
        Picasso.k(this.mContext.getApplicationContext()).c(str).a(viewImageTarget);
    }

    /**
     * Holds the view weakly, so a pending image load does not keep the view reachable. Both
     * completion callbacks first remove the target from mImageTargets.
     */
    public class ViewImageTarget implements Target {
        public ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<ElsaMRNRenderEffectView> viewRef;

        @Override // com.squareup.picasso.Target
        public void onPrepareLoad(Drawable drawable) {
        }

        public ViewImageTarget(ElsaMRNRenderEffectView elsaMRNRenderEffectView) {
            Object[] objArr = {ElsaViewManager.this, elsaMRNRenderEffectView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dcf616ac8890e75826f444a3e63314c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dcf616ac8890e75826f444a3e63314c");
            } else {
                this.viewRef = new WeakReference<>(elsaMRNRenderEffectView);
            }
        }

        @Override // com.squareup.picasso.Target
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            Object[] objArr = {bitmap, loadedFrom};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0076aec14bcf54fc49983f1b6b1564c9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0076aec14bcf54fc49983f1b6b1564c9");
                return;
            }
            ElsaViewManager.this.mImageTargets.remove(this);
            ElsaMRNRenderEffectView elsaMRNRenderEffectView = this.viewRef.get();
            if (elsaMRNRenderEffectView == null) {
                return;
            }
            LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setInputImage onResourceReady");
            // Copying to ARGB_8888 makes each pixel 4 bytes, matching channel 4, and getByteCount
            // sizes the buffer. For example, a 100x50 image gives 100*50*4 = 20000 bytes.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ByteBuffer allocate = ByteBuffer.allocate(copy.getByteCount());
            copy.copyPixelsToBuffer(allocate);
            // ByteBuffer.allocate is heap-backed, so array() returns the whole backing array that
            // was just filled.
            byte[] array = allocate.array();
            ElsaImageBuffer elsaImageBuffer = new ElsaImageBuffer();
            elsaImageBuffer.width = copy.getWidth();
            elsaImageBuffer.stride = copy.getWidth();
            elsaImageBuffer.height = copy.getHeight();
            elsaImageBuffer.format = 0;
            elsaImageBuffer.channel = 4;
            elsaImageBuffer.orientation = 0;
            elsaImageBuffer.isMirror = false;
            elsaImageBuffer.data = array;
            // If the view was destroyed before the image arrived, it has no render and the buffer
            // is dropped.
            GLViewRender gLViewRender = (GLViewRender) ElsaViewManager.this.mRenderResource.get(elsaMRNRenderEffectView);
            if (gLViewRender == null) {
                return;
            }
            LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setImageBuffer");
            gLViewRender.setImageBufferReadyCallback(new EffectGLView.ImageBufferReadyCallback() {
                public ChangeQuickRedirect changeQuickRedirect;
            });
            gLViewRender.setImageBuffer(elsaImageBuffer);
        }

        @Override // com.squareup.picasso.Target
        public void onBitmapFailed(Drawable drawable) {
            Object[] objArr = {drawable};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd2227c479a8145cc9e075fb55b9501f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd2227c479a8145cc9e075fb55b9501f");
                return;
            }
            ElsaViewManager.this.mImageTargets.remove(this);
            ElsaMRNRenderEffectView elsaMRNRenderEffectView = this.viewRef.get();
            if (elsaMRNRenderEffectView == null) {
                return;
            }
            LogDispatcher.info("ElsaLog_", "ElsaMRNRenderEffectView", "setInputImage onLoadFailed: ");
            elsaMRNRenderEffectView.sendEvent(ViewEvent.onPicLoadFail, null);
        }
    }
}
