/*
 * Renders a native view tree from a JSON template and a JSON data object inside a ReactRootView,
 * driving React Native's UI manager directly from Java to create shadow nodes, compute layout and
 * build views. The constructor builds an instance manager and starts context creation; when the
 * context is ready, initRootView registers the root view, installs a custom touch dispatcher and
 * runs any load request queued before that point. loadData parses the inputs, then handleTemplate
 * builds a node tree on the native modules thread, creates and lays out shadow nodes, and
 * createView builds, binds and attaches real views on the UI thread. Boolean flags record which
 * stages succeeded; they feed the load metrics and the error code sent by destroy.
 */
package com.meituan.android.mrn.component.boxview;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.CalculateCallback;
import com.facebook.react.uimanager.MListUIImplementation;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.cipstorage.m;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.Touchable.MTouchableOpacity;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacity;
import com.meituan.android.mrn.component.boxview.domnode.NativeDomeNode;
import com.meituan.android.mrn.component.list.common.DataUtil;
import com.meituan.android.mrn.component.list.event.NativeEventDispatcher;
import com.meituan.android.mrn.component.list.node.DomNode;
import com.meituan.android.mrn.component.list.node.ListItemNode;
import com.meituan.android.mrn.component.list.node.ListItemTemplate;
import com.meituan.android.mrn.component.report.MRNBoxViewReporterDelegate;
import com.meituan.android.mrn.utils.ReflectUtil;
import com.meituan.dio.easy.DioFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The packages, DSL transformer, click handler and view-tracking hook called below come from
 * elsewhere in the type hierarchy, so subclasses decide how nodes are built and how clicks and
 * exposures are handled.
 */
public abstract class MBoxViewBase implements IBoxViewInterface {
    private Context mContext;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private ReactContext mReactContext;
    private MListUIImplementation mImplementation;
    private NativeEventDispatcher mTouchDispatcher;
    private ReadableMap mTemplate;
    private HashMap<String, Object> mData;
    private String mBundleFileName;
    /**
     * Set once, inside the object lock in initRootView; executeWhenReactContextInitialized reads
     * it under the same lock, so a deferred load either runs at once or is parked and later run by
     * initRootView, never dropped between the two.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean();
    /**
     * Holds at most one deferred load. Later loadData calls made before init do not replace it,
     * but the queued runnable reads mTemplate and mData when it runs, so it still uses the values
     * from the latest loadData.
     */
    private Runnable mLoadDataPendingRunnable;

    protected boolean mIsRenderSuccess = false;
    protected boolean mIsRenderOver = false;
    protected boolean mIsInitSuccess = false;
    protected boolean mDataParseSuccess = false;
    protected boolean mIsTemplateParseSuccess = false;
    /**
     * Taken at construction, so the reported load time includes engine startup, template parsing
     * and rendering.
     */
    protected long mStartTime = System.currentTimeMillis();

    public MBoxViewBase(Context context) {
        mContext = context;
        mReactRootView = new ReactRootView(mContext);
        initFakeEngine();
    }

    private void initFakeEngine() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = buildReactInstanceManager();
        }
        // The listener hops to the native modules queue thread because the shadow-node operations
        // used later run synchronously on that thread.
        mReactInstanceManager.createReactContextInBackground();
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(final ReactContext reactContext) {
                reactContext.runOnNativeModulesQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        initRootView(reactContext);
                    }
                });
            }
        });
    }

    private void initRootView(ReactContext reactContext) {
        mReactContext = reactContext;
        // Registering the root view yields its tag; every node tree is parented to this tag and
        // every shadow node is created under it.
        UIManagerModule manager = reactContext.getNativeModule(UIManagerModule.class);
        mImplementation = new MListUIImplementation(manager.getUIImplementation());
        int tag = manager.addRootView(mReactRootView);
        mReactRootView.setRootViewTag(tag);
        try {
            // 通过反射把根视图挂接到实例上，并替换触摸事件分发
            ReflectUtil.setInternalState(mReactRootView, "mReactInstanceManager", mReactInstanceManager);
            ReflectUtil.setInternalState(mReactRootView, "mIsAttachedToInstance", true);
            mTouchDispatcher = new NativeEventDispatcher(mReactRootView);
            ReflectUtil.setInternalState(mReactRootView, "mJSTouchDispatcher", mTouchDispatcher);
        } catch (Exception e) {
            FLog.e("[MBoxViewBase@initRootView] ", "e: ", e);
        }
        // Taking the same lock as executeWhenReactContextInitialized ensures a load queued
        // concurrently is either seen here or run directly by the caller.
        synchronized (this) {
            mInitialized.set(true);
            mIsInitSuccess = true;
            if (mLoadDataPendingRunnable != null) {
                // The pending load runs on the native modules queue thread while this object's
                // lock is held.
                mLoadDataPendingRunnable.run();
            }
        }
    }

    /**
     * Runs on the native modules queue thread. The image path is set before fromDSL so the nodes
     * it creates can resolve bundled images; a null node returns early without setting
     * mIsTemplateParseSuccess, so destroy reports NODE_TREE_CREATE_ERROR.
     */
    private void handleTemplate(ReadableMap template, HashMap<String, Object> data) {
        //解析
        ListItemTemplate node = new ListItemTemplate("tplView", template);
        NativeDomeNode.setResourcePath(getBundleImagePath());
        final ListItemNode listItemNode = NativeDomeNode.fromDSL(node.mDSL, data, ListItemNode.class, getTransformer());
        if (listItemNode == null) {
            FLog.e("lpc", "[MBoxView@handleTemplate] node == null !!!");
            return;
        }
        // Stores the measured size on the node; a zero width or height is logged as an error but
        // rendering still goes ahead.
        CalculateCallback callback = new CalculateCallback() {
            @Override
            public void onFinishCalculation(float width, float height) {
                listItemNode.setItemWidth(width);
                listItemNode.setItemHeight(height);
                FLog.i("lpc", "[MListView@onFinishCalculation]-calculateItem: , " + width + " x " + height);
                if (width == 0 || height == 0) {
                    FLog.e("lpc", "[MListView@onFinishCalculation]-calculateItem: , " + width + " x " + height);
                }
            }
        };
        handleNode(listItemNode, callback, "calculate item ", mImplementation);
        // Set even when node creation or layout logged an error, because both of those steps catch
        // their own exceptions.
        mIsTemplateParseSuccess = true;
        createView(listItemNode, mImplementation, mReactContext);
    }

    public String getBundlePath() throws FileNotFoundException {
        // The directory is chosen by the environment prefix: with bundle name "box" in the test
        // environment, the lookup is for "test/mrn_dio" and then the file "box.dio" inside it.
        File resource = m.a(mContext, "mrn_default", getBundleEnvPrefixPath(mContext) + "mrn_dio");
        if (!resource.exists()) {
            resource.mkdirs();
        }
        DioFile dioFile = new DioFile(resource, mBundleFileName + ".dio");
        // A missing directory is created above, but a missing dio file is fatal for this lookup
        // and surfaces as FileNotFoundException.
        if (!dioFile.exists()) {
            throw new FileNotFoundException(String.format("MRNBoxView resource find error: no dio file: %s for resources", mBundleFileName));
        }
        return dioFile.getAbsolutePath();
    }

    /**
     * getBundlePath throws before the concatenation, so when the dio file is missing this returns
     * null rather than a path ending in "/imgs/".
     */
    private String getBundleImagePath() {
        String imagePath = null;
        try {
            imagePath = getBundlePath() + "/imgs/";
        } catch(FileNotFoundException e) {
            FLog.e("[MBoxViewBase@getBundleImagePath] ", "e: ", e);
        }
        return imagePath;
    }

    private static String getBundleEnvPrefixPath(Context context) {
        String checkUpdateEnv = m.a(context, "mrn_default").b("mrn-mrn_check_update_environment", "product");
        String result = "";
        // Only the value "test" yields the prefix "test/"; "product" and any other value give an
        // empty prefix.
        switch (checkUpdateEnv) {
            case "product":
                break;
            case "test":
                result = "test/";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Shadow nodes must exist before layout can be calculated, so the tree is created first and
     * then measured.
     */
    private void handleNode(final ListItemNode node, final CalculateCallback callback, final String msg, final MListUIImplementation implementation) {
        node.setParentTag(this.mReactRootView.getRootViewTag());
        node.reStatistics();
        //创建节点树
        createNodeTree(node, implementation);
        //计算node节点
        calculateLayout(node, callback, msg, implementation);
    }

    /**
     * Post-order walk: children are created before their parent, so the tags passed to
     * setChildrenNodeSync already refer to existing shadow nodes, in the same order as
     * getChildren.
     */
    private void createNodeTree(final DomNode node, final MListUIImplementation implementation) {
        final WritableArray childTags = Arguments.createArray();
        for (DomNode child : node.getChildren()) {
            childTags.pushInt(child.getReactTag());
            createNodeTree(child, implementation);
        }
        // Each node has its own try, so one failing node is logged and its parent and siblings are
        // still created; leaf nodes skip setChildrenNodeSync.
        try {
            implementation.createShadowNodeSync(node.getReactTag(), node.getModuleName(), this.mReactRootView.getRootViewTag(), node.getProps());
            if (childTags.size() > 0) {
                implementation.setChildrenNodeSync(node.getReactTag(), childTags);
            }
        } catch (Throwable e) {
            FLog.e("[MListView@createNodeTree]", null, e);
        }
    }

    private void calculateLayout(final ListItemNode node, final CalculateCallback callback, final String msg, final MListUIImplementation implementation) {
        if (node == null) {
            return;
        }
        try {
            // Available width is the root width minus horizontal padding, for example 1080 - 24 -
            // 24 = 1032; height is passed as NaN so it is left unconstrained. Before the root is
            // laid out its width is 0, which leads to the zero-size log in the callback.
            float width = mReactRootView.getWidth() - this.mReactRootView.getPaddingLeft() - this.mReactRootView.getPaddingRight();
            implementation.calculateLayoutSync(node.getReactTag(), width, Float.NaN, callback);
        } catch (Throwable e) {
            FLog.e("[MListView@run] ", msg + " : " + node + "\r\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 绑定节点，创建主线程view树
     */
    private void createView(final ListItemNode node, final MListUIImplementation implementation, final ReactContext mReactContext) {
        // Wraps the current React context with the root view's Android context so the created
        // views use that context.
        ReactApplicationContext context = (ReactApplicationContext) mReactInstanceManager.getCurrentReactContext();
        final ThemedReactContext reactContext = new ThemedReactContext(context, mReactRootView.getContext());
        // View creation and binding must happen on the UI thread, so this work is posted there
        // from the native modules thread.
        mReactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Views are built bottom-up from the same node tree; the node is then passed
                    // as both arguments to bindViewTreeCircular so each view is bound to its own
                    // node.
                    View rootView = createShadowView(node, implementation, reactContext);
                    bindViewTreeCircular(node, node, rootView, implementation);

                    //根据shadow节点的布局结果设置LayoutParams
                    ReactShadowNodeImpl root = (ReactShadowNodeImpl) implementation.resolveShadowNodeSync(node.getReactTag());
                    // The layout floats are truncated to whole pixels, for example 120.7 becomes
                    // 120.
                    int width = (int) root.getLayoutWidth();
                    int height = (int) root.getLayoutHeight();
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(width, height);
                    } else {
                        params.width = width;
                        params.height = height;
                    }
                    rootView.setLayoutParams(params);

                    // Applies the computed shadow layout to the new view tree before it is
                    // attached to the root.
                    implementation.applyLayoutUpdatesSync(node.getReactTag(), rootView, true, 0);
                    mReactRootView.addView(rootView);
                    mIsRenderOver = true;
                } catch (Throwable e) {
                    FLog.e("[MBoxViewBase@run] ", "MRNBoxView created error: " + Log.getStackTraceString(e));
                } finally {
                    // Runs even after an exception, and reports success only if rendering finished
                    // and the root actually holds a child view.
                    reportMRNBoxLoadFinished(mIsRenderOver && mReactRootView != null && mReactRootView.getChildCount() > 0 ? true : false);
                }
            }
        });
    }

    /**
     * Sends two metrics tagged with bundle name and version: success as 1 or 0, and milliseconds
     * elapsed since construction.
     */
    public void reportMRNBoxLoadFinished(boolean isRenderSuccess) {
        mIsRenderSuccess = isRenderSuccess;
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics(
                "MRNBoxLoadSuccess",
                getUniverseTags(),
                isRenderSuccess ? 1.0f : 0.0f
        );
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics(
                "MRNBoxLoadTime",
                getUniverseTags(),
                System.currentTimeMillis() - mStartTime
        );
    }

    /**
     * Post-order build: child views are created first, null ones are dropped, and the survivors
     * are attached to the parent only if the parent view itself was created.
     */
    public View createShadowView(DomNode node, MListUIImplementation implementation, ThemedReactContext reactContext) {
        ArrayList<View> childViews = new ArrayList<>();
        for (DomNode child : node.getChildren()) {
            View view = createShadowView(child, implementation, reactContext);
            if (view != null) {
                childViews.add(view);
            }
        }
        View view = implementation.createShadowViewSync(reactContext, node.getReactTag(), node.getModuleName());
        // Box touchables are registered with the custom dispatcher installed in initRootView and
        // given the subclass click handler, so taps are routed natively.
        if (view instanceof MBoxTouchableOpacity) {
            mTouchDispatcher.registerTouchableEvent((MTouchableOpacity) view);
            ((MBoxTouchableOpacity) view).registerClickHandler(getBoxClickHandler());
        }
        if (view != null && childViews.size() > 0) {
            implementation.setChildrenViewSync(node.getModuleName(), view, childViews);
        }
        return view;
    }

    /**
     * Looks up the view whose id equals the node's tag inside the given subtree; if none is found
     * the whole branch is skipped. Children are paired by index until the shorter list ends, so
     * with 3 template children and 2 render children only the first 2 pairs are bound. Children
     * are bound before their parent.
     */
    private void bindViewTreeCircular(DomNode domNodeTemplate, DomNode domNodeRender, View rootView, MListUIImplementation uiImpl) {
        View shadowView = rootView.findViewById(domNodeRender.getReactTag());
        if (shadowView == null) {
            return;
        }
        int temNode = 0;
        int meNode = 0;
        while (meNode < domNodeTemplate.getChildren().size() && temNode < domNodeRender.getChildren().size()) {
            bindViewTreeCircular(domNodeTemplate.getChildren().get(meNode), domNodeRender.getChildren().get(temNode), shadowView, uiImpl);
            meNode++;
            temNode++;
        }
        uiImpl.bindViewSync(domNodeTemplate.getReactTag(), domNodeTemplate.getModuleName(), domNodeTemplate.getProps(), shadowView);
        // props stays null when the node has no props, which skips both the touchable block and
        // the view tracking below.
        HashMap<String, Object> props = null;
        if (domNodeTemplate.getProps() != null) {
            props = domNodeTemplate.getProps().toHashMap();
        }
        if (shadowView instanceof MBoxTouchableOpacity && domNodeTemplate.getProps() != null) {
            JSONObject jsonObject = new JSONObject();
            // clickUrl and clickLxReport have their placeholders filled from mData before they are
            // stored on the view.
            if (props.containsKey("clickUrl")) {
                Object clickUrl = NativeDomeNode.replacePlaceHolder("clickUrl", props.get("clickUrl").toString(), getData());
                try {
                    jsonObject.put("clickUrl", clickUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (props.containsKey("clickLxReport")) {
                Object clickLxReport = NativeDomeNode.replacePlaceHolder("clickLxReport", props.get("clickLxReport").toString(), getData());
                try {
                    jsonObject.put("clickLxReport", clickLxReport);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The JSON tag is set on every box touchable that has props, as an empty object when
            // neither key is present.
            shadowView.setTag(R.id.view_tag_native_id, jsonObject);
        }
        if (props != null && props.containsKey("viewLxReport")) {
            // Any view type, not only touchables, is passed to onViewTrack when the node has a
            // viewLxReport prop.
            onViewTrack(shadowView, NativeDomeNode.replacePlaceHolder("viewLxReport", props.get("viewLxReport").toString(), getData()));
        }
    }

    private ReactInstanceManager buildReactInstanceManager() {
        // The instance starts in the BEFORE_CREATE lifecycle state and uses the application
        // context, not the context passed to the constructor.
        return ReactInstanceManager.builder()
                .setApplication((Application) mContext.getApplicationContext())
                .setJSMainModulePath("index")
                .addPackages(buildReactPackage())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .addJSBundleLoader(JSBundleLoader.createFileLoader(""))
                .build();
    }

    @Override
    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    private ReadableMap getTemplate() {
        ReadableMap template = null;
        String templateStr = getJson("hotel_android.json");
        try {
            template = DataUtil.convertJsonToMap(new JSONObject(templateStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * A template that fails to parse is logged and stops the load. Data that fails to parse leaves
     * an empty map and leaves mData unchanged, so mDataParseSuccess becomes false. For dataJson
     * "{}", data becomes {"tplId": "tplView"}, which matches the template name used in
     * handleTemplate.
     */
    @Override
    public void loadData(String templateJson, String dataJson, String bundleFileName) {
        mBundleFileName = bundleFileName;
        ReadableMap template = null;
        try {
            template = DataUtil.convertJsonToMap(new JSONObject(templateJson));
            mTemplate = template;
        } catch (Throwable e) {
            FLog.e("[MBoxViewBase@loadData] ", "template init error: " + e);
        }

        HashMap<String, Object> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            jsonObject.put("tplId", "tplView");
            data = DataUtil.convertJsonToMap(jsonObject).toHashMap();
            mData = data;
        } catch (JSONException e) {
            FLog.e("[MBoxViewBase@loadData] ", "data init error: " + e);
        }

        if (template == null) {
            return;
        }
        final ReadableMap finalTemplate = template;
        final HashMap<String, Object> finalData = data;
        // With the context ready, the local parse results are used directly; otherwise the
        // deferred runnable reads the fields at run time.
        if (mReactContext != null) {
            loadDataInner(finalTemplate, finalData);
        } else {
            executeWhenReactContextInitialized(new Runnable() {
                @Override
                public void run() {
                    loadDataInner(mTemplate, mData);
                }
            });
        }
    }

    /**
     * Runs the runnable on the calling thread if init is done; otherwise stores it only if no
     * runnable is already waiting.
     */
    public synchronized void executeWhenReactContextInitialized(Runnable runnable) {
        if (mInitialized.get()) {
            runnable.run();
            return;
        }
        if (mLoadDataPendingRunnable == null) {
            mLoadDataPendingRunnable = runnable;
        }
    }

    private void loadDataInner(final ReadableMap finalTemplate, final HashMap<String, Object> finalData) {
        // True only when the data passed in is the same instance as mData, meaning it parsed in
        // this load. On the deferred path mData is passed, so this becomes false only if no data
        // has ever parsed.
        mDataParseSuccess = finalData != null && finalData == mData;
        mReactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                handleTemplate(finalTemplate, finalData);
            }
        });
    }

    /**
     * Can return null if no data has parsed yet; placeholder replacement in bindViewTreeCircular
     * receives it as is.
     */
    private HashMap<String, Object> getData() {
        return mData;
    }

    private void debugView(View rootView, StringBuffer buffer, int level, MListUIImplementation implementation) {
        for (int i = 0; i < level; i++) {
            buffer.append("__");
        }
        int nativeId = rootView.getId();
        int realId = System.identityHashCode(rootView);
        String realId16 = Integer.toHexString(realId);
        ReactShadowNodeImpl shadow = (ReactShadowNodeImpl) implementation.resolveShadowNodeSync(nativeId);
        buffer.append(nativeId);
        buffer.append(" ");
        buffer.append(shadow.getViewClass());
        buffer.append("@");
        buffer.append(realId16);
        buffer.append(" ");
        if (rootView instanceof TextView) {
            buffer.append("\"");
            buffer.append(((TextView) rootView).getText());
            buffer.append("\"  ");
        }
        buffer.append(rootView.getWidth());
        buffer.append("x");
        buffer.append(rootView.getHeight());
        buffer.append("\n");
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childView = vg.getChildAt(i);
                debugView(childView, buffer, level + 1, implementation);
            }
        }
    }

    /**
     * 从assets中读取指定文件的内容
     */
    private String getJson(String fileName) {
        return DataUtil.getFromAssets(mContext, fileName);
    }

    /**
     * The exit metric is sent before teardown so it still sees the final flags. Nothing may be
     * called afterwards, because the fields set to null here are dereferenced elsewhere without
     * checks.
     */
    public void destroy() {
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics(
                "MRNBoxExitSuccess",
                getExitTags(),
                mIsRenderOver && mIsRenderSuccess ? 1.0f : 0.0f
        );
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.destroy();
        mReactInstanceManager = null;
        mReactRootView = null;
        mTouchDispatcher = null;
    }

    private Map<String, String> getUniverseTags() {
        Map<String, String> tags = new HashMap<>();
        tags.put("bundle_name", getBundleName());
        tags.put("bundle_version", getBundleVersion());
        return tags;
    }

    /**
     * Same tags as the load metrics, plus the numeric error code of the first stage that failed.
     */
    private Map<String, String> getExitTags() {
        Map<String, String> tags = new HashMap<>();
        tags.put("errorCode", String.valueOf(getErrorCode().getValue()));
        tags.putAll(getUniverseTags());
        return tags;
    }

    /**
     * Checks run in pipeline order, so the earliest failed stage is reported. For example, with
     * init, data and template all successful but rendering never finished, this returns
     * RENDER_ERROR. UNKNOWN_ERROR remains when rendering finished but the root ended up with no
     * child view.
     */
    private MBoxViewErrorCode getErrorCode() {
        if (mIsRenderOver && mIsRenderSuccess) {
            return MBoxViewErrorCode.DEFAULT_CODE;
        }
        if (!mIsInitSuccess) {
            return MBoxViewErrorCode.INIT_ERROR;
        }
        if (!mDataParseSuccess) {
            return MBoxViewErrorCode.DATA_PARSE_ERROR;
        }
        if (!mIsTemplateParseSuccess) {
            return MBoxViewErrorCode.NODE_TREE_CREATE_ERROR;
        }
        if (!mIsRenderOver) {
            return MBoxViewErrorCode.RENDER_ERROR;
        }
        return MBoxViewErrorCode.UNKNOWN_ERROR;
    }

    /**
     * MRN 静态资源包的 bundleName
     */
    private String getBundleName() {
        // A fixed value, so every metric is tagged with the same bundle name whatever
        // bundleFileName was loaded.
        return "hotel_boxview";
    }

    /**
     * MRN 静态资源包的 bundleVersion
     */
    private String getBundleVersion() {
        // A fixed value, sent as bundle_version on every metric regardless of the loaded dio file.
        return "0.0.1";
    }
}
