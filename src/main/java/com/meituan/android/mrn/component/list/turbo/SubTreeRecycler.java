/*
 * Pools detached TurboNode subtrees by their viewType, keeping at most the constructor's limit for
 * each type. recycleSubtree appends to the tail of that type's list and creates the list on first
 * use. getRecycledSubTree takes from the head, so nodes of one type are reused in the order they
 * were recycled. It returns null when nothing is pooled.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * 自定义，用于单个subtree的缓存回收
 */
public class SubTreeRecycler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用于缓存不同类型子树的列表
     */
    private SparseArray<LinkedList<TurboNode>> recycler;
    /**
     * 每个子树约束的列表缓存数量
     */
    private int cacheLimitEachType;

    /**
     * The limit is compared against each list's size. With a limit of 0 or less, nothing is ever
     * stored.
     */
    public SubTreeRecycler(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = SubTreeRecycler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b030ec9128c571c41c799129d3e771c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b030ec9128c571c41c799129d3e771c2");
            return;
        }
        this.recycler = new SparseArray<>();
        this.cacheLimitEachType = i;
    }

    public TurboNode getRecycledSubTree(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = SubTreeRecycler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9b6052972381578fd9b99287558759f", 4611686018427387904L)) {
            return (TurboNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9b6052972381578fd9b99287558759f");
        }
        // SparseArray.get yields null for a type that has never been recycled.
        LinkedList<TurboNode> linkedList = this.recycler.get(i);
        if (linkedList == null || linkedList.size() == 0) {
            return null;
        }
        return linkedList.pollFirst();
    }

    public void recycleSubtree(TurboNode turboNode) {
        Object[] objArr = {turboNode};
        ChangeQuickRedirect changeQuickRedirect = SubTreeRecycler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55108f1e45e50162e78cb11ebe83d8d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55108f1e45e50162e78cb11ebe83d8d5");
            return;
        }
        int i = turboNode.viewType;
        LinkedList<TurboNode> linkedList = this.recycler.get(i);
        if (linkedList == null) {
            linkedList = new LinkedList<>();
            this.recycler.put(i, linkedList);
        }
        // With a limit of 2, a third recycled node of the same type is dropped while two are still
        // pooled. It is not queued and it does not evict an older one.
        if (linkedList.size() < this.cacheLimitEachType) {
            linkedList.addLast(turboNode);
        }
    }
}
