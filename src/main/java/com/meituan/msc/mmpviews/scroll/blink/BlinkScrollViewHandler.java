/*
 * Runs a custom scrolling mode for Blink scroll views. When it is enabled at construction, the
 * handler switches the document to custom scrolling and keeps a frame callback running. Each
 * frame, that callback syncs the selected view's native offset and flushes the document's
 * remaining scroll commands in the time left in that frame. Scroll lifecycle calls log each
 * command and then queue UI operations that record timings, content sizes, child insertions and
 * scheduled-command cost on the shared ScrollEventTracker and the document. Every public instance
 * method except the constructor returns at once when custom scrolling is disabled.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.infer.annotation.Assertions;
import com.meituan.android.msc.renderer.MTDocument;
import com.meituan.android.msc.renderer.generated.CommandNames;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.modules.core.EventDispatcher2;
import com.meituan.msc.mmpviews.scroll.ScrollEventTracker;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.selfrender.ui.SRBaseUI;
import com.meituan.msc.selfrender.ui.scroll.ScrollSelfRenderer;
import com.meituan.msc.uimanager.FrameCallbackHandler;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewGroupManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Handler for scroll operations of BlinkScrollView.
 */
public class BlinkScrollViewHandler {

    private static final String TAG = "BlinkScrollViewHandler";

    /**
     * View cached for the frame callback; ensureScrollView replaces it whenever its id no longer
     * matches scrollViewTag.
     */
    private BlinkScrollView scrollView;
    private MTDocument document;
    private EventDispatcher2 eventDispatcher;
    private FrameCallbackHandler frameCallback;
    /**
     * Zero means no scroll view has been selected yet.
     */
    private int scrollViewTag = 0;
    private ReactContext reactContext;
    /**
     * Only tags in this set can become scrollViewTag, so registerTag must run before
     * setScrollViewTag for the same tag.
     */
    private Set<Integer> registeredTags = new HashSet<>();
    /**
     * Tags whose one-time zero offset push has already been queued by updateContentSize.
     */
    private Set<Integer> initializedTags = new HashSet<>();
    private boolean customScrollEnabled;
    public ScrollEventTracker scrollController;
    private boolean selfRenderEnabled;

    // 用于跟踪延期滚动命令
    public long scheduledTime = -1;
    /**
     * A value of -1 in these three fields means no scheduled command is pending. They are written
     * only inside queued UI operations, so a start and its finish run in queue order.
     */
    public byte scheduleType = -1;
    public long scheduleStartTime = -1;

    public BlinkScrollViewHandler(MTDocument document, ReactContext reactContext, boolean customScrollEnabled, boolean selfRenderEnabled) {
        this.document = document;
        this.reactContext = reactContext;
        this.customScrollEnabled = customScrollEnabled;
        this.selfRenderEnabled = selfRenderEnabled;

        // The document flags are set before the frame callback is posted, so the first flush
        // already runs in custom scroll mode.
        if (customScrollEnabled) {
            // 启用自定义滚动，按配置决定是否在滚动中调度命令
            boolean blinkScrollViewInScheduledScrolling = MSCRenderPageConfig.isFeatureEnabled(reactContext, DefaultRenderPageConfig.getInstance());
            document.enableCustomScrollView();
            if (blinkScrollViewInScheduledScrolling) {
                document.enableCustomScrollViewScheduleInScrolling();
            }
        }
        // 获取ScrollEventTracker实例
        this.scrollController = reactContext.getUIManagerModule().getScrollEventTracker();

        // 设置帧回调
        setupFrameCallback();
    }

    /**
     * Posts a callback that re-posts itself at the end of each successful frame, so it keeps
     * running until removeFrameCallback removes it.
     */
    public void setupFrameCallback() {
        if (!customScrollEnabled) {
            return;
        }
        // 获取EventDispatcher实例
        this.eventDispatcher = EventDispatcher2.getInstance();

        frameCallback = new FrameCallbackHandler(this.reactContext) {
            @Override
            public void onFrame(long frameTimeNanos) {
                try {
                    // The frame budget left in milliseconds. For example, if the frame began
                    // 5,400,000 ns ago, integer division gives 5 and the result is 16 - 5 = 11. A
                    // late frame gives a negative value.
                    final long timeToNextFrame = MIN_TIME_WITHIN_A_FRAME - (System.nanoTime() - frameTimeNanos) / NANOSECONDS_PER_MS;
                    boolean hasScroll = false;
                    if (ensureScrollView()) {
                        scrollView.setNativeScrollOffset(frameTimeNanos);
                        // A nonzero tracker state means the view is scrolling, and the document
                        // uses that in how it flushes.
                        hasScroll = scrollView.getScrollTracker().scrollState != 0;
                    }
                    document.flushRemainScrollCommandOneFrame(timeToNextFrame, hasScroll);
                    // 重新注册，下一帧继续回调
                    Assertions.assertNotNull(eventDispatcher).postFrameCallback(EventDispatcher2.CallbackType.DISPATCH_UI, frameCallback);
                } catch (Exception e) {
                    // Any exception is rethrown unchecked before the re-post is reached, so one
                    // failing frame stops later frame callbacks.
                    throw new RuntimeException(e);
                }
            }
        };
        eventDispatcher.postFrameCallback(EventDispatcher2.CallbackType.DISPATCH_UI, frameCallback);
    }

    /**
     * Re-resolves the view only when the selected tag differs from the cached view's id. Returns
     * true only when the selected tag resolves to a view.
     */
    private boolean ensureScrollView() {
        if (!customScrollEnabled) {
            return false;
        }
        if (scrollView == null && scrollViewTag == 0) {
            // ScrollView not set
            return false;
        }

        if (scrollView != null && scrollView.getId() == scrollViewTag) {
            // ScrollView still cached
            return true;
        }

        // ScrollView changed
        scrollView = (BlinkScrollView) resolveView(scrollViewTag);
        return scrollView != null;
    }

    public void setScrollViewTag(int tag) {
        if (!customScrollEnabled) {
            return;
        }
        // Unregistered tags are ignored without error, and the previous selection stays.
        if (registeredTags.contains(tag)) {
            scrollViewTag = tag;
        }
    }

    public void registerTag(int tag) {
        if (!customScrollEnabled) {
            return;
        }
        registeredTags.add(tag);
    }

    public void removeFrameCallback() {
        if (!customScrollEnabled) {
            return;
        }
        // eventDispatcher is only set by setupFrameCallback, so this check covers a removal made
        // before a callback was ever posted.
        if (eventDispatcher != null) {
            eventDispatcher.removeFrameCallback(EventDispatcher2.CallbackType.DISPATCH_UI, frameCallback);
        }
    }

    public void dispatchScrollEvent(byte command, int tag, Object... args) {
        if (!customScrollEnabled) {
            return;
        }
        scrollController.logScrollEvent(CommandNames.getCommandName(command), tag, args);
    }

    public void scrollToOffset(UIViewOperationQueue operationsQueue, int tag, int offset, boolean smooth) {
        if (!customScrollEnabled) {
            return;
        }
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // The offset is recorded only if the tracker reports scrolling when the operation
                // runs. Otherwise the request is dropped.
                if (scrollController.isScrolling()) {
                    scrollController.recordScrollFlag(tag, offset, smooth);
                }
            }
        });
    }

    /**
     * Marks the start of a scheduled command. It is timed on the UI queue so that
     * finishScheduledScroll's match check sees the values in order.
     */
    public void scheduleScrollCommand(final UIViewOperationQueue operationsQueue, final byte type, final long time) {
        if (!customScrollEnabled) {
            return;
        }
        // 记录开始时间
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // 初始化延期命令信息
                scheduledTime = time;
                scheduleType = type;
                scheduleStartTime = System.nanoTime();
            }
        });
    }

    public void finishScheduledScroll(final UIViewOperationQueue operationsQueue, final byte type, final long time, final int velocity) {
        if (!customScrollEnabled) {
            return;
        }

        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // Cost is updated only when type and time match the pending schedule. The fields
                // are reset in every case, so a mismatched finish clears the pending schedule.
                if (scheduleType == type && scheduledTime == time) {
                    long endTime = System.nanoTime();

                    // Nanoseconds are converted to milliseconds and then divided by velocity. For
                    // example, 32,000,000 ns elapsed is 32 ms, and with velocity 4 that gives 8.
                    double costTime = (endTime - scheduleStartTime) / 1E06;
                    costTime = costTime / velocity;

                    document.updateScheduleCommandTime(type, costTime);
                }
                // 滚动结束后，重置延期命令信息
                scheduledTime = -1;
                scheduleType = -1;
                scheduleStartTime = -1;
            }
        });
    }

    public void flushPendingCommands(UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }
    }

    /**
     * The frame budget in milliseconds used by the frame callback, with the unit conversion below
     * it.
     */
    private static final int MIN_TIME_WITHIN_A_FRAME = 16;
    private static final long NANOSECONDS_PER_MS = 1000000;

    public void startScrollAt(final int tag, final UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }

        // The timestamp is taken when the call is made, not when the queued operation later runs
        // on the UI side.
        final long beginScrollTime = System.nanoTime();
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                scrollController.recordScrollTime(tag, beginScrollTime);
            }
        });
    }

    public void scrollAt(int tag, UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }

        // As in startScrollAt, the end time is captured at call time and passed with a false flag.
        final long endScrollTime = System.nanoTime();
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                scrollController.recordScrollTimeFlag(tag, endScrollTime, false);
            }
        });
    }

    public void flushPendingScroll(int tag, UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }
    }

    /**
     * Queues a container relayout to the new size. The first call for each tag also queues a zero
     * offset update after it.
     */
    public void updateContentSize(final int tag, final int width, final int height, UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }

        // Enqueue operation to update content size
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View mView = BlinkScrollViewHandler.findViewByTag(BlinkScrollViewHandler.this, tag);
                if (mView instanceof BlinkScrollView) {
                    BlinkScrollView scrollView = (BlinkScrollView) mView;
                    // Update the content size of the container
                    scrollView.layoutContainer(0, 0, width, height);
                } else {
                    // This fires when the tag is missing or resolves to a non-Blink view. The tag
                    // and size are reported and the layout is skipped.
                    ErrorReporter.report(TAG, null, new Object[]{"UpdateContentSizeCommand view null, tag",
                            Integer.valueOf(tag), "width", Integer.valueOf(width), "height", Integer.valueOf(height)});
                }
            }
        });

        // The tag is marked when the operation is queued, not when it runs, so repeated calls
        // before the queue drains push the initial offset only once.
        if (!initializedTags.contains(tag)) {
            initializedTags.add(tag);
            operationsQueue.enqueueOperation(new NativeViewOperation() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    // Enqueue operation to force offset update
                    document.updateScrollOffset(tag, 0.0, 0.0, 0L);
                }
            });
        }
    }

    /**
     * In self-render mode a ScrollSelfRenderer's view is preferred. Any other UI type, or
     * self-render being off, falls back to the regular UI implementation lookup.
     */
    private View resolveView(int tag) {
        if (selfRenderEnabled) {
            SRBaseUI uiManager = reactContext.getUIImplementation().getSelfRenderContext().getUIManager().getUI(tag);
            if (uiManager instanceof ScrollSelfRenderer) {
                return ((ScrollSelfRenderer) uiManager).getView();
            }
        }
        return reactContext.getUIImplementation().resolveView(tag);
    }

    /**
     * Order matters here: the command is logged, pending commands are flushed, and only then is
     * the start time recorded.
     */
    public void beginScroll(final byte command, int tag, UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }
        dispatchScrollEvent(command, tag);
        flushPendingCommands(operationsQueue);
        startScrollAt(tag, operationsQueue);
    }

    /**
     * The mirror of beginScroll: the command is logged, the end time is recorded, and then pending
     * scroll for the tag is flushed.
     */
    public void endScroll(byte command, int tag, UIViewOperationQueue operationsQueue) {
        if (!customScrollEnabled) {
            return;
        }

        dispatchScrollEvent(command, tag);
        scrollAt(tag, operationsQueue);
        flushPendingScroll(tag, operationsQueue);
    }

    public void insertChildren(UIViewOperationQueue operationsQueue, int tag, int[] indexRange) {
        if (!customScrollEnabled) {
            return;
        }
        if (indexRange == null || indexRange.length == 0) {
            return;
        }
        operationsQueue.enqueueOperation(new NativeViewOperation() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // Self-render children are added by tag with index -1 and never reach the native
                // view path below.
                if (isSelfRender(BlinkScrollViewHandler.this) && nativeViewHierarchyManager.getSelfRenderHierarchy() != null) {
                    for (int indexTag : indexRange) {
                        nativeViewHierarchyManager.getSelfRenderHierarchy().addChild(tag, indexTag, -1);
                    }
                    return;
                }
                ViewGroup viewParent = (ViewGroup) nativeViewHierarchyManager.resolveView(tag);
                // A parent that is not a BlinkScrollView is skipped without a report.
                if (!(viewParent instanceof BlinkScrollView)) {
                    return;
                }
                BlinkScrollView blinkScrollView = (BlinkScrollView) viewParent;
                ViewGroupManager containerProvider = (ViewGroupManager) nativeViewHierarchyManager.resolveViewManager(tag);
                if (viewParent == null || containerProvider == null) {
                    ErrorReporter.reportError(TAG, "Trying to insert BlinkList Children view with tag " + tag + " which doesn't exist! ");
                    return;
                }
                int blinkListCount = blinkScrollView.getListCount();
                for (int i = 0; i < indexRange.length; i++) {
                    View child = nativeViewHierarchyManager.resolveView(indexRange[i]);
                    if (child == null) {
                        ErrorReporter.reportError(TAG, "Trying to insert BlinkList Children view with tag " + tag
                                + " which doesn't exist! child " + indexRange[i]);
                        continue;
                    }
                    // Children are appended after the current list count, and each one uses its
                    // own position in indexRange. For example, with a count of 3 and tags at
                    // positions 0 to 2 where the second is missing, the others go to 3 and 5, and
                    // 4 is left unused.
                    int poolIndex = blinkListCount + i;
                    containerProvider.addView(viewParent, child, poolIndex);
                }
            }
        });
    }

    /**
     * Static accessors let the queued anonymous operations reach the handler's private lookup and
     * mode.
     */
    public static View findViewByTag(BlinkScrollViewHandler handler, int tag) {
        return handler.resolveView(tag);
    }

    public static boolean isSelfRender(BlinkScrollViewHandler handler) {
        return handler.selfRenderEnabled;
    }
}
