/*
 * Turns one binary batch of render commands into native view work. applyCommands walks the batch
 * in order, switches on each command's kind byte, reads the payload into one of the reader objects
 * held in fields, and either calls UIViewOperationQueue directly (create, manage children, update
 * props, layout, text) or queues a NativeViewOperation that runs later against
 * NativeViewHierarchyManager. Flags collected across the batch (last visibility, layout-done,
 * view-manager and layout-task updates) decide which closing operations are queued after the loop.
 * Keyframe commands go to the ViewManagerRegistry reached through the runtime delegate.
 * tagToViewType outlives a single batch, so a view name recorded by a create command is reused as
 * the component type by later layout commands on that tag.
 */
package com.meituan.msc.blink;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.android.msc.csslib.ValueProvider;
import com.meituan.android.msc.renderer.CppCallback;
import com.meituan.android.msc.renderer.generated.AbListTable;
import com.meituan.android.msc.renderer.generated.BoxStyle;
import com.meituan.android.msc.renderer.generated.ByteValueTable;
import com.meituan.android.msc.renderer.generated.CommandBatch;
import com.meituan.android.msc.renderer.generated.CommandNames;
import com.meituan.android.msc.renderer.generated.EmptyTable;
import com.meituan.android.msc.renderer.generated.FrameList;
import com.meituan.android.msc.renderer.generated.GradientStop;
import com.meituan.android.msc.renderer.generated.IntArrayTable;
import com.meituan.android.msc.renderer.generated.IntListFlagTable;
import com.meituan.android.msc.renderer.generated.IntPair;
import com.meituan.android.msc.renderer.generated.IntVector;
import com.meituan.android.msc.renderer.generated.NamedItemList;
import com.meituan.android.msc.renderer.generated.OptionalFlags;
import com.meituan.android.msc.renderer.generated.Point2D;
import com.meituan.android.msc.renderer.generated.PointList;
import com.meituan.android.msc.renderer.generated.RenderAttribute;
import com.meituan.android.msc.renderer.generated.RenderMarker;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.android.msc.renderer.generated.RenderNode3;
import com.meituan.android.msc.renderer.generated.RenderNode4;
import com.meituan.android.msc.renderer.generated.RenderNodeGroup;
import com.meituan.android.msc.renderer.generated.RenderNodeList;
import com.meituan.android.msc.renderer.generated.RenderNodeList2;
import com.meituan.android.msc.renderer.generated.RenderProperty;
import com.meituan.android.msc.renderer.generated.RenderSpacer;
import com.meituan.android.msc.renderer.generated.RenderStyle;
import com.meituan.android.msc.renderer.generated.Stroke;
import com.meituan.android.msc.renderer.generated.TableVector;
import com.meituan.android.msc.renderer.generated.TypedCommand;
import com.meituan.android.msc.renderer.generated.ValueHolder;
import com.meituan.android.msc.renderer.generated.ValueWrapper;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.manager.AnimationCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.viewmanager.ViewManagerRegistry;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.ScrollViewInterface;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollView;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollViewHandler;
import com.meituan.msc.mmpviews.scroll.blink.GridCellMetrics;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.TraceUtils;
import com.meituan.msc.render.rn.RnRuntimeDelegate;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.scroll.ScrollSelfRenderer;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.SRHierarchyManager;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewAtIndex;
import com.meituan.msc.views.text.LineMetrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlinkCommandExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns on scroll-listener diagnostics for each command, and also switches view creation
     * (commands 1 and 2) to the createView(s)WithCache variants that receive per-item flags.
     */
    private boolean debugTrace = false;
    /**
     * Passed as the last argument of createView for command 2 on the non-debug path; set together
     * with onlineTrace.
     */
    private boolean traceEnabled;
    /**
     * Chooses between the Android View path and the SRHierarchyManager path inside queued
     * operations, enables appendLayout for text, and gates the onBatchLayoutDone operation at the
     * end of a batch.
     */
    private boolean customViewCache = false;

    /**
     * Computed once in the constructor; when true, the pending runnable is run before every
     * command and command 10 builds and measures its text nodes from the shadow nodes carried in
     * the payload instead of looking them up in the node map.
     */
    private boolean renderingCacheEnabled;

    /**
     * Volatile so a value written by setLayoutCallbackEnabled on another thread is seen when
     * applyCommands reads it after its loop.
     */
    private volatile boolean layoutCallbackEnabled = false;

    /**
     * Read once from MSCRenderConfig in the constructor; command 9 passes it to fromFrameList and,
     * when true, sends the property update even if the decoded map is empty.
     */
    private boolean nativeRenderConfig = false;
    /**
     * May be null; used to resolve the shadow value passed on view creation and to mark visible
     * changes on the current shadow-thread span.
     */
    private OnlineTrace onlineTrace;

    private ReactContext reactContext;
    /**
     * Commands 2 and 3 addressed to this tag are skipped, and the end-of-batch global-layout
     * dispatch resolves the view with this tag.
     */
    private int rootTag;

    /**
     * View names that get no native view from command 2 and no property update from command 3;
     * command 2 still records the name in tagToViewType.
     */
    private List<String> rawTextTypes = Arrays.asList(new String[]{"MSCRawText", "MSCVirtualText"});

    /**
     * Filled by command 2 with the view name per tag and read before every command as
     * componentType; a tag with no entry gives null, which is then passed on to layout and trace
     * calls.
     */
    private Map<Integer, String> tagToViewType = new ConcurrentHashMap<>();

    /**
     * Passed unchanged to every createView(s) call on the queue.
     */
    private MSCUIContext uiTarget;

    /**
     * This and the reader fields below are allocated once and filled in place by getCommand or
     * getPayload for each command, so their content only holds until the next command of the same
     * kind; anything a queued operation needs later is first copied into locals.
     */
    private CommandBatch commandBuffer = new CommandBatch();

    /**
     * operation in the loop is an alias of this object, so it is overwritten on the next
     * iteration.
     */
    private TypedCommand nodeCursor = new TypedCommand();

    private IntVector intArrayReader = new IntVector();

    private TableVector viewCreateList = new TableVector();

    private IntArrayTable removeIndexList = new IntArrayTable();

    private ValueWrapper propsReader = new ValueWrapper();

    private Stroke nodeListReader = new Stroke();

    private FrameList propsMapReader = new FrameList();

    private BoxStyle layoutReader = new BoxStyle();

    private ByteValueTable boolReader = new ByteValueTable();

    private RenderAttribute addViewReader = new RenderAttribute();

    private RenderNodeGroup viewListReader = new RenderNodeGroup();

    private NamedItemList stringPropReader = new NamedItemList();

    /**
     * Holds the payload of the latest command 12; applyKeyframesAnimation reads it right after
     * getPayload, and its callback reads the timestamp through getKeyframesBuffer while it still
     * holds that command.
     */
    private RenderNodeList2 keyframeListReader = new RenderNodeList2();

    /**
     * Holds the payload of the latest command 13; clearKeyframesAnimation and its callback's
     * callback id read it the same way as the keyframe reader.
     */
    private ValueHolder clearAnimationReader = new ValueHolder();

    private IntListFlagTable tagDeleteList = new IntListFlagTable();

    private EmptyTable updateReader = new EmptyTable();

    private Point2D sizeReader = new Point2D();

    private AbListTable viewAddList = new AbListTable();

    private RenderSpacer shadowReader = new RenderSpacer();

    private RenderMarker scrollOffsetReader = new RenderMarker();

    private GradientStop stickyReader = new GradientStop();

    private PointList stickyHeaderList = new PointList();

    private RenderNode2 nodeReader = new RenderNode2();

    private IntPair nodeCreateReader = new IntPair();

    private RenderNode4 clearReader = new RenderNode4();

    /**
     * get() is called on every create command; its int value goes with onlineTrace into
     * TraceUtils.resolveShadowValue.
     */
    private ValueProvider<Integer> cssIntValues;

    /**
     * The list object comes from the constructor's caller and is shared with it; command 20 moves
     * all its operations onto the queue and then clears it in place.
     */
    private List<NativeViewOperation> pendingCommands;

    /**
     * Besides tracing, this choice changes which create calls reach the queue, so toggling it
     * between batches alters view creation.
     */
    public void setDebugTrace(boolean enable) {
        debugTrace = enable;
    }

    /**
     * Read inside queued operations when they execute, not when they are queued, so a change here
     * also affects operations already in the queue.
     */
    public void setCustomViewCache(boolean enable) {
        customViewCache = enable;
    }

    public void setLayoutCallbackEnabled(boolean enable) {
        layoutCallbackEnabled = enable;
    }

    public void setUiTarget(MSCUIContext uiTarget) {
        this.uiTarget = uiTarget;
    }

    public void setRootTag(int rootTag) {
        this.rootTag = rootTag;
    }

    /**
     * Optional; every use is null-checked. Besides diagnostics it carries real work for command 17
     * (insertChildren) and command 15 (updateContentSize), which have no effect while this is
     * null.
     */
    private BlinkScrollViewHandler scrollListener;

    public void setScrollListener(BlinkScrollViewHandler handler) {
        this.scrollListener = handler;
    }

    /**
     * The list and value provider are stored by reference; the rendering-cache check and the
     * reset-transform config are read here once, so later changes to either are not seen by this
     * instance.
     */
    public BlinkCommandExecutor(ReactContext reactContext,
            List<NativeViewOperation> pendingCommands,
            ValueProvider<Integer> cssIntValues) {
        // When PatchProxy.isSupport reports a dispatch target for this method, the call is
        // forwarded through accessDispatch and the body below is skipped; the same guard opens the
        // other methods and queued operations in this file.
        if (PatchProxy.isSupport(new Object[]{reactContext, pendingCommands, cssIntValues}, this, changeQuickRedirect, false, "dbd147a21348673d32dcce405f21bdcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, pendingCommands, cssIntValues}, this, changeQuickRedirect, false, "dbd147a21348673d32dcce405f21bdcc");
            return;
        }
        this.reactContext = reactContext;
        this.pendingCommands = pendingCommands;
        this.renderingCacheEnabled = RenderingCacheRenderer.isCompatibleContext(reactContext);
        this.cssIntValues = cssIntValues;
        this.nativeRenderConfig = MSCRenderConfig.isEnableResetTransform();
    }

    /**
     * Both values are used only for later commands; the trace may be null, in which case span
     * marking in command 11 is skipped.
     */
    public void setOnlineTrace(OnlineTrace trace, boolean enabled) {
        onlineTrace = trace;
        traceEnabled = enabled;
    }

    /**
     * Commands are applied in buffer order and their queue operations are enqueued in that order,
     * so a create must come before updates or layout for the same tag within the stream. Only
     * keyframe commands can throw JSONException, which stops the rest of the batch.
     */
    public void applyCommands(ByteBuffer byteBuffer, Map<Integer, BlinkNode> nodes) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, nodes}, this, changeQuickRedirect, false, "2b3223c31f4af0c10c0625bb3d5e0e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{byteBuffer, nodes}, this, changeQuickRedirect, false, "2b3223c31f4af0c10c0625bb3d5e0e06");
            return;
        }
        // Fetched once so every command of this batch enqueues into the same queue.
        UIViewOperationQueue queue = reactContext.getUIImplementation().getOperationsQueue();
        // Fills the reusable commandBuffer from the byte buffer; the buffer must stay unchanged
        // while the loop reads from it.
        CommandBatch.getRootAs(byteBuffer, commandBuffer);
        int lens = commandBuffer.getCommandsLength();
        // Stays null unless a command 11 with value 2 appears; once set to true it is not reset
        // within the batch.
        Boolean isLayoutDone = null;
        // Starts at 1 and is set to the batch size by command 1; it is not reset, so every later
        // traced command in the same call also reports that size to finishScheduledScroll.
        int itemCount = 1;
        // Set by commands 14, 15, 16, 17 and 19; together with layoutTaskUpdated it decides
        // whether onBatchLayoutDone is queued after the loop.
        boolean viewManagerUpdated = false;
        boolean layoutTaskUpdated = false;
        // Tri-state: null when no command 11 came, otherwise the value of the last one, since each
        // command 11 overwrites it.
        Boolean visible = null;
        // True only for the first command 1 of this call; later batch creates in the same call
        // pass false.
        boolean isInit = true;
        for (int i = 0; i < lens; i++) {
            commandBuffer.getCommand(nodeCursor, i);
            TypedCommand operation = nodeCursor;
            // The target view tag of this command, read from the command's count field.
            int publicId = operation.getCount();
            byte commandType = operation.getKind();
            CommandNames.getCommandName(commandType);
            // Tracing needs both the executor flag and the command's own active bit; startNanos
            // stays 0 otherwise.
            boolean needTrace = this.debugTrace && operation.isActive();
            long startNanos = needTrace ? System.nanoTime() : 0;
            if (needTrace) {
                BlinkScrollViewHandler listener = this.scrollListener;
                if (listener != null) {
                    listener.scheduleScrollCommand(queue, commandType, startNanos);
                }
            }
            // Looked up before the switch, so for command 2 this is the name recorded by an
            // earlier create of the same tag, or null the first time.
            String componentType = this.tagToViewType.get(Integer.valueOf(publicId));
            // Runs the runnable set by setPendingRunnable before each command; since
            // runPendingRunnable clears the reference, it runs at most once per set.
            if (renderingCacheEnabled) {
                runPendingRunnable();
            }
            switch (commandType) {
                // Batch create: publicIds, names, prop and eventListeners are parallel arrays
                // indexed by item, so item j's tag, name and props stay together.
                case 1: {
                    // create a batch of views
                    operation.getPayload(viewListReader);
                    int size = viewListReader.getItemCount();
                    int[] publicIds = new int[size];
                    String[] names = new String[size];
                    HashMap[] prop = new HashMap[size];
                    NodeEventListener[] eventListeners = new NodeEventListener[size];
                    for (int j = 0; j < size; j++) {
                        RenderProperty r = viewListReader.getItem(j);
                        publicIds[j] = r.getVersion();
                        names[j] = r.getLabel();
                        prop[j] = CssProperty.fromRenderProperty(r);
                        // Each listener wraps its own props map, built from the item's
                        // RenderProperty.
                        eventListeners[j] = new NodeEventListener(new PropsMap(prop[j]));
                    }
                    // Resolved once for the whole batch, so all items share the same shadow value.
                    int shadowToRender = TraceUtils.resolveShadowValue(this.onlineTrace, this.cssIntValues.get().intValue());
                    // Without debugTrace the plain create is used; with it, each item's flags and
                    // active bit are read a second time from the reader and the cache-aware create
                    // is used.
                    if (!this.debugTrace) {
                        queue.createViews(this.uiTarget, shadowToRender, publicIds, names, eventListeners, isInit);
                    } else {
                        // reuseTag[j] comes from the item's flags and groupLayout[j] from its
                        // active bit; the listener receives both per item before the single
                        // createViewsWithCache call.
                        int[] reuseTag = new int[size];
                        boolean[] groupLayout = new boolean[size];
                        for (int j = 0; j < size; j++) {
                            RenderProperty r = viewListReader.getItem(j);
                            reuseTag[j] = r.getFlags();
                            groupLayout[j] = r.isActive();
                            if (scrollListener != null) {
                                scrollListener.dispatchScrollEvent(commandType, publicIds[j], "reuseTag", Integer.valueOf(reuseTag[j]), "useCache", Boolean.valueOf(groupLayout[j]), "prop:", prop[j]);
                                scrollListener.scrollToOffset(queue, publicIds[j], reuseTag[j], groupLayout[j]);
                            }
                        }
                        queue.createViewsWithCache(this.uiTarget, shadowToRender, publicIds, names, eventListeners, reuseTag, groupLayout, isInit);
                    }
                    // Later batch creates in this call are marked as non-initial.
                    isInit = false;
                    // Example: a batch of 5 items sets itemCount to 5, which is reported to
                    // finishScheduledScroll for this and every later traced command.
                    itemCount = size;
                }
                break;
                case 4:
                    // Node updates are decoded and applied entirely by NodeLayoutUpdater, using
                    // the shared nodeListReader and the looked-up componentType.
                    NodeLayoutUpdater.updateNode(operation, nodeListReader, debugTrace, scrollListener, commandType, publicId, componentType, queue, null);
                    break;
                // The payload is only read into shadowReader; the command's only effect here is
                // beginScroll when tracing.
                case 18: {
                    operation.getPayload(shadowReader);
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.beginScroll(commandType, publicId, queue);
                        }
                    }
                }
                break;
                // Deletes the listed tags under publicId; an empty list queues nothing.
                case 5: {
                    // delete views by tag
                    operation.getPayload(intArrayReader);
                    int size = intArrayReader.getLength();
                    if (size > 0) {
                        int[] businessIds = new int[size];
                        for (int j = 0; j < size; j++) {
                            businessIds[j] = intArrayReader.getItem(j);
                        }
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "tagsToDelete:", businessIds);
                            }
                        }
                        // Only the fourth argument (tags to delete) is set; indices to remove and
                        // views to add are null.
                        queue.manageChildren(publicId, null, null, businessIds);
                    }
                }
                break;
                // Inserts children through the scroll listener; a payload with zero items still
                // passes an empty array.
                case 17: {
                    operation.getPayload(viewAddList);
                    int size = viewAddList.getItemCount();
                    int[] businessIds = new int[size];
                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            businessIds[j] = viewAddList.getItem(j).getTag();
                        }
                    }
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId, "viewsToAdd:", Arrays.toString(businessIds));
                        }
                    }
                    // Without a listener nothing is inserted, yet viewManagerUpdated is still set.
                    BlinkScrollViewHandler listener = this.scrollListener;
                    if (listener != null) {
                        listener.insertChildren(queue, publicId, businessIds);
                    }
                    // Marks the batch so that onBatchLayoutDone is queued at the end when
                    // customViewCache is on.
                    viewManagerUpdated = true;
                }
                break;
                // Each entry becomes a ViewAtIndex built from the entry's int value and int
                // offset; an empty list still calls manageChildren with an empty array.
                case 6: {
                    // add child views at given indices
                    operation.getPayload(viewCreateList);
                    int size = viewCreateList.getTablesLength();
                    ViewAtIndex[] viewAtIndexArray = new ViewAtIndex[size];
                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            viewCreateList.getTableAt(nodeCreateReader, j);
                            viewAtIndexArray[j] = new ViewAtIndex(nodeCreateReader.getIntValue(), nodeCreateReader.getIntOffset());
                        }
                    }
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId, "viewsToAdd:", Arrays.toString(viewAtIndexArray));
                        }
                    }
                    // Only the third argument (views to add) is set.
                    queue.manageChildren(publicId, null, viewAtIndexArray, null);
                }
                break;
                // Removes children by position; an empty list still reaches manageChildren with an
                // empty array.
                case 7: {
                    // remove child views at given indices
                    operation.getPayload(removeIndexList);
                    int size = removeIndexList.getItemCount();
                    int[] removeIndices = new int[size];
                    if (size > 0) {
                        for (int j = 0; j < size; j++) {
                            removeIndices[j] = removeIndexList.getItem(j);
                        }
                    }
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId, "indicesToRemove:", removeIndices);
                        }
                    }
                    // Only the second argument (indices to remove) is set.
                    queue.manageChildren(publicId, removeIndices, null, null);
                }
                break;
                // Single view create; the root tag never gets a view or a tagToViewType entry
                // here.
                case 2: {
                    // the root view is skipped, together with the trace of this command
                    if (publicId == this.rootTag) {
                        continue;
                    }
                    operation.getPayload(addViewReader);
                    String viewName = addViewReader.getName();
                    // Recorded before the raw-text check, so raw text tags still get a
                    // componentType for later layout commands.
                    this.tagToViewType.put(publicId, viewName);
                    if (!this.rawTextTypes.contains(viewName)) {
                        HashMap<String, Object> prop = CssProperty.fromRenderAttribute(addViewReader);
                        // Each single create resolves the shadow value again from the current
                        // provider value.
                        int shadowToRender = TraceUtils.resolveShadowValue(this.onlineTrace, this.cssIntValues.get().intValue());
                        if (!this.debugTrace) {
                            queue.createView(this.uiTarget, shadowToRender, publicId, viewName, new NodeEventListener(new PropsMap(prop)), this.traceEnabled);
                        } else {
                            // On the trace path the attribute's code and enabled bit are forwarded
                            // to the cache-aware create, with false as the last argument instead
                            // of traceEnabled.
                            int flags = addViewReader.getCode();
                            boolean isActive = addViewReader.isEnabled();
                            queue.createViewWithCache(this.uiTarget, shadowToRender, publicId, viewName, new NodeEventListener(new PropsMap(prop)), flags, isActive, false);
                        }
                    }
                }
                break;
                // Property update for a named view type; the type comes from the payload, not from
                // tagToViewType, and root or raw text types are skipped with the same continue as
                // command 2.
                case 3: {
                    if (publicId == this.rootTag) {
                        continue;
                    }
                    operation.getPayload(stringPropReader);
                    String propType = stringPropReader.getName();
                    if (!this.rawTextTypes.contains(propType)) {
                        // The update below carries propType as the view type, unlike commands 8, 9
                        // and 10, which pass an empty string.
                        HashMap<String, Object> prop = CssProperty.fromNamedItemList(stringPropReader);
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "prop:", prop);
                            }
                        }
                        queue.updateProperties(publicId, propType, new NodeEventListener(new PropsMap(prop)));
                    }
                }
                break;
                // The payload is unwrapped twice (propsReader, then clearReader) before
                // conversion; only the first element of the returned pair is used.
                case 8: {
                    operation.getPayload(propsReader);
                    propsReader.getValue(clearReader);
                    Pair obj = CssProperty.fromRenderNode(clearReader);
                    // A null pair or a null first element queues nothing.
                    if (obj != null && obj.first != null) {
                        HashMap<String, Object> prop = (HashMap<String, Object>) obj.first;
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "prop:", prop);
                            }
                        }
                        queue.updateProperties(publicId, "", new NodeEventListener(new PropsMap(prop)));
                    }
                }
                break;
                // Frame-list property update; with nativeRenderConfig on, an empty map is still
                // sent, otherwise it is dropped.
                case 9: {
                    operation.getPayload(propsMapReader);
                    HashMap<String, Object> prop = CssProperty.fromFrameList(propsMapReader, nativeRenderConfig);
                    // Example: fromFrameList returns an empty map; with nativeRenderConfig false
                    // nothing is queued, with it true an update with no properties is queued.
                    if (prop.size() > 0 || nativeRenderConfig) {
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "prop:", prop);
                            }
                        }
                        queue.updateProperties(publicId, "", new NodeEventListener(new PropsMap(prop)));
                    }
                }
                break;
                // Layout command: sends text layout first when a text node is found, then the
                // frame for publicId.
                case 10: {
                    operation.getPayload(layoutReader);
                    // The cast truncates toward zero, e.g. a width of 12.9 becomes 12; x and y
                    // below are truncated the same way.
                    int w = (int) layoutReader.getWidth();
                    int h = (int) layoutReader.getHeight();
                    float padding = layoutReader.getPadding();
                    float paddingVertical = layoutReader.getPaddingVertical();
                    float paddingTop = layoutReader.getPaddingTop();
                    float paddingBottom = layoutReader.getPaddingBottom();
                    TextLayoutNode textLayoutNode = null;
                    // The shadow nodes carried in the payload are created into the shared nodes
                    // map, linked under the payload's root tag, and measured with Float.MAX_VALUE
                    // as the available width.
                    if (renderingCacheEnabled) {
                        RenderNodeList shadowsToAdd = layoutReader.getShadowNodes();
                        List<BlinkNode> childNodes = new ArrayList<>();
                        int shadowSize = shadowsToAdd.getNodesLength();
                        for (int i1 = 0; i1 < shadowSize; i1++) {
                            shadowsToAdd.getNode(nodeReader, i1);
                            BlinkNode childBlinkNode = BlinkNodeManager.createShadowNode(reactContext, nodes, nodeReader);
                            childNodes.add(childBlinkNode);
                        }
                        TextLayoutNode rootBlinkNode = BlinkNodeManager.linkNodesAndGetRoot(shadowsToAdd.getRootTag(), childNodes);
                        // linkNodesAndGetRoot may give null, in which case no text layout is sent
                        // for this command.
                        if (rootBlinkNode != null) {
                            rootBlinkNode.calculateLayout(Float.MAX_VALUE, this.customViewCache);
                        }
                        textLayoutNode = rootBlinkNode;
                    } else {
                        // Without the rendering cache only a node already in the map for this tag
                        // is used, and only if it is a TextLayoutNode.
                        BlinkNode node = nodes.get(Integer.valueOf(publicId));
                        if (node instanceof TextLayoutNode) {
                            textLayoutNode = (TextLayoutNode) node;
                        }
                    }
                    if (textLayoutNode != null) {
                        // Extra properties from the text node are queued before the text layout so
                        // they arrive first.
                        HashMap<String, Object> prop = textLayoutNode.extraProps;
                        if (prop != null) {
                            queue.updateProperties(publicId, "", new NodeEventListener(new PropsMap(prop)));
                        }
                        // The LineMetrics takes the node's text, alignment, break strategy and
                        // justification with the payload paddings; -1 and false are passed as
                        // fixed arguments.
                        LineMetrics lineMetrics = new LineMetrics(textLayoutNode.getText(), -1, false, padding, paddingVertical, paddingTop, paddingBottom, textLayoutNode.textAlign, textLayoutNode.textBreakStrategy, textLayoutNode.justificationMode);
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "text:", textLayoutNode.getText());
                            }
                        }
                        // With customViewCache the measured layout is appended using the truncated
                        // width w.
                        if (customViewCache) {
                            lineMetrics.appendLayout(textLayoutNode.getLayout(), w, padding, paddingVertical, paddingTop, paddingBottom);
                        }
                        queue.updateTextLayout(publicId, lineMetrics);
                    }
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId, "x:", Float.valueOf(layoutReader.getX()), "y:", Float.valueOf(layoutReader.getY()), "w:", Float.valueOf(layoutReader.getWidth()), "h:", Float.valueOf(layoutReader.getHeight()), "viewClass:", componentType);
                        }
                    }
                    // The frame update is queued for every command 10, whether or not a text node
                    // was found.
                    queue.updateLayout(publicId, (int) layoutReader.getX(), (int) layoutReader.getY(), w, h, componentType, false);
                }
                break;
                // Visibility signal: 1 sets visible true, 0 sets it false, 2 sets it false and
                // marks layout done; any other value leaves both unchanged.
                case 11: {
                    operation.getPayload(boolReader);
                    if (boolReader.getValue() == 1) {
                        visible = true;
                    } else if (boolReader.getValue() == 0) {
                        visible = false;
                    } else if (boolReader.getValue() == 2) {
                        visible = false;
                        isLayoutDone = true;
                    }
                    if (this.onlineTrace != null) {
                        // The shadow-thread span is fetched with true as the second argument; a
                        // null span skips marking.
                        OnlineTrace.TraceSpan span = this.onlineTrace.getSpan(OnlineTrace.TraceThreadType.SHADOW, true);
                        if (span != null) {
                            // OR-assigned, so one visible=true in the span keeps hasVisibleChange
                            // true even if later commands set it false.
                            span.metrics.hasVisibleChange |= visible != null && (boolean) visible;
                        }
                    }
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId);
                        }
                    }
                    // Set for every command 11, whatever its value.
                    layoutTaskUpdated = true;
                }
                break;
                // getPayload must run before applyKeyframesAnimation, which reads
                // keyframeListReader directly.
                case 12:
                    operation.getPayload(keyframeListReader);
                    applyKeyframesAnimation();
                    break;
                // Same order rule as command 12: clearKeyframesAnimation reads
                // clearAnimationReader.
                case 13:
                    operation.getPayload(clearAnimationReader);
                    clearKeyframesAnimation();
                    break;
                // Removal of child tags is deferred to a ViewAnimationHelper run on the queue,
                // optionally with a fade.
                case 14: {
                    operation.getPayload(tagDeleteList);
                    int size = tagDeleteList.getItemCount();
                    if (size > 0) {
                        // Copied into a fresh array because the helper runs later, after
                        // tagDeleteList may be refilled.
                        int[] delTags = new int[size];
                        for (int j = 0; j < size; j++) {
                            delTags[j] = tagDeleteList.getItem(j);
                        }
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "removeTagsLength:", Integer.valueOf(size), "removeTags:", Arrays.toString(delTags));
                            }
                        }
                        boolean animated = tagDeleteList.isEnabled();
                        queue.addOperation(new ViewAnimationHelper(this, size, delTags, publicId, animated));
                    }
                    // Set even when the list is empty and nothing was queued.
                    viewManagerUpdated = true;
                }
                break;
                // Content size for a scroll container, sent through the listener.
                case 15: {
                    operation.getPayload(sizeReader);
                    int x = 0;
                    int y = 0;
                    // Math.round rounds to the nearest int with halves going up, e.g. 99.5 becomes
                    // 100 and 99.4 becomes 99.
                    int w = Math.round(sizeReader.getX());
                    int h = Math.round(sizeReader.getY());
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId, "x:", x, "y:", y, "w:", w, "h:", h, "viewClass:", componentType);
                        }
                    }
                    // A zero or negative width or height is not forwarded.
                    if (w > 0 && h > 0) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.updateContentSize(publicId, w, h, queue);
                        }
                    }
                    viewManagerUpdated = true;
                }
                break;
                // Takes the view out of its parent at execution time: detached from the Android
                // tree, or cached under its parent in the self-render hierarchy.
                case 16: {
                    operation.getPayload(updateReader);
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.dispatchScrollEvent(commandType, publicId);
                        }
                    }
                    queue.addOperation(new NativeViewOperation() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
                            if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "5df640af76467fc8ff29002fb47151b3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "5df640af76467fc8ff29002fb47151b3");
                                return;
                            }

                            // customViewCache is read when the operation runs, not when it was
                            // queued.
                            if (!BlinkCommandExecutor.this.customViewCache) {
                                View view = nativeViewHierarchyManager.resolveView(publicId);
                                if (view == null) {
                                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"execute CustomViewCacheCommand 自己为空!!! tag", publicId});
                                    return;
                                }

                                if (view.getParent() instanceof ViewGroup) {
                                    // The hierarchy manager detaches the tag before the view is
                                    // removed from its parent ViewGroup.
                                    nativeViewHierarchyManager.detachView(publicId, true);
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                            } else {
                                // On the self-render path a missing manager, element or parent
                                // ends the operation; the first two are logged.
                                SRHierarchyManager manager = nativeViewHierarchyManager.getSRHierarchyManager();
                                if (manager == null) {
                                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"srHierarchyManager 为空!!! tag", publicId});
                                    return;
                                }
                                SRBaseUI element = manager.getViewByTag(publicId);
                                if (element == null) {
                                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"execute CustomViewCacheCommand 自己为空!!! tag", publicId});
                                    return;
                                }
                                SRBaseUI parent = (SRBaseUI) element.getParentNode();
                                if (parent != null) {
                                    // The element is handed to cacheUI together with its parent
                                    // rather than being removed.
                                    manager.cacheUI(parent, publicId);
                                }
                            }
                        }
                    });
                    viewManagerUpdated = true;
                }
                break;
                // The payload is only read into scrollOffsetReader; the command's only effect here
                // is endScroll when tracing.
                case 19: {
                    operation.getPayload(scrollOffsetReader);
                    if (this.debugTrace) {
                        BlinkScrollViewHandler listener = this.scrollListener;
                        if (listener != null) {
                            listener.endScroll(commandType, publicId, queue);
                        }
                    }
                    viewManagerUpdated = true;
                }
                break;
                // Flushes the externally supplied pending operations at this point in the stream,
                // keeping their order.
                case 20:
                    if (this.pendingCommands.size() > 0) {
                        for (NativeViewOperation op : this.pendingCommands) {
                            queue.addOperation(op);
                        }
                    }
                    // Cleared after enqueueing so the same operations are not queued again by a
                    // later command 20.
                    this.pendingCommands.clear();
                    break;
                // Sets a scroll container's offsets; offset becomes scrollLeft and weight becomes
                // scrollTop when the operation runs.
                case 22:
                    operation.getPayload(this.stickyReader);
                    {
                        // Copied into locals now because stickyReader is refilled by later
                        // commands before the queued operation runs; the casts truncate toward
                        // zero.
                        int offset = (int) this.stickyReader.getOffset();
                        int weight = (int) this.stickyReader.getWeight();
                        boolean animate = this.stickyReader.getSolid();
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "scrollOffsetX:", offset, "scrollOffsetY:", weight, "animate", animate);
                            }
                        }
                        queue.addOperation(new NativeViewOperation() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
                                if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "d0e6dc70392c5c1e566d7d47459dd81b", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "d0e6dc70392c5c1e566d7d47459dd81b");
                                    return;
                                }
                                View view = nativeViewHierarchyManager.resolveView(publicId);
                                if (view == null) {
                                    ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"UpdateScrollOffsetCommand scrollView null tag", Integer.valueOf(publicId), "scrollOffsetX:", offset, "scrollOffsetY:", weight, "animate", animate});
                                    return;
                                }
                                // Views that are not a ScrollShellView, or whose inner view is not
                                // a ScrollViewInterface, are left unchanged without a log.
                                if (view instanceof ScrollShellView) {
                                    ScrollShellView shellView = (ScrollShellView) view;
                                    if (shellView.getScrollView() instanceof ScrollViewInterface) {
                                        ScrollViewInterface scrollView = (ScrollViewInterface) shellView.getScrollView();
                                        // The animation flag is set before the left and top
                                        // offsets are applied.
                                        scrollView.setScrollWithAnimation(animate);
                                        scrollView.setScrollLeft(offset);
                                        scrollView.setScrollTop(weight);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Copies each point's tag, range start and end, top, height and sticky top and
                // bottom into GridCellMetrics now, since stickyHeaderList is reused.
                case 23:
                    operation.getPayload(this.stickyHeaderList);
                    {
                        int itemSize = this.stickyHeaderList.getPointCount();
                        List<GridCellMetrics> items = new ArrayList<>();
                        for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {
                            RenderNode3 point = this.stickyHeaderList.getPoint(itemIndex);
                            items.add(new GridCellMetrics(point.getTag(), point.getRange().getStart(), point.getRange().getEnd(), point.getTop(), point.getHeight(), point.getStickyTop(), point.getStickyBottom()));
                        }
                        if (this.debugTrace) {
                            BlinkScrollViewHandler listener = this.scrollListener;
                            if (listener != null) {
                                listener.dispatchScrollEvent(commandType, publicId, "stickyHeaderItem:", items);
                            }
                        }
                        queue.addOperation(new NativeViewOperation() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
                                if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "f802ff84d768b4d25b03ac15988c1736", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "f802ff84d768b4d25b03ac15988c1736");
                                    return;
                                }
                                // With customViewCache the scroll view is found through the
                                // self-render element, and any mismatch in types is skipped
                                // without a log.
                                if (BlinkCommandExecutor.this.customViewCache) {
                                    SRBaseUI element = nativeViewHierarchyManager.resolveUI(publicId);
                                    if (element instanceof ScrollSelfRenderer) {
                                        ScrollSelfRenderer scrollNode = (ScrollSelfRenderer) element;
                                        if (scrollNode.getView() instanceof BlinkScrollView) {
                                            ((BlinkScrollView) scrollNode.getView()).setStickyItems(items);
                                        }
                                    }
                                } else {
                                    // On the Android path the resolved view is cast directly to
                                    // BlinkScrollView; only a null view is logged and skipped.
                                    BlinkScrollView view = (BlinkScrollView) nativeViewHierarchyManager.resolveView(publicId);
                                    if (view == null) {
                                        ErrorReporter.logError("BlinkNodeManager", null, new Object[]{"UpdateStickyHeadersCommand scrollView null tag", Integer.valueOf(publicId)});
                                        return;
                                    }
                                    view.setStickyItems(items);
                                }
                            }
                        });
                    }
                    break;
                // Any kind byte without a case is handed to handleUnknownCommand; its result does
                // not change the loop.
                default:
                    handleUnknownCommand(commandType, operation);
                    break;
            }
            // Commands 2 and 3 that hit the root tag leave through continue and never reach this
            // finish call.
            if (needTrace) {
                BlinkScrollViewHandler listener = this.scrollListener;
                if (listener != null) {
                    listener.finishScheduledScroll(queue, commandType, startNanos, itemCount);
                }
            }
        }
        // True only when at least one command 11 came and the last one set visible to false.
        boolean shouldAnimationStart = visible != null && !(boolean) visible;
        // Queued once per batch, after all command operations, when customViewCache is on and any
        // view-manager or layout-task command ran.
        if (this.customViewCache && (viewManagerUpdated || layoutTaskUpdated)) {
            applyLayoutDone(queue, "bdc", shouldAnimationStart);
        }
        // With layout callbacks on, a final visible=false triggers a global-layout dispatch on the
        // root view unless a value-2 command marked layout done. Example: a last command 11 with 0
        // queues the dispatch; one with 2 sets isLayoutDone and queues nothing.
        if (this.layoutCallbackEnabled && visible != null && !(boolean) visible) {
            if (isLayoutDone == null || !(boolean) isLayoutDone) {
                queue.addOperation(new NativeViewOperation() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
                        if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "23dca55b0290a26fd0ccb2a28ab23259", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "23dca55b0290a26fd0ccb2a28ab23259");
                            return;
                        }
                        // The root view is resolved when the operation runs; if it is gone nothing
                        // is dispatched.
                        View view1 = nativeViewHierarchyManager.resolveView(BlinkCommandExecutor.this.rootTag);
                        if (view1 != null) {
                            ViewTreeObserver observer = view1.getViewTreeObserver();
                            observer.dispatchOnGlobalLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * Queues one operation that tells the self-render controller the batch layout is done, passing
     * whether animation should start.
     */
    private void applyLayoutDone(UIViewOperationQueue queue, String animationType, boolean shouldAnimationStart) {
        if (PatchProxy.isSupport(new Object[]{queue, animationType, new Byte(shouldAnimationStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4ec50b25b76b72c749935e281837277c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{queue, animationType, new Byte(shouldAnimationStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4ec50b25b76b72c749935e281837277c");
            return;
        }
        if (!customViewCache) {
            return;
        }
        // The boolean is carried into the anonymous operation as an int and turned back with i !=
        // 0.
        final int i = shouldAnimationStart ? 1 : 0;

        queue.addOperation(new NativeViewOperation() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void execute(final NativeViewHierarchyManager nativeViewHierarchyManager) {
                if (PatchProxy.isSupport(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "18879b598b9ff17a3a3a849b6eed7ea4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{nativeViewHierarchyManager}, this, changeQuickRedirect, false, "18879b598b9ff17a3a3a849b6eed7ea4");
                    return;
                }
                // Without a self-render hierarchy manager at execution time the signal is dropped.
                if (nativeViewHierarchyManager.getSRHierarchyManager() != null) {
                    nativeViewHierarchyManager.getSRHierarchyManager().getRenderController().onBatchLayoutDone(i != 0);
                }
            }
        });
    }

    /**
     * Builds a JSON target list and a JSON keyframe list from keyframeListReader and hands them to
     * the ViewManagerRegistry; it does nothing unless the runtime delegate is an RnRuntimeDelegate
     * with a registry.
     */
    private void applyKeyframesAnimation() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b384cb3247ed0b235ad9af9810238c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b384cb3247ed0b235ad9af9810238c4");
            return;
        }
        IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
        if (!(runtimeDelegate instanceof RnRuntimeDelegate)) {
            return;
        }
        ViewManagerRegistry registry = ((RnRuntimeDelegate) runtimeDelegate).getViewManagerRegistry();
        if (registry == null) {
            return;
        }
        // Each target read from the payload is put into the array in payload order.
        JSONArray path = new JSONArray();
        for (int i = 0; i < this.keyframeListReader.getTargetCount(); i++) {
            path.put(this.keyframeListReader.getTarget(i));
        }

        JSONArray keyframes = new JSONArray();
        for (int i = 0; i < this.keyframeListReader.getKeyframeCount(); i++) {
            RenderStyle keyframe = this.keyframeListReader.getKeyframe(i);
            JSONObject frame = new JSONObject();
            // Only fields present in the keyframe are written, so an empty keyframe becomes an
            // empty JSON object.
            if (keyframe.hasOffset()) {
                frame.put("offset", keyframe.getOffset());
            }

            if (keyframe.getEase() != null) {
                frame.put("ease", keyframe.getEase());
            }

            if (keyframe.hasOpacity()) {
                frame.put("opacity", keyframe.getOpacity());
            }

            if (keyframe.hasRotate()) {
                frame.put("rotate", keyframe.getRotate());
            }

            if (keyframe.getScaleLength() > 0) {
                JSONArray scale = new JSONArray();
                for (int j = 0; j < keyframe.getScaleLength(); j++) {
                    scale.put(keyframe.getScale(j));
                }
                frame.put("scale", scale);
            }

            if (keyframe.getTranslateLength() > 0) {
                JSONArray translate = new JSONArray();
                for (int j = 0; j < keyframe.getTranslateLength(); j++) {
                    translate.put(keyframe.getTranslate(j));
                }
                frame.put("translate", translate);
            }

            // A numeric width takes precedence; the string form is used only when no numeric width
            // exists.
            if (keyframe.hasWidth()) {
                frame.put("width", keyframe.getWidth());
            } else {
                if (keyframe.getWidthString() != null) {
                    frame.put("width", keyframe.getWidthString());
                }
            }

            keyframes.put(frame);
        }

        // A callback is built only when the payload asks for one; otherwise null is passed.
        registry.createKeyframesAnimation(path, keyframes, this.keyframeListReader.getDuration(), this.keyframeListReader.hasCallback() ? new AnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The field initializer runs when the callback object is created, during this call, so
            // the timestamp is read while keyframeListReader still holds this command.
            public CppCallback callback = new CppCallback(BlinkCommandExecutor.getKeyframesBuffer(BlinkCommandExecutor.this).getTimestamp());

            @Override
            public void invoke(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "e858c007bbe130fd0b28d165c3568c56", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e858c007bbe130fd0b28d165c3568c56");
                    return;
                }
                // Delegates to the CppCallback built from the timestamp; the result argument is
                // not used.
                this.callback.runCallback();
            }
        } : null);
    }

    /**
     * Clears keyframe animations on the listed targets, optionally with reset values; it needs the
     * same runtime delegate and registry as applyKeyframesAnimation.
     */
    private void clearKeyframesAnimation() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5fe8c0c51ee51b6cd3ac3644b0a0e65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5fe8c0c51ee51b6cd3ac3644b0a0e65");
            return;
        }
        IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
        if (!(runtimeDelegate instanceof RnRuntimeDelegate)) {
            return;
        }
        ViewManagerRegistry registry = ((RnRuntimeDelegate) runtimeDelegate).getViewManagerRegistry();
        if (registry == null) {
            return;
        }

        JSONArray tags = new JSONArray();
        for (int i = 0; i < this.clearAnimationReader.getTargetCount(); i++) {
            tags.put(this.clearAnimationReader.getTarget(i));
        }

        // Stays null when the payload has no reset properties, so the registry receives null
        // rather than an empty object.
        JSONObject props = null;
        if (this.clearAnimationReader.getResetProps() != null) {
            props = new JSONObject();
            OptionalFlags flags = this.clearAnimationReader.getResetProps();
            // Each reset value is written only when its flag says it is present.
            if (flags.hasOpacity()) {
                props.put("opacity", flags.getOpacity());
            }

            if (flags.hasScale()) {
                props.put("scale", flags.getScale());
            }

            if (flags.hasTranslate()) {
                props.put("translate", flags.getTranslate());
            }

            if (flags.hasRotate()) {
                props.put("rotate", flags.getRotate());
            }
        }

        // The callback, if requested, is built the same way as for applyKeyframesAnimation.
        registry.clearKeyframesAnimation(tags, props, this.clearAnimationReader.hasCallback() ? new AnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The callback id is read at creation, during this call, while clearAnimationReader
            // still holds this command.
            public CppCallback callback = new CppCallback(BlinkCommandExecutor.getClearKeyframesBuffer(BlinkCommandExecutor.this).getCallbackId());

            @Override
            public void invoke(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "7716c20b0a39ed63198cc3cc09a0a3ee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "7716c20b0a39ed63198cc3cc09a0a3ee");
                    return;
                }
                this.callback.runCallback();
            }
        } : null);
    }

    /**
     * Held weakly, so a runnable with no other strong reference may be collected and then skipped
     * by runPendingRunnable.
     */
    private WeakReference<Runnable> pendingRunnable;

    /**
     * Replaces any earlier runnable that has not run yet.
     */
    public void setPendingRunnable(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "c042bde2b6f38fea8ce2e0f1d23bb4d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "c042bde2b6f38fea8ce2e0f1d23bb4d6");
            return;
        }
        pendingRunnable = new WeakReference<>(r);
    }

    /**
     * The reference is cleared before the runnable runs, so it runs at most once even if it throws
     * or sets a new runnable.
     */
    public void runPendingRunnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5d36fea5d209a74314c9acaeae4daca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5d36fea5d209a74314c9acaeae4daca");
            return;
        }
        Runnable r = null;
        if (pendingRunnable != null) {
            r = pendingRunnable.get();
            pendingRunnable = null;
        }
        if (r != null) {
            r.run();
        }
    }

    /**
     * Called for command kinds with no case in applyCommands; this implementation does nothing and
     * returns false.
     */
    public boolean handleUnknownCommand(byte commandType, TypedCommand operation) {
        return false;
    }

    /**
     * Static accessors read this executor's state for ViewAnimationHelper and the keyframe
     * callbacks.
     */
    public static boolean isCustomViewCache(BlinkCommandExecutor executor) {
        return executor.customViewCache;
    }

    public static int getRootTag(BlinkCommandExecutor executor) {
        return executor.rootTag;
    }

    /**
     * Returns the shared reader itself, so its content is whatever the latest command 12 left
     * there.
     */
    public static RenderNodeList2 getKeyframesBuffer(BlinkCommandExecutor executor) {
        return executor.keyframeListReader;
    }

    public static ValueHolder getClearKeyframesBuffer(BlinkCommandExecutor executor) {
        return executor.clearAnimationReader;
    }
}
