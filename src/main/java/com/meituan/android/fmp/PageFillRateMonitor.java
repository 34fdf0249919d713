/*
 * Estimates when a page's first screen looks filled by measuring how much of the visible window
 * countable leaf views cover on each layout pass. startMonitoring arms the singleton for an
 * allowed activity, creates a fresh judge bean and schedules a 20-second timeout. observeDecorView
 * then attaches the global layout listener. On each layout the listener walks the view tree
 * breadth-first, marks covered pixel columns and rows in two byte arrays, and passes the resulting
 * percentages to FillRateJudge through the shared FillRateJudgeBean. The active flag is the shared
 * gate: whichever event clears it first (a judged result, a touch, a text edit, the timeout or
 * stopMonitoring) records at most one page time, equal to lastLayoutTime minus startTime.
 */
package com.meituan.android.fmp;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.android.fmp.bean.FillRateJudgeBean;
import com.meituan.android.fmp.test.online.FmpViewTracker;
import com.meituan.android.fmp.utils.FmpUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class PageFillRateMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily in getInstance with no locking, and shared by every caller.
     */
    private static PageFillRateMonitor instance;
    private ViewGroup decorView;
    public boolean enabled;
    /**
     * True from startMonitoring until the first terminating event. Every layout pass and every
     * recording path checks it first.
     */
    private boolean active;
    /**
     * One byte per pixel column of the visible display frame, set to 1 when a countable leaf spans
     * that column. A new zeroed array replaces it on each pass, so coverage is never summed across
     * passes.
     */
    private byte[] widthCoverage;
    private byte[] heightCoverage;

    /**
     * Carries the layout count, the last fill rates, fillWeight and lastLayoutTime from one pass
     * to the next. FillRateJudge reads it to decide the outcome.
     */
    private FillRateJudgeBean judgeBean;
    private WeakReference<Activity> activityRef;
    private Handler handler;
    private HashSet<EditText> editTexts;
    /**
     * Wall-clock base from which every reported page time is measured.
     */
    public long startTime;
    public long startElapsedTime;
    private Point point = new Point(0, 0);

    public PageFillRateMonitor() {
        // Every method opens with this PatchProxy check. When it reports support, the call goes to
        // accessDispatch and the body below is skipped; non-void methods return the dispatched
        // value instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e15a544876120c84c192d2940125f5fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e15a544876120c84c192d2940125f5fe");
            return;
        }
        active = false;
        enabled = false;
    }

    public static PageFillRateMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "572d5f7d724bf17317e81211e9b79c8a", 4611686018427387904L)) {
            return (PageFillRateMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "572d5f7d724bf17317e81211e9b79c8a");
        }
        if (null == instance) {
            instance = new PageFillRateMonitor();
        }
        return instance;
    }

    /**
     * Arms a monitoring session. Pages rejected by FmpUtils.isPageAllowed leave the monitor
     * unchanged, so their layouts are ignored.
     */
    public void startMonitoring(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "576607f38c5df87850c8cf23c2f8de96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "576607f38c5df87850c8cf23c2f8de96");
            return;
        }
        if(!FmpUtils.isPageAllowed(activity.getClass().getName())) {
            return;
        }
        // Held weakly so the long-lived singleton does not keep the activity alive. Every
        // recording path checks get() for null before using it.
        activityRef = new WeakReference<>(activity);
        startTime = System.currentTimeMillis();
        startElapsedTime = TimeUtil.elapsedTimeMillis();
        FmpViewTracker.getInstance().setStartTime(startTime);
        this.active = true;
        // The handler binds to the calling thread's Looper, so the timeout runs on that thread
        // 20000 ms later.
        handler = new Handler();
        judgeBean = new FillRateJudgeBean();
        handler.postDelayed(timeoutRunnable, 20000);
        // Must exist before any layout pass, because watchEditText dereferences this set.
        editTexts = new HashSet<>();
    }

    /**
     * Records the route and hooks the layout listener. Passes that run before startMonitoring, or
     * after a session ends, return at once because active is false.
     */
    public void observeDecorView(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "492dc3920a28855af5f08be019890f61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "492dc3920a28855af5f08be019890f61");
            return;
        }
        FmpTracker.getInstance().recordRoute(activity.getClass().getName());
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }


    /**
     * init coverage array and create view tree queue
     * bfs traverse view tree
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Recomputes coverage from scratch on every global layout and feeds the result to the
        // judge.
        @Override
        public void onGlobalLayout() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8cfe3d5660515056e842314eec196b7", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8cfe3d5660515056e842314eec196b7");
                return;
            }

            Log.d("monitoring", active + "");
            try {
                if (!active || decorView == null) {
                    return;
                }
                // The visible display frame is in screen coordinates, the same space
                // getLocationOnScreen uses below, so intersection tests and array offsets line up.
                Rect decorRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(decorRect);
                // A new array is allocated only for a positive dimension. Otherwise the previous
                // array, or null, stays in place.
                if (decorRect.right - decorRect.left > 0) {
                    widthCoverage = new byte[decorRect.right - decorRect.left];
                }
                if (decorRect.bottom - decorRect.top > 0) {
                    heightCoverage = new byte[decorRect.bottom - decorRect.top];
                }
                //记录监听次数
                judgeBean.layoutCount++;
                // Breadth-first queue: remove(0) takes the oldest entry, and containers are
                // appended as they are found.
                List<View> list = new ArrayList<>();
                list.add(decorView);
                while (list.size() != 0) {
                    View node = list.remove(0);
                    // Only ViewGroups are ever enqueued, so this check mainly screens the decor
                    // view itself.
                    if (!(node instanceof ViewGroup) || ((ViewGroup) node).getVisibility() != View.VISIBLE) {
                        //TODO 这里需要看下当node是叶子节点的时候需不需要判断可见度
                        continue;
                    }
                    ViewGroup viewGroup = (ViewGroup) node;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        // INVISIBLE and GONE children are skipped along with their entire
                        // subtrees.
                        if (child.getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        //根据view的坐标判断是不是在第一屏(decorView)
                        int[] location = new int[2];
                        child.getLocationOnScreen(location);
                        int left = location[0], top = location[1];
                        int right = location[0] + child.getWidth();
                        int bottom = location[1] + child.getHeight();
                        Rect rect = new Rect(left, top, right, bottom);
                        // Children entirely outside the visible frame add no coverage, and their
                        // subtrees are never visited.
                        if (Rect.intersects(rect, decorRect)) {
                            // is container, traverse its children later
                            if (child instanceof ViewGroup && !"com.facebook.litho.ComponentHost".equals(child.getClass().getName())) {
                                list.add(child);
                            }
                            // is leaf view, mark its coverage
                            else {
                                if (isCountableView(child)) {
                                    watchEditText(child);
                                    if (widthCoverage != null) {
                                        // Clamped to the array bounds. Example: frame left 0,
                                        // width 1080, child at left -100 with width 300 gives
                                        // start = min(max(-100,0),1080) = 0 and end =
                                        // max(min(200,1080),0) = 200, filling columns 0 to 199. A
                                        // child at 1000 with width 200 gives start 1000 and end
                                        // 1080.
                                        int start = Math.min(Math.max(left - decorRect.left, 0), widthCoverage.length);
                                        int end = Math.max(Math.min(left + child.getWidth() - decorRect.left, widthCoverage.length), 0);
                                        // Arrays.fill throws when start exceeds end or an index is
                                        // out of range, so the fill runs only for a valid span.
                                        if(start <= end && start >= 0 && end >= 0 && start <= widthCoverage.length && end <= widthCoverage.length)
                                            Arrays.fill(widthCoverage, start, end, (byte) 1);
                                    }
                                    if (heightCoverage != null) {
                                        // Same clamping for rows. Example: frame top 72, child top
                                        // 72 with height 200 gives start 0 and end 200.
                                        int start = Math.min(Math.max(top - decorRect.top, 0), heightCoverage.length);
                                        int end = Math.max(Math.min(top + child.getHeight() - decorRect.top, heightCoverage.length), 0);
                                        if(start <= end && start >= 0 && end >= 0 && start <= heightCoverage.length && end <= heightCoverage.length)
                                            Arrays.fill(heightCoverage, start, end, (byte) 1);
                                    }
                                }
                            }
                        }
                    }
                }

                //计算宽和高的覆盖率并更新信息
                int widthFillRate = 0;
                if (widthCoverage != null && widthCoverage.length != 0) {
                    int nonZeroCount = 0;
                    for (int i = 0; i < widthCoverage.length; i++) {
                        if (widthCoverage[i] == 1) {
                            nonZeroCount++;
                        }
                    }
                    // Integer percentage, truncated. For example, 540 of 1080 columns gives 50,
                    // and 1079 gives 99. Width and height are measured independently, so one
                    // full-width thin bar already yields a width rate of 100.
                    widthFillRate = (nonZeroCount * 100) / widthCoverage.length;
                }


                int heightFillRate = 0;
                if (heightCoverage != null && heightCoverage.length != 0) {
                    int nonZeroCount = 0;
                    for (int i = 0; i < heightCoverage.length; i++) {
                        if (heightCoverage[i] == 1) {
                            nonZeroCount++;
                        }
                    }
                    heightFillRate = (nonZeroCount * 100) / heightCoverage.length;
                }

                // lastLayoutTime moves only when either rate grows, so it marks the last pass that
                // added coverage. Every reported time is measured from it.
                if (judgeBean.widthFillRate < widthFillRate || judgeBean.heightFillRate < heightFillRate) {
                    judgeBean.lastLayoutTime = System.currentTimeMillis();
                }
                judgeBean.widthFillRate = widthFillRate;
                judgeBean.heightFillRate = heightFillRate;
                //通过更新后的信息判断是否达到FMP
                int result = FillRateJudge.judgeFillRateLevel(judgeBean);
                Log.d("result", result + "");
                float time;
                switch (result) {
                    //认为达到了fmp
                    case 0:
                        // Cleared before the activity check, so later passes stop even when the
                        // activity is already gone and nothing is recorded.
                        active = false;
                        if (activityRef == null || activityRef.get() == null) {
                            return;
                        }
                        time = judgeBean.lastLayoutTime - startTime;
                        FmpTracker.getInstance().recordPageTime(activityRef.get(), "pageExit", time);
                        return;
                    //未达到fmp，但是权重加一
                    case 1:
                        judgeBean.fillWeight++;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 停止监听时调用这个函数
     */
    public void stopMonitoring(Activity activity) {
        // Reports pageExit only if the session is still active and judgeLayoutStability returns 0,
        // using the activity passed in rather than activityRef. It then tears the session down.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0b9c8dee3c6ef01a1eca14bc9bcd5299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0b9c8dee3c6ef01a1eca14bc9bcd5299");
            return;
        }
        if (active) {
            if (FillRateJudge.judgeLayoutStability(judgeBean) == 0) {
                float time = judgeBean.lastLayoutTime - startTime;
                FmpTracker.getInstance().recordPageTime(activity, "pageExit", time);
            }
        }
        if (handler != null) {
            // Removing the pending timeout keeps it from running after the bean below is nulled.
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
        decorView = null;
        active = false;
        widthCoverage = null;
        heightCoverage = null;
        // Removed through the given activity's decor view, so this must be the activity whose
        // decor view observeDecorView hooked.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        FmpTracker.getInstance().reset();
        // Safe to null because each callback that reads judgeBean (layout, touch, text change,
        // timeout) first checks active, which is now false.
        judgeBean = null;
        editTexts = null;
    }

    /**
     * 用户触摸时调用，停止本次fmp计算，布局已稳定时上报稳定时间
     */
    public void onUserTouch() {
        // A touch always ends the session. A time is recorded under touch only if
        // judgeLayoutStability returns 0 at that moment; otherwise the session ends with no
        // report.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bad6fcfcfc80b301227b36873d253170", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bad6fcfcfc80b301227b36873d253170");
            return;
        }
        if (active) {
            active = false;
            if (FillRateJudge.judgeLayoutStability(judgeBean) == 0) {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                float time = judgeBean.lastLayoutTime - startTime;
                FmpTracker.getInstance().recordPageTime(activityRef.get(), "touch", time);
            }
        }
    }

    /**
     * 判断这个view是否是一个有效的view，需要过滤掉一些自己new出来的看不到的view以及虽然new出来但是没有被使用的view
     */
    private boolean isCountableView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "69fd6e58433f164b0c576092c6ee36ac", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "69fd6e58433f164b0c576092c6ee36ac");
        }
        // Status-bar and navigation-bar background views are system decoration, not page content.
        if (view == null || view.getId() == android.R.id.statusBarBackground
                || view.getId() == android.R.id.navigationBarBackground) {
            return false;
        }
        // Exact class match: bare View and ViewStub instances are excluded, while any subclass of
        // View still counts.
        if (view.getClass().equals(View.class) || view.getClass().equals(ViewStub.class)) {
            return false;
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // An ImageView counts only once it has a drawable, so empty image slots add no
            // coverage.
            return imageView.getDrawable() != null;
        }
        return true;
    }

    /**
     * Attaches one text watcher per EditText, using set membership to avoid duplicates. The set
     * holds strong references until stopMonitoring nulls it.
     */
    private void watchEditText(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0b82d2748fa3217f2b650f7c0a2fd508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0b82d2748fa3217f2b650f7c0a2fd508");
            return;
        }
        if (view instanceof EditText && !editTexts.contains(view)) {
            editTexts.add((EditText) view);
            ((EditText) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "5bd7c91897cabfcaa4cc7cc7d894002d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "5bd7c91897cabfcaa4cc7cc7d894002d");
                        return;
                    }
                    // The first text change while active ends the session and records an
                    // edit_text_focus time, whether or not layout is stable.
                    if (active) {
                        active = false;
                        float time = judgeBean.lastLayoutTime - startTime;
                        FmpTracker.getInstance().recordPageTime(activityRef.get(), "edit_text_focus", time);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Runs 20 s after startMonitoring unless removed. It ends an active session and records a
     * timeout time only if judgeLayoutStability returns 0.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cfd7382bc8f0ca98911a3f03b5c4a88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cfd7382bc8f0ca98911a3f03b5c4a88");
                return;
            }
            if (active) {
                active = false;
                // 如果timeout的时候已经稳定，那么直接上报稳定时间
                if (FillRateJudge.judgeLayoutStability(judgeBean) == 0) {
                    if(activityRef == null || activityRef.get() == null) {
                        return;
                    }
                    float time = judgeBean.lastLayoutTime - startTime;
                    FmpTracker.getInstance().recordPageTime(activityRef.get(), "timeout", time);
                }
            }
        }
    };
}
