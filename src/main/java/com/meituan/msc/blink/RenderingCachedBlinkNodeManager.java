/*
 * Replays a page's stored rendering cache through the native Blink renderer and turns the
 * resulting UI command buffers into view operations. The expected order is: construct, then
 * initBlink with an existing cache directory, then attachView, then loadRenderingCache, and
 * finally destroy. initBlink creates the CachedDocument and registers a BlinkNativeCallback. That
 * callback feeds each command buffer to the shared BlinkCommandExecutor, which applies it against
 * nodeMap. The manager owns the executor and the map strongly, while the callback reaches them
 * only through weak references.
 */
package com.meituan.msc.blink;

import android.support.annotation.Keep;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.android.msc.renderer.CachedDocument;
import com.meituan.android.msc.renderer.NativeCallback;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheUtils;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.views.MSCRNView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 基于Blink实现渲染缓存
 */
public class RenderingCachedBlinkNodeManager {
    /**
     * Stays null until initBlink succeeds and becomes null again in destroy; loadRenderingCache
     * returns -1 while it is null.
     */
    private CachedDocument cachedDocument;

    private ReactContext reactContext;
    /**
     * Created with an IntValueHolder holding -1; its root tag and UI target are only supplied
     * later by attachView.
     */
    private BlinkCommandExecutor cppCommandHandlerManager;
    private int viewTag;
    /**
     * Concurrent map shared with BlinkNativeCallback; loadRenderingCache adds the root node under
     * viewTag.
     */
    private Map<Integer, BlinkNode> nodeMap;
    /**
     * Absolute path of the cache directory, set only when that directory exists;
     * loadRenderingCache reads from it.
     */
    private String storePath;

    public RenderingCachedBlinkNodeManager(ReactContext reactContext, WeakReference<MSCRNView> mscrnViewWeakReference) {
        nodeMap = new ConcurrentHashMap<>();
        this.reactContext = reactContext;
        this.cppCommandHandlerManager = new BlinkCommandExecutor(reactContext, null, new IntValueHolder(-1));
        // A single flag switches both the custom view cache and layout callbacks, so they are
        // always enabled or disabled together.
        boolean enableSR = reactContext.getRuntimeDelegate().enableSR();
        cppCommandHandlerManager.setCustomViewCache(enableSR);
        cppCommandHandlerManager.setLayoutCallbackEnabled(enableSR);
        cppCommandHandlerManager.setDebugTrace(reactContext.getRuntimeDelegate().enableBlinkCustomList());
    }

    /**
     * Exposes a fixed int through ValueSupplier; get returns it boxed as an Integer.
     */
    public static class IntValueHolder implements ValueSupplier {

        private int value;

        public IntValueHolder(int value) {
            this.value = value;
        }

        public Integer getValue() {
            return this.value;
        }

        @Override
        public Object get() {
            return this.getValue();
        }
    }

    /**
     * Returns false and changes nothing when cachePath is null or missing. Otherwise it
     * initializes the native renderer if needed, builds a CachedDocument for pagePath, wires the
     * callback and returns true.
     */
    public boolean initBlink(ReactContext reactContext, final String appId, final String pagePath,
                             File cachePath, int[] windowSize, int thresholdMs, final AppEngine appEngine, RenderCallback callback) {
        ErrorReporter.d("RenderingCachedBlinkNodeManager", "initBlink");
        if (cachePath != null && cachePath.exists()) {
            this.storePath = cachePath.getAbsolutePath();
            RendererNative.initIfNeed(true, MSCRenderConfig.getRendererInitConfig());
            ErrorReporter.d("MSCLOG Android", "init blink store is : " + cachePath
                    + ", appId: " + appId + ", pagePath: " + pagePath);
            this.cachedDocument = new CachedDocument(
                    RendererNative.jni_DocumentNewCachedJNI(-1, pagePath),
                    0,
                    new CachedDocument.MD5Provider() {
                        @Override
                        public String getPackageMD52() {
                            return RenderingCacheUtils.getPackageInfos(appEngine, appId, pagePath);
                        }
                    });
            this.cachedDocument.setUp(0, 0);
            // Both the window size and the threshold are applied only for exactly two entries; for
            // example {a, b} passes a then b, while a null or three-element array leaves both
            // unset.
            if (windowSize != null && windowSize.length == 2) {
                this.cachedDocument.setCacheWindowSize(windowSize[0], windowSize[1]);
                this.cachedDocument.setMinLastLoadDurationThresholdInMs(thresholdMs);
            }
            // The callback gets weak references, so it does not keep the executor or map alive.
            this.cachedDocument.setNativeCallBack(new BlinkNativeCallback(callback, cppCommandHandlerManager, nodeMap));
            return true;
        } else {
            return false;
        }

    }

    /**
     * Run this before loadRenderingCache; until then viewTag is 0 and the root node would be
     * registered under that key.
     */
    public void attachView(int viewTag, MSCUIContext uiTarget) {
        this.viewTag = viewTag;
        cppCommandHandlerManager.setRootTag(viewTag);
        cppCommandHandlerManager.setUiTarget(uiTarget);
    }

    /**
     * Returns -1 without a document, otherwise the native read result, where only 0 triggers a
     * flush and root registration.
     */
    public int loadRenderingCache() {
        if (this.cachedDocument == null) {
            return -1;
        } else {
            int result = this.cachedDocument.readRenderingCache(this.storePath);
            if (result == 0) {
                this.cachedDocument.flushUICommands();
                // The root is registered as an "MSCView" node so the map passed to applyCommands
                // contains the attached view.
                BlinkNode node = new BlinkNode(viewTag, "MSCView");
                nodeMap.put(viewTag, node);
            }
            return result;
        }
    }

    /**
     * Both getters dereference cachedDocument unchecked, so they require a successful initBlink
     * and no destroy yet.
     */
    public String getMainPackageFilePath() {
        return cachedDocument.getCachedMainPackageFilePath();
    }

    public String getSubPackageFilePath() {
        return cachedDocument.getCachedSubPackageFilePath();
    }

    /**
     * After destroy the executor is null and the runnable is dropped silently.
     */
    public void postCommand(Runnable runnable) {
        if (cppCommandHandlerManager != null) {
            cppCommandHandlerManager.setPendingRunnable(runnable);
        }
    }

    @Keep
    public static class BlinkNativeCallback implements NativeCallback {
        private RenderCallback callback;
        private WeakReference<BlinkCommandExecutor> cppCommandHandlerManagerRef;
        private WeakReference<Map<Integer, BlinkNode>> nodeMapRef;

        public BlinkNativeCallback(RenderCallback callback, BlinkCommandExecutor cppCommandHandlerManager, Map<Integer, BlinkNode> nodeMap) {
            this.callback = callback;
            this.cppCommandHandlerManagerRef = new WeakReference<>(cppCommandHandlerManager);
            this.nodeMapRef = new WeakReference<>(nodeMap);
        }

        @Override
        public synchronized void onNativeCallback(ByteBuffer buffer) {
            onNativeCallbackInner(buffer);
        }

        /**
         * Synchronized, so buffers reaching one callback instance are applied one at a time.
         */
        private synchronized void onNativeCallbackInner(ByteBuffer buffer) {
            BlinkCommandExecutor cppCommandHandlerManager = cppCommandHandlerManagerRef.get();
            Map<Integer, BlinkNode> nodeMap = nodeMapRef.get();
            // If either referent has been garbage-collected, the buffer is logged and skipped, and
            // neither onSuccess nor onError fires.
            if (cppCommandHandlerManager != null && nodeMap != null) {
                try {
                    cppCommandHandlerManager.applyCommands(buffer, nodeMap);
                } catch (JSONException e) {
                    callback.onError(e);
                    return;
                } catch (Throwable e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess();
            } else {
                ErrorReporter.e("RenderingCachedBlinkNodeManager", "BlinkNativeCallback: cppCommandHandlerManager or nodeMap is null, skip callback");
            }
        }

        /**
         * Ignores render steps.
         */
        @Override
        public void onRenderStep(int durationThresholdMs) {

        }

        @Override
        public float[] measureText(int index, double width, double fontSize, ByteBuffer buffer) {
            return new float[]{0, 0};
        }

        @Override
        public float[] getTextAttachmentFrame(int index, int offset) {
            return new float[]{0, 0};
        }
    }

    /**
     * Safe to repeat, since the document is null-checked. Callbacks already registered may still
     * run until the executor is garbage-collected.
     */
    public void destroy() {
        if (this.cachedDocument != null) {
            this.cachedDocument.onDestroy();
            this.cachedDocument = null;
        }
        nodeMap.clear();
        cppCommandHandlerManager = null;
    }
}
