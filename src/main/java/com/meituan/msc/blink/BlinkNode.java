/*
 * Models one node of a tree with an integer tag, a type string, an attribute map, an order field
 * and an optional list of child nodes. Callers build the tree by constructing nodes and calling
 * addChild, then read it back through getCount and getChild. The child list is created lazily on
 * the first addChild, so a node that never got children holds no list at all. Each non-trivial
 * method first asks PatchProxy whether a replacement is registered in changeQuickRedirect; if so,
 * it hands the call over and skips its own body.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlinkNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int tag;
    public String type;
    public HashMap<String, Object> attributes;
    /**
     * Stays null until the first addChild; getCount and getChild treat null as a node with no
     * children.
     */
    private List<BlinkNode> children;
    public int order;

    public BlinkNode(int tag, String type) {
        Object[] objArr = {new Integer(tag), type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered replacement, the constructor delegates and returns
        // without assigning tag or type, leaving them at 0 and null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c75d3da54bb591c20a5cb79de734a6ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c75d3da54bb591c20a5cb79de734a6ab");
            return;
        }
        this.tag = tag;
        this.type = type;
    }

    public void setAttributes(HashMap<String, Object> attributes) {
        // Stores the given map reference directly, so passing null leaves the node with no
        // attributes.
        this.attributes = attributes;
    }

    public void addChild(BlinkNode child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1713a8946a86d07f1b3d08a3419667b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1713a8946a86d07f1b3d08a3419667b");
            return;
        }
        // Lazy creation keeps childless nodes from each holding an empty list.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    public void clearChildren() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "597f5c9bc631434e84038934f3be1340", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "597f5c9bc631434e84038934f3be1340");
            return;
        }
        // Empties the list but keeps it allocated for later addChild calls; on a node that never
        // had children it does nothing.
        if (children != null) {
            children.clear();
        }
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27c4211f02498bcea54eacd36e7c92bf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27c4211f02498bcea54eacd36e7c92bf");
        }
        return children != null ? children.size() : 0;
    }

    public BlinkNode getChild(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d69444190095b47739b28e1562d700cc", 4611686018427387904L)) {
            return (BlinkNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d69444190095b47739b28e1562d700cc");
        }
        // Null comes back only when no child was ever added; after clearChildren the list exists
        // but is empty, so any index throws IndexOutOfBoundsException, as does an out-of-range
        // index on a non-empty list.
        if (children == null) {
            return null;
        }
        return children.get(i);
    }
}
