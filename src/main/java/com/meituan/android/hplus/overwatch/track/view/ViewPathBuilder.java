/*
 * Builds a text path for a view by walking from it up through its ViewGroup ancestors and writing
 * one line per level, top-most level first. Each line holds the class name, the position in the
 * parent and the resource name from ViewUtils2. In a ListView, or a RecyclerView with a
 * LinearLayoutManager, the child slot is shifted by the first visible position. ViewPager children
 * take the pager's current item instead.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.android.hplus.overwatch.track.util.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class ViewPathBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One path level: index in the parent, class name and resource name of the view at that level.
     */
    public static class ViewPathNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String className;
        public int index;
        public String idName;

        public ViewPathNode(int index, String className, String idName) {
            this.index = index;
            this.className = className;
            this.idName = idName;
        }
    }

    public ViewPathBuilder() {
    }

    /**
     * Returns "" for a null view or one without a ViewGroup parent; otherwise each node gives a
     * newline-terminated line in the form "android.widget.TextView[12] @+id/title".
     */
    public static String buildViewPath(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "52070afe2bb73ed7c2eedc1940d657cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "52070afe2bb73ed7c2eedc1940d657cd");
        }
        if (view == null) {
            return "";
        }
        List<ViewPathNode> nodes = collectPathNodes(view);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            ViewPathNode node = nodes.get(i);
            builder.append(node.className).append("[").append(String.valueOf(node.index)).append("] @+id/").append(node.idName).append("\n");
        }
        return builder.toString();
    }

    /**
     * Returns null only for a null view, which buildViewPath rules out first.
     */
    private static List<ViewPathNode> collectPathNodes(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "c7816f6a8bad9aea5a51196bb7185c0e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "c7816f6a8bad9aea5a51196bb7185c0e");
        }
        if (view == null) {
            return null;
        }
        List<ViewPathNode> nodes = new ArrayList<>();
        View tmp = view;
        // Stops when the parent is null or not a ViewGroup, so the top-most view gets no node of
        // its own.
        while (tmp.getParent() != null && (tmp.getParent() instanceof ViewGroup)) {
            ViewGroup parent = (ViewGroup) tmp.getParent();
            int index = parent.indexOfChild(tmp);
            if ((parent instanceof RecyclerView) && (((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager)) {
                // Example: the child in slot 2 while position 10 is the first visible gives index
                // 12.
                index += ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).findFirstVisibleItemPosition();
            } else if (parent instanceof ListView) {
                index += ((ListView) parent).getFirstVisiblePosition();
            } else if (parent instanceof ViewPager) {
                // This replaces the index rather than adding to it, so every child of the pager
                // gets the pager's current item.
                index = ((ViewPager) parent).getCurrentItem();
            }
            // Inserting at the front makes the list run from the top-most level down to the view
            // passed in.
            nodes.add(0, new ViewPathNode(index, tmp.getClass().getName(), ViewUtils2.getResourceName(tmp)));
            tmp = (View) tmp.getParent();
        }
        return nodes;
    }
}
