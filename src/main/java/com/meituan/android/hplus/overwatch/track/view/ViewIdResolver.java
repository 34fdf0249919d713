/*
 * Turns a view's ancestry into text, one line per view, from the top of the chain down to the view
 * itself. collectPath climbs through each ViewGroup parent and prepends a ViewPathNode for the
 * child at each step. describe then prints each node as its class name, a bracketed index and its
 * resource name. Inside scrolling lists and pagers the index becomes an item position.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class ViewIdResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String describe(View view) {
        String PATH_SEPARATOR = "\n";
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch runs instead of the body and
        // its value is returned; every method here opens with this guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "52070afe2bb73ed7c2eedc1940d657cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "52070afe2bb73ed7c2eedc1940d657cd");
        }
        if (view == null) {
            return "";
        }
        List<ViewPathNode> viewPathNodes = collectPath(view);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < viewPathNodes.size(); i++) {
            ViewPathNode viewPathNode = viewPathNodes.get(i);
            // Each node prints as "android.widget.Button[2] @+id/<name>" plus a newline, so the
            // text always ends with a newline, while an empty path gives "".
            stringBuilder.append(viewPathNode.className)
                    .append("[")
                    .append(viewPathNode.index)
                    .append("]")
                    .append(" @+id/")
                    .append(viewPathNode.idName)
                    .append(PATH_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    private static List<ViewPathNode> collectPath(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7816f6a8bad9aea5a51196bb7185c0e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7816f6a8bad9aea5a51196bb7185c0e");
        }
        if (view == null) {
            return null;
        }
        List<ViewPathNode> vPath = new ArrayList<>();
        // Stops at the first parent that is not a ViewGroup; the topmost view, whose parent that
        // is, gets no node of its own.
        while (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            // indexOfChild counts only the children now on screen, so the first visible position
            // is added to get the item position: slot 1 with first visible item 10 gives 11.
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
                index += ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).findFirstVisibleItemPosition();
            } else if (parent instanceof ListView) {
                index += ((ListView) parent).getFirstVisiblePosition();
            } else if (parent instanceof ViewPager) {
                index = ((ViewPager) parent).getCurrentItem();
            }
            // Prepending while climbing leaves the outermost ancestor first and the view itself
            // last.
            vPath.add(0,
                    new ViewPathNode(index,
                            view.getClass().getName(),
                            com.meituan.android.hplus.overwatch.track.util.ViewUtils2.getResourceName(view)));
            view = (View) view.getParent();
        }
        return vPath;
    }

    /**
     * One step of the path: the view's index in its parent, possibly adjusted to an item position,
     * its fully qualified class name and the resource name looked up by ViewUtils2.
     */
    public static class ViewPathNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public String className;
        public String idName;

        public ViewPathNode(int index, String className, String idName) {
            this.index = index;
            this.className = className;
            this.idName = idName;
        }
    }
}
