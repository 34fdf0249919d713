/*
 * Gives a view group a press-feedback class: touch events schedule a delayed show and a delayed
 * hide of an extra class string. Each change is sent to this view's shadow node as a "class" prop
 * update on the native-modules queue. Touches arrive two ways: directly through onTouchEvent and
 * onInterceptTouchEvent for non-DOWN actions, and through dispatchHoverTouch. That path collects
 * the touched view and its hover ancestors on the native-modules queue, then replays a copy of the
 * event to them on the UI queue, child first. HoverState bit flags track whether the class is
 * applied and whether a show or hide is queued, and two reusable HoverTask runnables do the work.
 * The class strings are built from cssPrefix, cssClassNames and hoverClass, and are rebuilt
 * whenever any of them is set.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.list.CacheHost;

import java.util.LinkedList;

/**
 * 实现 hover-class, hover-stop-propagation 属性
 * Hover 响应机制: 触摸控件后，延迟 hoverStartTime 才添加 hover-class，
 * 抬起后延迟 hoverStayTime 恢复 hover-class；若按下时长不足 hoverStartTime，则再补上不足的时长
 * ⦁	移动超过阈值或多指触摸时，取消 hover-class 的添加并立即恢复 hover-class
 */
public abstract class MPBaseHoverViewGroup extends MPBaseViewGroup {

    /**
     * Defaults are a 50 ms start delay and a 400 ms stay delay. The five feature flags are read
     * only when the context is a ReactContext; otherwise they keep their default false.
     */
    public MPBaseHoverViewGroup(Context context) {
        super(context);
        cssPrefix = "";
        cssClassNames = "";
        hoverClass = "";
        hoverClassNames = "";
        hoverActive = false;
        hoverStopPropagation = false;
        mtHoverOnRelease = false;
        hoverState = new HoverState();
        hoverPending = false;
        moved = false;
        setHoverStartTime(50);  // hover-start-time 默认值
        setHoverStayTime(400);  // hover-stay-time 默认值
        if (context instanceof ReactContext) {
            ReactContext ctx = (ReactContext) context;
            this.delayedHover = MSCRenderPageConfig.isFeatureEnabled(ctx, FirstRenderConfigCheck.getInstance());
            this.limitPolling = MSCRenderRealtimeConfig.isHoverPollingLimited();
            this.pollingEnabled = MSCRenderRealtimeConfig.isHoverRetryFixDisabled();
            this.prefixedClassNames = MSCRenderPageConfig.isFeatureEnabledDefaultTrue(ctx, SecondRenderConfigCheck.getInstance());
            this.mtHoverReleaseEnabled = MSCRenderPageConfig.isFeatureEnabled(ctx, ThirdRenderConfigCheck.getInstance());
        }
    }

    /**
     * Two kinds of input are ignored: any value while prefixed mode is on and the hover class is
     * applied or queued, and a value equal to the current combined hover string. Either way a
     * combined string is never stored as the plain class list.
     */
    public void setCssClassNames(String cssClassNames) {
        if (cssClassNames == null) {
            return;
        }
        if (this.prefixedClassNames && hoverState.isHoverActiveOrShowing()) {
            return;
        }
        if (!TextUtils.isEmpty(this.hoverClassNames) && TextUtils.equals(cssClassNames, this.hoverClassNames)) {
            return;
        }
        // With prefix "p-" and hoverClass "a", the input "box p-a" becomes "box ", so only the
        // plain names are kept.
        if (!this.prefixedClassNames) {
            // 移除 css 中拼接的 hoverClass
            cssClassNames = cssClassNames.replace(getHoverClassWithPrefix(), "");
        }
        // Storing the value and then rebuilding keeps hoverClassNames equal to the plain list plus
        // the prefixed hover class.
        this.cssClassNames = cssClassNames;
        updateHoverClassNames();
    }

    public void setCssPrefix(String cssPrefix) {
        if (cssPrefix == null) {
            return;
        }
        this.cssPrefix = cssPrefix;
        updateHoverClassNames();
    }

    /**
     * Null or "none" turns touch handling off but leaves the old hoverClass string in place. When
     * the page-level switch is off, the call changes nothing, so an earlier hoverActive value
     * stays.
     */
    public void setHoverClass(String hoverClass) {
        if (hoverClass == null || "none".equals(hoverClass)) {
            this.hoverActive = false;
            return;
        }
        if (!(getContext() instanceof ReactContext) ||
            !MSCRenderPageConfig.isViewHoverEnabled(((ReactContext) getContext()).getRuntimeDelegate().getPageId())) {
            return;
        }
        this.hoverActive = true;
        this.hoverClass = hoverClass;
        updateHoverClassNames();
    }

    /**
     * Negative values clamp to 0, so postDelayed never receives a negative delay.
     */
    public void setHoverStartTime(int time) {
        this.hoverStartTime = time < 0 ? 0 : time;
    }

    public void setHoverStayTime(int time) {
        this.hoverStayTime = time < 0 ? 0 : time;
    }

    public void setHoverStopPropagation(boolean value) {
        this.hoverStopPropagation = value;
    }

    /**
     * Non-short-circuit & on two booleans: release mode is on only when it is both requested here
     * and enabled by the flag read in the constructor.
     */
    public void setMtHoverOnRelease(boolean mtHoverOnRelease) {
        //release 模式只在配置开关下生效
        this.mtHoverOnRelease = mtHoverOnRelease & this.mtHoverReleaseEnabled;
    }

    /**
     * Reuses a single showTask, removing any queued run first, so at most one show is pending. The
     * pending bit is set before posting so isHoverActiveOrShowing sees it at once.
     */
    private void scheduleShow(long delay) {
        if (showTask == null) {
            showTask = new HoverTask();
        }
        if (hoverState.isShowPending()) {
            cancelShow();
        }
        hoverState.setShowPending(true);
        showTask.setShow(true);
        this.postDelayed(showTask, delay);
    }

    /**
     * Same pattern as scheduleShow for the single hideTask, so at most one hide is queued.
     */
    private void scheduleHide(long delay) {
        if (hideTask == null) {
            hideTask = new HoverTask();
        }
        if (hoverState.isHidePending()) {
            cancelHide();
        }
        hoverState.setHidePending(true);
        hideTask.setShow(false);
        this.postDelayed(hideTask, delay);
    }

    /**
     * Does nothing before the first schedule. It clears only the pending bit, not the applied bit.
     */
    private void cancelShow() {
        if (showTask == null) {
            return;
        }
        removeCallbacks(showTask);
        hoverState.setShowPending(false);
    }

    private void cancelHide() {
        if (hideTask == null) {
            return;
        }
        removeCallbacks(hideTask);
        hoverState.setHidePending(false);
    }

    /**
     * Builds a map holding only "class" and returns early when the UI manager host is a CacheHost.
     * The update runs later on the native-modules queue and looks up the shadow node by this
     * view's id at that time, skipping silently if the node is gone. dispatchViewUpdates(-1) then
     * flushes the change.
     */
    synchronized private void sendHoverClass(String hoverClassNames) {
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        ReactContext reactContext = ((ReactContext) getContext());
        final WritableMap params = Arguments.createMap();
        params.putString("class", hoverClassNames);
        if (reactContext.getUIManagerModule().getHost() instanceof CacheHost) {
            return;
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(getId());
                if (shadowNode == null) {
                    return;
                }
                reactContext.getUIManagerModule()
                    .updateView(getId(), shadowNode.getDescription(), params);
                reactContext.getUIManagerModule().dispatchViewUpdates(-1);
            }
        });
    }

    /**
     * Trims hoverClass, splits it on single whitespace characters, and prefixes each non-empty
     * token. For example, prefix "p-" with "a  b" gives "p-a p-b", because the empty token between
     * the two spaces is skipped. Null inputs give "".
     */
    public String getHoverClassWithPrefix() {
        if (this.hoverClass == null || this.cssPrefix == null) {
            return "";
        }
        String[] hoverClassArr = this.hoverClass.trim().split("\\s");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hoverClassArr.length; i++) {
            String className = hoverClassArr[i];
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            sb.append(this.cssPrefix);
            sb.append(className);
            if (i != hoverClassArr.length - 1) {
                //用于兼容多个hoverClass，每个hoverClass之间加空格
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Leaves hoverClassNames unchanged while hoverClass is null or empty. For example, "box" with
     * prefix "p-" and hoverClass "a" gives "box p-a", and an empty list gives just "p-a".
     */
    public void updateHoverClassNames() {
        if (this.hoverClass == null || this.hoverClass.isEmpty()) {
            return;
        }
        if (this.cssClassNames == null || this.cssClassNames.isEmpty()) {
            this.hoverClassNames = getHoverClassWithPrefix();
        } else {
            this.hoverClassNames = this.cssClassNames + " " + getHoverClassWithPrefix();
        }
    }

    /**
     * The applied bit makes repeated calls send only one update. The full combined string is sent.
     */
    private void applyHoverClass() {
        if (hoverState.isHoverActive()) {
            return;
        }
        hoverState.setHoverActive(true);
        sendHoverClass(this.hoverClassNames);
    }

    /**
     * Sends the plain list only if the class is currently applied, so repeated restores send
     * nothing.
     */
    private void restoreHoverClass() {
        if (!hoverState.isHoverActive()) {
            return;
        }
        hoverState.setHoverActive(false);
        sendHoverClass(this.cssClassNames);
    }

    /**
     * The raw screen coordinates go through DensityUtil2.c in the same way as the DOWN point, then
     * the Euclidean distance is compared to 3. For example, from (0,0), the point (2,2) is about
     * 2.83 and does not count, while (3,0) does.
     */
    private boolean isMovedFar(float x, float y) {
        x = DensityUtil2.c(x);
        y = DensityUtil2.c(y);
        //移动阈值为 3
        return Math.sqrt(Math.pow(Math.abs(x - this.downX), 2) + Math.pow(Math.abs(y - this.downY), 2)) >= 3;
    }

    /**
     * DOWN is left to the dispatch path, the only one that passes fromDispatch true and so the
     * only one that can schedule a show.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = super.onTouchEvent(event);
        if (!hoverActive) {
            return consume;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return consume;
        }
        this.handleHoverEvent(event, false);
        return consume;
    }

    /**
     * Same filter as onTouchEvent, for events this group sees while deciding whether to intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean consume = super.onInterceptTouchEvent(event);
        if (!hoverActive) {
            return consume;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return consume;
        }
        this.handleHoverEvent(event, false);
        return consume;
    }

    /**
     * Synchronized on the view. A second pointer at any point cancels both tasks and removes the
     * class immediately.
     */
    synchronized public void handleHoverEvent(MotionEvent event, boolean fromDispatch) {
        if (!hoverActive) {
            return;
        }
        //多指操作时取消并恢复 hover-class
        if (isPointerChange(event)) {
            cancelShow();
            cancelHide();
            restoreHoverClass();
            return;
        }
        long startToHideTime;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (this.mtHoverOnRelease) {
                    this.moved = false;
                }
                this.downX = event.getRawX();
                this.downX = DensityUtil2.c(this.downX);
                this.downY = event.getRawY();
                this.downY = DensityUtil2.c(this.downY);
                this.downTime = System.currentTimeMillis();
                // A show is scheduled only for dispatched DOWNs and only when the class is neither
                // applied nor already queued, so repeated DOWNs do not restart the delay.
                if (!hoverState.isHoverActiveOrShowing() && fromDispatch) {
                    /*hover class 显示逻辑*/
                    //在 hover-start-time 后展示 hover-class
                    scheduleShow(this.hoverStartTime);
                }
                // A new press during the stay period keeps the class on by dropping the queued
                // hide.
                if (hoverState.isHidePending()) {
                    /*hover class 隐藏逻辑*/
                    cancelHide(); // 取消待执行的恢复
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long hoverStayTimeReal = this.hoverStayTime;
                this.upTime = System.currentTimeMillis();
                // release 模式下按下时长不足 hover-start-time 且未移动时，立即展示 hover-class，并在 hover-stay-time 后恢复
                if (this.mtHoverOnRelease && this.upTime - this.downTime < this.hoverStartTime && !this.moved) {
                    cancelShow();
                    cancelHide();
                    scheduleShow(0);
                    scheduleHide(this.hoverStayTime);
                    break;
                }
                /*hover class 隐藏逻辑*/
                //如果 UP 距离 DOWN 的时间小于 hover-start-time，则把不足的时长补到恢复延迟上
                startToHideTime = this.upTime - this.downTime;
                if (startToHideTime < this.hoverStartTime) {
                    hoverStayTimeReal += (this.hoverStartTime - startToHideTime);
                }
                // With delayedHover, a release is ignored when nothing is applied or queued, for
                // example after a far move has already restored the class.
                if (delayedHover && !hoverState.isHoverActiveOrShowing()) {
                    //hover-class 未展示也未等待展示时，不安排恢复
                } else {
                    scheduleHide(hoverStayTimeReal);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A far move cancels everything and restores at once. In release mode it also sets
                // moved, so the following UP skips the quick-tap path.
                if (isMovedFar(event.getRawX(), event.getRawY())) {
                    /*hover class 隐藏逻辑*/
                    //滑动超过移动阈值则恢复 hover-class
                    cancelShow();
                    cancelHide();
                    restoreHoverClass();
                    if (this.mtHoverOnRelease) {
                        this.moved = true;
                    }
                } else if (hoverState.isHidePending()) {
                    /*hover class 隐藏逻辑*/
                    cancelHide();
                }
                break;
        }
    }

    /**
     * Reports true for more than one pointer, or for a pointer down or up action even with a
     * single pointer.
     */
    private boolean isPointerChange(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            //多个手指操作
            return true;
        } else {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN
                    || action == MotionEvent.ACTION_POINTER_UP) {
                //多指按下或抬起
                return true;
            }
            return false;
        }
    }

    /**
     * Returns groups ordered from the given view outward. Ancestors come from the shadow tree, and
     * each is turned into a view through resolveView(getNodeCount()). The walk stops when the
     * parents run out or a lookup returns null. It is called on the native-modules queue.
     */
    private static LinkedList<MPBaseHoverViewGroup> collectHoverGroups(View view) {
        LinkedList<MPBaseHoverViewGroup> hoverGroups = new LinkedList<>();
        if (view == null) {
            return hoverGroups;
        }
        if (view instanceof MPBaseHoverViewGroup) {
            hoverGroups.add((MPBaseHoverViewGroup) view);
        }
        if (!(view.getContext() instanceof ReactContext)) {
            return hoverGroups;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(view.getId());
        if (shadowNode == null) {
            return hoverGroups;
        }
        shadowNode = shadowNode.getParent();
        while (shadowNode != null && view != null) {
            view = reactContext.getUIImplementation().resolveView(shadowNode.getNodeCount());
            if (view instanceof MPBaseHoverViewGroup) {
                hoverGroups.add((MPBaseHoverViewGroup) view);
            }
            shadowNode = shadowNode.getParent();
        }
        return hoverGroups;
    }

    /**
     * The event is copied because the caller may recycle the original before the posted runnables
     * run. The copy is recycled on the UI queue once every group has handled it.
     */
    public static void dispatchHoverTouch(View view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        if (!(view.getContext() instanceof ReactContext)) {
            return;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        final MotionEvent copy = MotionEvent.obtain(event);
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                final LinkedList<MPBaseHoverViewGroup> hoverGroups =
                        MPBaseHoverViewGroup.collectHoverGroups((View) view);
                reactContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        MPBaseHoverViewGroup.dispatchTouchToGroupsInOrder(hoverGroups, copy);
                        copy.recycle();
                    }
                });
            }
        });
    }

    /**
     * The first group always handles the event. Each group that handles it, including the first,
     * ends the walk if its hoverStopPropagation is set. For example, with [child, mid, root] and
     * mid stopping, child and mid handle it but root does not. The list is consumed by poll.
     */
    private static void dispatchTouchToGroupsInOrder(LinkedList<MPBaseHoverViewGroup> hoverGroups, MotionEvent event) {
        if (hoverGroups == null || hoverGroups.isEmpty()) {
            return;
        }
        MPBaseHoverViewGroup group = hoverGroups.poll();
        if (group == null) {
            return;
        }
        group.handleHoverEvent(event, true);
        MPBaseHoverViewGroup parentGroup = hoverGroups.poll();
        boolean stopPropagation = group.hoverStopPropagation;
        while (!stopPropagation && parentGroup != null) {
            // 向父级传递，直到遇到 hover-stop-propagation
            parentGroup.handleHoverEvent(event, true);
            stopPropagation = parentGroup.hoverStopPropagation;
            if (stopPropagation) {
                break;
            }
            parentGroup = hoverGroups.poll();
        }
    }

    /**
     * Bit 0 means the class is applied, bit 1 means a show is queued, and bit 2 means a hide is
     * queued. Every access locks this instance.
     */
    public static class HoverState {
        private int flags;

        private HoverState() {
        }

        public void setHoverActive(boolean hoverActive) {
            synchronized (HoverState.this) {
                if (hoverActive) {
                    flags |= 1;
                } else {
                    flags &= ~1;
                }
            }
        }

        public boolean isHoverActive() {
            synchronized (HoverState.this) {
                return (flags & 1) > 0;
            }
        }

        public void setShowPending(boolean showPending) {
            synchronized (HoverState.this) {
                if (showPending) {
                    flags |= 1 << 1;
                } else {
                    flags &= ~(1 << 1);
                }
            }
        }

        public boolean isShowPending() {
            synchronized (HoverState.this) {
                return (flags & (1 << 1)) > 0;
            }
        }

        public void setHidePending(boolean hidePending) {
            synchronized (HoverState.this) {
                if (hidePending) {
                    flags |= 1 << 2;
                } else {
                    flags &= ~(1 << 2);
                }
            }
        }

        public boolean isHidePending() {
            synchronized (HoverState.this) {
                return (flags & (1 << 2)) > 0;
            }
        }

        /**
         * Mask 3 covers applied and show-queued but not hide-queued.
         */
        public boolean isHoverActiveOrShowing() {
            synchronized (HoverState.this) {
                return (flags & 3) > 0;
            }
        }
    }

    /**
     * Inner runnable posted on this view. One instance is used only for showing and one only for
     * hiding, chosen by setShow.
     */
    public class HoverTask implements Runnable {
        //重试上限，最多重试 500 次
        public int maxAttempts = 500;
        //重试次数
        private int attempts = 0;
        private boolean show;

        private HoverTask() {
        }

        @Override
        public void run() {
            // Without a parent the task returns without changing any state.
            if (getParent() == null) {
                return;
            }
            // The class is applied first and only then is the pending bit cleared, so
            // isHoverActiveOrShowing stays true throughout.
            if (this.show) {
                applyHoverClass();
                hoverState.setShowPending(false);
                return;
            } else {
                // With delayedHover, while a show is queued but not yet applied, the hide re-posts
                // itself every 10 ms. When limitPolling is on it stops after attempts reaches
                // maxAttempts: with 500, there are at most 499 re-posts. Without delayedHover it
                // re-posts with delay 0 until the class is applied.
                if (pollingEnabled) {
                    if (delayedHover) {
                        if (hoverState.isHoverActiveOrShowing() && !hoverState.isHoverActive()) {
                            attempts++;
                            if (!limitPolling || attempts < maxAttempts) {
                                //hover-class 尚未生效，稍后重试
                                MPBaseHoverViewGroup.this.postDelayed(this, 10);
                            }
                            return;
                        }
                    } else if (!hoverState.isHoverActive()) {
                        MPBaseHoverViewGroup.this.postDelayed(this, 0);
                        return;
                    }
                    attempts = 0;
                }
                // The class is restored before the hide bit is cleared.
                restoreHoverClass();
                hoverState.setHidePending(false);
            }
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    //hover 相关
    protected boolean hoverActive; //标识是否设置了 hoverClass 属性
    /**
     * Read by dispatchTouchToGroupsInOrder to end upward propagation after this group.
     */
    protected boolean hoverStopPropagation;
    /**
     * Milliseconds, clamped to at least 0, for both start and stay.
     */
    protected int hoverStartTime;
    protected int hoverStayTime;
    protected String cssPrefix;
    protected String cssClassNames; //不含 hoverClass 的 class 名
    protected String hoverClass;
    protected String hoverClassNames; //附加了带前缀 hoverClass 的 class 名
    protected boolean mtHoverOnRelease; // 自定义字段，标识 hover 模式
    private HoverState hoverState;
    private boolean hoverPending;
    private boolean moved; //标识在 release 模式下是否发生了触摸移动事件
    private float downX; //down 事件的动作位置
    private float downY; //down 事件的动作位置
    /**
     * Wall-clock milliseconds from the last DOWN; UP time minus this value is the press length.
     */
    private long downTime;
    private long upTime;
    private HoverTask showTask; //用于处理 hover-class 的展示
    private HoverTask hideTask; //用于处理 hover-class 的恢复
    /**
     * These flags are set only in the constructor, and only with a ReactContext.
     */
    private boolean delayedHover;
    private boolean limitPolling;
    private boolean pollingEnabled;
    private boolean prefixedClassNames;
    private boolean mtHoverReleaseEnabled;
}
