/*
 * Tallies statistics for a view tree. count starts at a root view, and countChild walks the root's
 * descendants depth-first with an explicit stack. Every visited view goes through countSelf. That
 * method updates the tree, on-screen and text-or-image counters, and adds one to typeCount for the
 * first type the given matchers report. All of these counters live in this instance and only grow
 * until reset zeroes them, so reset is expected to run before each new tally.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ViewInfo {
    /**
     * Static hook checked at the start of each method: when PatchProxy.isSupport reports a
     * redirect, PatchProxy.accessDispatch handles the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Views that are on screen and are also a TextView or ImageView, so this never exceeds
     * screenViewCount.
     */
    public int infoViewCount;
    /**
     * Views whose getGlobalVisibleRect returned true.
     */
    public int screenViewCount;
    /**
     * Every view passed through countSelf, whether visible or not.
     */
    public int treeViewCount;
    /**
     * Per-type tallies; countSelf only raises keys that reset has already seeded.
     */
    public Map<String, Integer> typeCount;

    public ViewInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "decbda1e643a95d5e25130e954c38fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "decbda1e643a95d5e25130e954c38fc6");
            return;
        }
        typeCount = new HashMap<>();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "845eab7aa070f9e4ce2d024c195222aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "845eab7aa070f9e4ce2d024c195222aa");
            return;
        }
        // With featureViewInfo off, reset leaves every counter and typeCount as they were.
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        infoViewCount = 0;
        screenViewCount = 0;
        treeViewCount = 0;
        typeCount.clear();
        // The zero entries let countSelf's containsKey check accept these types, and the unmatched
        // branch reads "U" from here. So when featureViewType is on, reset must run before
        // countSelf.
        typeCount.put("T", 0);
        typeCount.put("I", 0);
        typeCount.put("p", 0);
        typeCount.put("t", 0);
        typeCount.put("l", 0);
        typeCount.put("L", 0);
        typeCount.put("V", 0);
        typeCount.put("M", 0);
        typeCount.put("C", 0);
        typeCount.put("U", 0);
    }

    private boolean infoView(View view) {
        return view instanceof TextView || view instanceof ImageView;
    }

    public void count(@NonNull View view,
                      boolean countInvisible,
                      boolean countVisible,
                      @NonNull List<AbstractViewMatcher> viewTypeCounterList) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(countInvisible ? (byte) 1 : (byte) 0),
                new Byte(countVisible ? (byte) 1 : (byte) 0), viewTypeCounterList}, this, changeQuickRedirect,
                false, "da59d8ecb10a07464e30bb15b63d7b22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(countInvisible ? (byte) 1 : (byte) 0), new Byte(countVisible ? (byte) 1 : (byte) 0), viewTypeCounterList},
                    this, changeQuickRedirect, false, "da59d8ecb10a07464e30bb15b63d7b22");
            return;
        }
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        // The root is counted here, so countChild skips it.
        if (view == null) {
            return;
        }
        countSelf(view, viewTypeCounterList);
        // 不是 ViewGroup，则是叶子节点，无需遍历子节点
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // The FFPUtil.eyeable result picks which flag decides whether descendants are walked. With
        // both flags false, only the root is counted. countChild does not recheck this for deeper
        // groups.
        if (FFPUtil.eyeable(viewGroup, true)) {
            if (countVisible) {
                countChild(viewGroup, viewTypeCounterList);
            }
        } else {
            if (countInvisible) {
                countChild(viewGroup, viewTypeCounterList);
            }
        }
    }

    public void countSelf(@NonNull View view, @NonNull List<AbstractViewMatcher> viewTypeCounterList) {
        if (PatchProxy.isSupport(new Object[]{view, viewTypeCounterList}, this, changeQuickRedirect,
                false, "772da130c9b4d3cd12671fc1cfece408", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, viewTypeCounterList}, this, changeQuickRedirect, false,
                    "772da130c9b4d3cd12671fc1cfece408");
            return;
        }
        if (view == null) {
            return;
        }

        // The view counters and the type tally are gated by separate flags, so either can run
        // without the other.
        if (RemoteConfig.sConfig.featureViewInfo()) {
            treeViewCount++;
            // The Rect is only a scratch output; only the boolean result is used.
            if (view.getGlobalVisibleRect(new Rect())) {
                screenViewCount++;
                if (infoView(view)) {
                    infoViewCount++;
                }
            }
        }

        if (!RemoteConfig.sConfig.featureViewType()) {
            return;
        }
        List<String> matchList = new ArrayList<>();
        if (viewTypeCounterList != null && viewTypeCounterList.size() > 0) {
            for (AbstractViewMatcher viewMatcher : viewTypeCounterList) {
                String matchedType = viewMatcher.match(view);
                if (TextUtils.isEmpty(matchedType)) {
                    continue;
                }
                matchList.add(matchedType);
            }
        }
        Logger.getLogger().d("countSelf ", view, ", types:", matchList);
        // Only the first non-empty match counts, in matcher-list order. For example, results "",
        // "I", "T" add one to "I". If the first match is a key that reset did not seed, nothing is
        // added, not even to "U".
        if (matchList.size() > 0) {
            String matchedType = matchList.get(0);
            if (typeCount.containsKey(matchedType)) {
                typeCount.put(matchedType, typeCount.get(matchedType) + 1);
            }
        } else {
            typeCount.put("U", typeCount.get("U") + 1);
        }
    }

    public void countChild(@NonNull ViewGroup viewGroup, @NonNull List<AbstractViewMatcher> viewTypeCounterList) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, viewTypeCounterList}, this, changeQuickRedirect,
                false, "786067c563249cc4b63f79c0d7a7db35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, viewTypeCounterList}, this, changeQuickRedirect, false,
                    "786067c563249cc4b63f79c0d7a7db35");
            return;
        }
        if (!RemoteConfig.sConfig.featureViewInfo()) {
            return;
        }
        // A group with no children has nothing to walk.
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return;
        }
        LinkedList<View> linkedList = new LinkedList<>();
        // An explicit stack replaces recursion. The root is pushed only to start the walk.
        linkedList.push(viewGroup);
        while (linkedList.size() > 0) {
            View theView = linkedList.pop();
            if (theView != viewGroup) { // 排除根节点
                countSelf(theView, viewTypeCounterList);
            }
            if (!(theView instanceof ViewGroup)) {
                continue;
            }
            ViewGroup theViewGroup = (ViewGroup) theView;
            // Pushing children last to first makes them pop first to last. Children A, B, C are
            // pushed as C, B, A, so A and its whole subtree are counted before B.
            for (int i = theViewGroup.getChildCount() - 1; i >= 0; i--) {
                // 当反向遍历且先进后出时，正向顺序稳定
                linkedList.push(theViewGroup.getChildAt(i));
            }
        }
    }
}
