/*
 * Turns user interactions (clicks, long clicks, text input, scrolls, back-key presses and raw
 * touch gestures) and matching network requests into RecordViewAction entries for the record
 * store. Raw motion events are converted and buffered in one static queue. A touch down finds the
 * view under the finger and keeps its window location, size and key. On up or cancel, a
 * main-thread message is posted two frames later, provided the queue head is still the same event;
 * it comes back as code 7, which stores the buffered gesture with positions relative to that view.
 * Click, long click, scroll and touch down clear the queue and cancel that message, so a gesture
 * already stored as one of those actions is not also stored as raw motion.
 */
package com.meituan.android.hplus.overwatch.track.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.event.KeyEventConverter;
import com.meituan.android.hplus.overwatch.track.event.MotionEventConverter;
import com.meituan.android.hplus.overwatch.track.event.RecordMotionEvent;
import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.event.RecordViewActionArgs;
import com.meituan.android.hplus.overwatch.track.net.NameValuePair;
import com.meituan.android.hplus.overwatch.track.store.RecordStoreHolder;
import com.meituan.android.hplus.overwatch.track.util.ScreenshotUtil;
import com.meituan.android.hplus.overwatch.track.util.ViewUtils2;
import com.meituan.android.hplus.overwatch.track.window.WindowTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Recorder {
    /**
     * Source-only marker for the int codes taken by recordViewAction. It declares no allowed
     * values, so the compiler does not restrict the ints passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }

    /**
     * One gesture buffer for the whole process: recordMotionEvent adds to it, recordViewAction
     * clears it, scheduleViewRecord peeks at its head and recordMotionBatch reads it.
     */
    private static Queue<RecordMotionEvent> eventQueue = new LinkedBlockingQueue<>();
    /**
     * Stays null until ensureHandler first runs, so getHandler can return null before any event
     * has been recorded.
     */
    private static Handler handler;
    /**
     * Filled in place by getLocationInWindow on each touch down. If no view is found under the
     * finger, it keeps the previous target's values.
     */
    private static int[] targetLocation = new int[2];
    private static int[] targetSize;
    private static WeakReference<View> targetViewRef;
    private static String targetXPath;
    // 记录Web View页面滚动
    private static int lastScrollX = 0;
    private static int lastScrollY = 0;

    /**
     * Returns the shared queue object itself, not a copy, so changes made through it affect the
     * recording state.
     */
    public static Queue getEventQueue() {
        return eventQueue;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static volatile boolean enabled = true;

    /**
     * When tracking is off, this clears the buffered events and returns before the handler is
     * created, so no pending batch can be stored.
     */
    public static void recordViewAction(View view, @Action int action) {
        if (!TrackManager.getInstance().isTracking()) {
            eventQueue.clear();
            return;
        }

        ensureHandler();

        switch (action) {
            case 1: // click
                // Clearing the buffer and removing message 1 stops the gesture behind this click
                // from also being stored later as a raw motion batch.
                eventQueue.clear();
                handler.removeMessages(1);
                recordClick(view);
                break;
            case 2: // long click
                eventQueue.clear();
                handler.removeMessages(1);
                recordLongClick(view);
                break;
            case 6: // text input
                recordTextInput(view);
                break;
            case 5: // scroll
                // Example: before scroll saves (0, 400) and the scroll then reports (0, 400), so
                // nothing is recorded. In that case the queue and any pending message are also
                // left in place.
                if (view instanceof WebView) {
                    if (view.getScrollX() == lastScrollX && view.getScrollY() == lastScrollY) {
                        break;
                    }
                }

                eventQueue.clear();
                handler.removeMessages(1);
                recordScroll(view);
                break;
            case 3: // before scroll
                if (view instanceof WebView) {
                    lastScrollX = view.getScrollX();
                    lastScrollY = view.getScrollY();
                }
                break;
            case 7: // queued motion events
                // The batch is read before the clear. Swapping these two lines would always store
                // an empty gesture, which recordMotionBatch rejects.
                recordMotionBatch(view, eventQueue);
                eventQueue.clear();
                break;
            case 4: // touch down
                eventQueue.clear();
                handler.removeMessages(1);
                break;
            default:
                break;
        }
    }

    /**
     * Every event is queued here with no tracking check. The buffer is emptied later, when
     * recordViewAction runs with tracking off or when a target is missing.
     */
    public static void recordMotionEvent(MotionEvent event) {
        ensureHandler();

        RecordMotionEvent converted = MotionEventConverter.toRecord(event);
        eventQueue.add(converted);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                recordTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The target comes from the last touch down. If none was found or the view has
                // been garbage collected, the buffered gesture is dropped.
                if (targetViewRef != null && targetViewRef.get() != null) {
                    View target = targetViewRef.get();
                    scheduleViewRecord(target);
                } else {
                    eventQueue.clear();
                }
                break;
            }
        }
    }

    public static void recordKeyEvent(KeyEvent event) {
        // Only supports back key for now
        recordBackKey(event);
    }

    /**
     * The pair's name is treated as the request URL and its value is stored as the payload.
     */
    public static void recordRequest(NameValuePair nameValuePair) {
        if (nameValuePair == null) {
            return;
        }

        // 检查是否target request url
        boolean shouldRecord = false;
        try {
            // A malformed URL prints a stack trace and leaves shouldRecord false, so nothing is
            // saved.
            URI uri = new URI(nameValuePair.name);
            String requestHost = uri.getHost();
            String requestPath = uri.getPath();
            Map<String, List<String>> validPages = TrackManager.getInstance().getPages();
            List<String> requestPaths = validPages.get(requestHost);
            if (requestPaths != null) {
                for (String path : requestPaths) {
                    // Each configured path is compiled as a regex on every call, and matches()
                    // needs the whole path to fit. For example, "/api/.*" accepts "/api/list", but
                    // "/api" does not.
                    Pattern pattern = Pattern.compile(path);
                    Matcher matcher = pattern.matcher(requestPath);
                    if (matcher.matches()) {
                        shouldRecord = true;
                        break;
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (!shouldRecord) {
            return;
        }

        RecordViewAction action = new RecordViewAction();
        action.subType = nameValuePair.name;
        action.type = "request";
        action.value = nameValuePair.value;
        action.time = SystemClock.uptimeMillis();
        action.page = WindowTracker.getInstance().getActivityName();
        // Saved on the calling thread, while the view actions below hand their save to the Jarvis
        // executor.
        RecordStoreHolder.getStore().save(action);
    }

    private static void ensureHandler() {
        if (handler == null) {
            // Bound to the main looper, so the batch replay in handleMessage runs on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what == 1) {
                        // Replaying through recordViewAction with code 7 re-checks tracking and
                        // clears the queue once the batch is built.
                        recordViewAction((View) msg.obj, 7);
                    }
                }
            };
        }
    }

    private static void scheduleViewRecord(final View target) {
        // The message is built now but sent only from the second frame callback. It carries the
        // target view in obj.
        final Message message = Message.obtain(handler, 1);
        // The comparison below is by reference on the queue head. It fails once the queue has been
        // cleared, for example by a click or scroll recorded in the meantime. Events appended
        // after this head do not change it.
        final RecordMotionEvent lastEvent = eventQueue.peek();
        message.obj = target;

        // Wait two frames; send only if no new motion event arrived meanwhile
        Choreographer.getInstance().postFrameCallback(
                new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long l) {
                        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                            @Override
                            public void doFrame(long l) {
                                if (lastEvent == eventQueue.peek()) {
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                }
        );
    }

    private static void recordTouchDown(MotionEvent event) {
        // Uses raw screen coordinates, and the view lookup is done at that point.
        int[] point = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        View view = ViewUtils2.findViewAt(point);
        if (view != null) {
            targetViewRef = new WeakReference<>(view);
            // The target box is stored in window coordinates. recordMotionBatch later measures
            // each event position against this box.
            view.getLocationInWindow(targetLocation);
            targetSize = new int[]{
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight()
            };
            targetXPath = ViewUtils2.getViewKey(view);
        }
    }

    /**
     * In debug mode, the root view is captured on the caller's thread. The action is also built
     * there, so view reads stay on that thread and only the save goes to the executor.
     */
    private static void recordClick(final View view) {
        if (TrackManager.getInstance().isDebug()) {
            ScreenshotUtil.captureView(view.getRootView());
        }
        final RecordViewAction action = buildViewAction(view, 1);

        Jarvis.obtainSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RecordStoreHolder.getStore().save(action);
            }
        });
    }

    private static void recordLongClick(final View view) {
        if (TrackManager.getInstance().isDebug()) {
            ScreenshotUtil.captureView(view.getRootView());
        }
        final RecordViewAction action = buildViewAction(view, 2);

        Jarvis.obtainSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RecordStoreHolder.getStore().save(action);
            }
        });
    }

    /**
     * Views that are not EditText are ignored without any record.
     */
    private static void recordTextInput(View view) {
        if (view instanceof EditText) {
            if (TrackManager.getInstance().isDebug()) {
                ScreenshotUtil.captureView(view.getRootView());
            }
            final RecordViewAction action = buildViewAction(view, 4);

            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RecordStoreHolder.getStore().save(action);
                }
            });
        }
    }

    /**
     * Any exception drops the scroll record silently. For example, a list at position 0 with no
     * children makes getChildAt(0) null and throws here.
     */
    private static void recordScroll(View view) {
        // some records may be missing for unknown exceptions
        try {
            final RecordViewAction action = buildViewAction(view, 3);

            RecordViewActionArgs args = new RecordViewActionArgs();

            // WebView and ScrollView store their raw scroll offsets instead of item positions.
            if (view instanceof WebView || view instanceof ScrollView) {
                args.scrollDistance = new int[]{
                        view.getScrollX(),
                        view.getScrollY()
                };
            } else if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                args.firstVisibleViewPosition = absListView.getFirstVisiblePosition();
                args.lastVisibleViewPosition = absListView.getLastVisiblePosition();

                // The header counts as reached when the first child's top is at or below the top
                // padding, meaning nothing has scrolled off the top.
                if (args.firstVisibleViewPosition == 0) {
                    float y = absListView.getChildAt(0).getY();
                    if (y >= absListView.getPaddingTop()) {
                        args.scrollToHeader = true;
                    }
                }

                // Footer counts only when the last child is fully visible
                if (!args.scrollToHeader && args.lastVisibleViewPosition >= absListView.getAdapter().getCount() - 1) {
                    if (ViewUtils2.isViewFullyVisible(absListView.getChildAt(absListView.getChildCount() - 1))) {
                        args.scrollToFooter = true;
                    }
                }
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager is a subclass of LinearLayoutManager, so grids are handled
                // here too.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    args.firstVisibleViewPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    args.lastVisibleViewPosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Header and footer flags are computed only for vertical layouts. Horizontal
                    // ones store visible positions only.
                    if (linearLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
                        if (args.firstVisibleViewPosition == 0) {// May with a header view
                            // The position is 0 here, so this is child index 0, the first attached
                            // child.
                            View firstVisibleView = layoutManager.getChildAt(args.firstVisibleViewPosition);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstVisibleView.getLayoutParams();
                            if (firstVisibleView.getY() >= linearLayoutManager.getPaddingTop() + layoutParams.topMargin) {
                                args.scrollToHeader = true;
                            }
                        }

                        // The footer is judged by the last completely visible item reaching
                        // itemCount - 1, with no partial-visibility check.
                        if (!args.scrollToHeader && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                            args.scrollToFooter = true;
                        }
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Both finder methods return one position per span. The first span's first
                    // position and the last span's last position are stored.
                    args.firstVisibleViewPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                    int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    args.lastVisibleViewPosition = lastVisiblePositions[lastVisiblePositions.length - 1];

                    if (staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                        if (args.firstVisibleViewPosition == 0) {// May with a header view
                            View firstVisibleView = layoutManager.getChildAt(args.firstVisibleViewPosition);
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstVisibleView.getLayoutParams();
                            if (firstVisibleView.getY() >= recyclerView.getPaddingTop() + layoutParams.topMargin) {
                                args.scrollToHeader = true;
                            }
                        }

                        int[] lastCompletelyVisiblePositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                        // The length check avoids indexing an empty array when no span reports a
                        // completely visible item.
                        if (!args.scrollToHeader && lastCompletelyVisiblePositions.length > 0
                                && lastCompletelyVisiblePositions[lastCompletelyVisiblePositions.length - 1]
                                >= recyclerView.getAdapter().getItemCount() - 1) {
                            args.scrollToFooter = true;
                        }
                    }

                }
            } else {
                // Any other view type falls back to its own scroll offsets.
                args.scrollDistance = new int[]{
                        view.getScrollX(),
                        view.getScrollY()
                };
            }

            action.args = args;

            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RecordStoreHolder.getStore().save(action);
                }
            });
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The debug screenshot is taken even when the checks below return early without recording.
     */
    private static void recordMotionBatch(View view, Queue<RecordMotionEvent> eventQueue) {
        if (TrackManager.getInstance().isDebug()) {
            ScreenshotUtil.captureView(view.getRootView());
        }

        if (eventQueue.isEmpty() || targetViewRef == null || targetViewRef.get() == null) {
            return;
        }

        // The view here is the target passed through the handler message, so xPath, value and loc
        // describe the touched view.
        final RecordViewAction action = buildViewAction(view, 5);

        for (RecordMotionEvent recordedEvent : eventQueue) {
            float[] position = new float[]{recordedEvent.x, recordedEvent.y};
            // When computeRatio returns null, the percent fields on that event are left as they
            // were.
            float[] delta = ViewUtils2.computeRatio(targetLocation, targetSize, position);
            if (delta != null) {
                recordedEvent.percentX = delta[0];
                recordedEvent.percentY = delta[1];
            }

            // Only the down event carries the target's key, and every other event gets an empty
            // string.
            if (recordedEvent.action == MotionEvent.ACTION_DOWN) {
                recordedEvent.xPath = targetXPath;
            } else {
                recordedEvent.xPath = "";
            }
        }

        RecordViewActionArgs args = new RecordViewActionArgs();
        // The queue is copied because recordViewAction clears it right after this method returns.
        // The copy holds the same event objects that were updated above.
        args.motionEvents = new ArrayList<>(eventQueue);
        action.args = args;

        Jarvis.obtainSerialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RecordStoreHolder.getStore().save(action);
            }
        });
    }

    /**
     * Only a back-key event that reports isTracking() and is not canceled is stored. No view is
     * passed, so the action has no xPath, value or loc.
     */
    private static void recordBackKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.isTracking() && !event.isCanceled()) {
            final RecordViewAction action = buildViewAction(null, 6);

            RecordViewActionArgs args = new RecordViewActionArgs();
            args.keyEvent = KeyEventConverter.toJson(event);
            action.args = args;

            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RecordStoreHolder.getStore().save(action);
                }
            });
        }
    }

    /**
     * The page is the current activity's class name, unlike recordRequest, which uses
     * getActivityName. If no activity is tracked, the page stays unset, and a null view skips all
     * view fields.
     */
    private static RecordViewAction buildViewAction(View view, int subtype) {
        RecordViewAction action = new RecordViewAction();
        // These subtypes differ from recordViewAction's codes. For example, a scroll arrives as
        // code 5 but is built with subtype 3, and a motion batch arrives as 7 and is built as 5.
        action.subType = RecordViewAction.getSubTypeName(subtype);
        action.type = "userAction";
        if (WindowTracker.getInstance().getActivity() != null) {
            action.page = WindowTracker.getInstance().getActivity().getClass().getName();
        }
        action.time = SystemClock.uptimeMillis();
        if (view != null) {
            action.xPath = ViewUtils2.getViewKey(view);
            action.value = ViewUtils2.getViewText(view);
            action.loc = ViewUtils2.getViewCenterPosition(view);
        }
        return action;
    }
}
