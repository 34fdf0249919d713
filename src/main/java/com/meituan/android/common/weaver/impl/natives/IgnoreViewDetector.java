/*
 * Decides whether a view is marked to be ignored, meaning its String tag or its MRN nativeID
 * equals "ffp_ignore_view_tag", and whether a layout change touched only such views. Both checks
 * run only when detectIgnoreFilter passes. That needs either the debugger override, or a
 * PagePathHelper from setPagePath whose page flag is 1 together with remote A/B group 1. A match
 * in isIgnoreView sets a flag that isOnlyIgnoreViewChange requires. isOnlyIgnoreViewChange then
 * keeps the grid type and child count it was given as the baseline for its next call.
 * fillIgnoreInfo copies the A/B group onto an event.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.weaver.impl.IMRNFinder;
import com.meituan.android.common.weaver.impl.IShell;
import com.meituan.android.common.weaver.impl.Inner;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IgnoreViewDetector {
    private static final String TAG = "IgnoreViewDetector";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 记录最后的GridView所属的类型
     */
    public String lastGridViewType;
    /**
     * 用于判断是否存在带有ffp_ignore_view_tag的View
     */
    private boolean hasIgnoreView;
    /**
     * 上一次的孩子节点数量
     */
    private int lastChildCount;

    private IMRNFinder mrnFinder;

    private PagePathHelper pagePathHelper;

    /**
     * 全局的开关
     */

    private int abIgnoreFilter;


    /**
     * The A/B group is read once here. mrnFinder stays null when the shell is missing or the
     * matcher is not an IMRNFinder, and then nativeID lookups are skipped.
     */
    public IgnoreViewDetector() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7dc88302e3c21597d6cf0f476fea46fd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7dc88302e3c21597d6cf0f476fea46fd");
            return;
        }
        hasIgnoreView = false;
        lastChildCount = 0;
        abIgnoreFilter = RemoteConfig.sConfig.abGroup("test_ignore_filter");
        IShell shell = Inner.shell;
        if (Inner.checkNull(shell)) {
            return;
        }
        AbstractViewMatcher abstractViewMatcher = shell.newMRNRootFinder();
        if (abstractViewMatcher instanceof IMRNFinder) {
            mrnFinder = (IMRNFinder) abstractViewMatcher;
        }
    }

    public void setPagePath(PagePathHelper pagePathHelper) {
        this.pagePathHelper = pagePathHelper;
    }

    /**
     * 先判断是否命中页面级别的忽略，未命中则跳过。<br>
     * 判断普通的View中的tag是否带字符串 "ffp_ignore_view_tag" (XML形式的View忽略)
     * 以及MRN布局中是否有 nativeID带有 "ffp_ignore_view_tag"(JS形式的MRN忽略)
     * <br>
     * 兼容全局得开关
     */
    public boolean isIgnoreView(View view) {
        Object[] os = {view};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2dd652a537744646e273bb47930a4716",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "2dd652a537744646e273bb47930a4716");
        }
        // When the gate is closed, no view counts as ignored, and hasIgnoreView is left untouched.
        if (!detectIgnoreFilter()) {
            return false;
        }
        // The empty defaults make a non-String tag, or a missing finder, fall through to no match.
        String tag = "";
        if (view.getTag() instanceof String) {
            tag = (String) view.getTag();
        }
        String nativeID = "";
        if (mrnFinder != null) {
            nativeID = mrnFinder.getNativeID(view);
        }
        boolean isIgnore = "ffp_ignore_view_tag".equals(tag) || "ffp_ignore_view_tag".equals(nativeID);
        // The flag only goes from false to true, and nothing in this class resets it. A single
        // ignored view therefore keeps later change checks eligible.
        if (!hasIgnoreView && isIgnore) {
            hasIgnoreView = true;
        }
        Logger.getLogger().d(TAG, ":  isIgnoreView: view=", view, " isIgnore=", isIgnore, " tag=", tag, " nativeID=", nativeID);
        return isIgnore;
    }

    /**
     * 判断当次变化是否只有IgnoreView <br>
     * 先判断是否存在带有"ffp_ignore_view_tag"的View，不存在的话，直接返回false，<br>
     * 存在的话，判断lastGridType是否相同，lastChildCount是否相同，如果相同，<br>
     * 则视为只有IgnoreView发生变化。<br>
     * 兼容全局得开关
     */
    public boolean isOnlyIgnoreViewChange(@NonNull String currentGridViewType, int curChildCount) {
        Object[] os = {currentGridViewType, Integer.valueOf(curChildCount)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "313f98a66a97b466587046a6d1805b20",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "313f98a66a97b466587046a6d1805b20");
        }
        if (!detectIgnoreFilter()) {
            return false;
        }
        // Suppose an ignored view has been seen and the previous call stored type "A" and count 5.
        // A call with "A" and 5 returns true, while "A" and 6 returns false. On the first call
        // lastGridViewType is null, so equals fails and the result is false.
        boolean isOnlyIgnoreChange = hasIgnoreView && currentGridViewType.equals(lastGridViewType)
                && curChildCount == lastChildCount;
        Logger.getLogger()
                .d(TAG, " isOnlyIgnoreChange=", isOnlyIgnoreChange, " hasIgnoreView=", hasIgnoreView, ", lastChildCount=", lastChildCount, ", curChildCount=",
                        curChildCount, ", lastGridViewType=", lastGridViewType, ", currentGridViewType=", currentGridViewType);
        // The baseline is replaced whatever the result, so each call compares against the call
        // just before it. A call rejected by the gate at the top does not update it.
        lastGridViewType = currentGridViewType;
        lastChildCount = curChildCount;
        return isOnlyIgnoreChange;
    }

    /**
     * return true; 兼容全局开关
     */
    private boolean detectIgnoreFilter() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5cf5479215b1c5cc954e4548618bb27d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "5cf5479215b1c5cc954e4548618bb27d");
        }
        // The debugger override opens the gate on its own, even with no page path helper and any
        // A/B group.
        if (FFPDebugger.getFFPDebugger().filterIgnore()) {
            return true;
        }
        if (pagePathHelper == null) {
            return false;
        }
        // Both the page-level flag and the remote A/B group must equal 1. Any other value in
        // either one keeps the gate closed.
        if (1 == pagePathHelper.detectIgnoreFilter() && abIgnoreFilter == 1) {
            return true;
        }
        return false;
    }


    /**
     * 填充是否是abtest命中实验组
     */
    public void fillIgnoreInfo(@NonNull final NativeFFPEvent event) {
        Object[] os = {event};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "21f090b607b5776542262e47948bdb56",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "21f090b607b5776542262e47948bdb56");
            return;
        }
        if (pagePathHelper == null) {
            return;
        }
        // Only the page flag decides whether the group is recorded. The event therefore carries
        // the A/B group value whether or not abIgnoreFilter is 1.
        if (1 == pagePathHelper.detectIgnoreFilter()) {
            event.with("test_ignore_filter", abIgnoreFilter);
        }

    }

}
