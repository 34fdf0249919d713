/*
 * Models a group of sticky headers as a tree: each group holds an ordered list of children, which
 * are plain headers or further groups. When a child is added it is registered in id lookup maps,
 * so headers can later be found by the tag of a scroll item. layoutHeader and setHeaderCallback
 * use those lookups to attach items, bounds and view holders, and mergeFrom uses them to copy
 * state from another tree. The visibility and position queries walk the children in list order,
 * and the deep setters push an unfixed or hidden state down to every descendant.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sticky header that holds child headers and groups. Groups without a parent keep the
 * id lookup maps; nested groups register into the maps of their parent.
 */
public class StickyHeaderGroup extends MultiStickyHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Start and end of a range. Neither value is read or written by the methods of this class.
     */
    public int rangeStart;
    public int rangeEnd;

    @Expose
    public int groupId;

    /**
     * Starts at Integer.MIN_VALUE, which acts as "no minimum offset set".
     */
    @Expose
    public int minOffset;
    @Expose
    public boolean fixed;
    /**
     * Starts at -1 and is set together with fixed through setFixed.
     */
    @Expose
    public int fixedPosition;

    @Expose
    public boolean flexible;
    @Expose
    private List<MultiStickyHeader> children;

    /**
     * Null marks a top-level group; isRoot, getGroupMap, getHeaderMap and findHeader all branch on
     * it.
     */
    private StickyHeaderGroup parent;
    /**
     * Filled only in groups that receive registrations: a top-level group registers its own
     * headers here, and a nested group writes its headers into its parent's map. A second header
     * with the same id replaces the first.
     */
    private Map<Integer, MultiStickyHeader> headersById;
    /**
     * A list per group id, because several groups may share an id; addToGroup appends rather than
     * replaces.
     */
    private Map<Integer, List<StickyHeaderGroup>> groupsById;

    /**
     * The parent argument is kept for map lookups, while p and groupId reach only the super
     * constructor. Afterwards the groupId field is reset to -1 whatever value was passed. If
     * PatchProxy dispatches the call, none of the defaults below are applied and the collections
     * stay null.
     */
    public StickyHeaderGroup(StickyHeaderGroup parent, StickyHeaderGroup p, int groupId, boolean flexible) {
        super(p, groupId, 0, false);
        Object[] objArr = {parent, p, new Integer(groupId), new Byte((byte) (flexible ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac6c5e3a91eca1170801c2b32fd549ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac6c5e3a91eca1170801c2b32fd549ec");
            return;
        }
        this.groupId = -1;
        fixed = false;
        fixedPosition = -1;
        minOffset = Integer.MIN_VALUE;
        children = new ArrayList<>();
        headersById = new HashMap<>();
        groupsById = new HashMap<>();

        this.parent = parent;
        this.flexible = flexible;
    }

    public void setFixed(boolean fixed, int position) {
        this.fixed = fixed;
        this.fixedPosition = position;
    }

    /**
     * Walks this tree's header map and copies state from the other tree's header with the same id,
     * but only when both headers also share the same index. Example: ids 3 and 7 here, the other
     * tree has 3 at the same index and 7 at a different one, so only header 3 is updated. Nothing
     * is copied if either tree has no plain header anywhere below it.
     */
    public void mergeFrom(StickyHeaderGroup other) {
        Object[] objArr = {other};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7dbb72627d812daf5727adff4fd42d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7dbb72627d812daf5727adff4fd42d4");
            return;
        }
        if (other == null) {
            return;
        }
        if (!hasLeafChild() || !other.hasLeafChild()) {

            return;
        }
        Map<Integer, MultiStickyHeader> idToHeader = getHeaderMap();
        Map<Integer, MultiStickyHeader> idToHeaderOther = other.getHeaderMap();
        for (Map.Entry<Integer, MultiStickyHeader> entry : idToHeader.entrySet()) {
            MultiStickyHeader other2 = idToHeaderOther.get(entry.getKey());
            if (other2 == null) {
                continue;
            }
            MultiStickyHeader header = entry.getValue();
            if (header.index != other2.index) {
                continue;
            }
            header.copyFrom(other2);
        }
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Registration comes first, and the child is then appended, so the children list keeps
     * insertion order. That order drives getMinTop, getMaxBottom and getFirstIndex.
     */
    public void addChild(MultiStickyHeader child) {
        Object[] objArr = {child};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "534193e0db70fdabb65320ad908a31f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "534193e0db70fdabb65320ad908a31f4");
            return;
        }
        if (child instanceof StickyHeaderGroup) {
            addToGroup((StickyHeaderGroup) child);
        } else {
            registerHeader(child);
        }
        children.add(child);
    }

    /**
     * A nested group writes into its parent's own headersById rather than its own. The lookup in
     * findHeader reads from the same place.
     */
    private void registerHeader(MultiStickyHeader header) {
        Object[] objArr = {header};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5b2286551ba49ab1dcc275d5c14536c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5b2286551ba49ab1dcc275d5c14536c");
        } else if (isRoot()) {
            headersById.put(header.id, header);
        } else {
            parent.headersById.put(header.id, header);
        }
    }

    private void addToGroup(StickyHeaderGroup group) {
        Object[] objArr = {group};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b31b5fdaa9de2329cc704b5358bbadc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b31b5fdaa9de2329cc704b5358bbadc9");
            return;
        }
        // Creates the list on first use for a groupId, then appends, so adding the same group
        // twice stores it twice.
        Map<Integer, List<StickyHeaderGroup>> groupMap = getGroupMap();
        List<StickyHeaderGroup> groups = groupMap.get(group.groupId);
        if (groups == null) {
            groups = new ArrayList<>();
            groupMap.put(group.groupId, groups);
        }
        groups.add(group);
    }

    @NonNull
    private Map<Integer, List<StickyHeaderGroup>> getGroupMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe062d73458f7585d99fddfbdf96a166", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe062d73458f7585d99fddfbdf96a166");
        }
        // Resolves a single level only: a top-level group uses its own map, and any other group
        // uses its direct parent's map.
        return isRoot() ? groupsById : parent.groupsById;
    }

    @Override
    public void setFixedDeep(boolean fixed) {
        Object[] objArr = {new Byte((byte) (fixed ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3a775bb2441a9875850a6030bca6f16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3a775bb2441a9875850a6030bca6f16");
            return;
        }
        super.setFixedDeep(fixed);
        if (!fixed) {
            for (MultiStickyHeader child : children) {
                child.setFixedDeep(false);
            }
        }
    }

    @Override
    public void setVisibleDeep(boolean visible) {
        Object[] objArr = {new Byte((byte) (visible ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23b0b0c2bd08d6ce4cadca356d9a5ba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23b0b0c2bd08d6ce4cadca356d9a5ba9");
            return;
        }
        super.setVisibleDeep(visible);
        if (!visible) {
            for (MultiStickyHeader child : children) {
                child.setVisibleDeep(false);
            }
        }
    }

    @Override
    public int countVisible(boolean fixed) {
        Object[] objArr = {new Byte((byte) (fixed ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd9348acabd491ef21890595d65d3a04", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd9348acabd491ef21890595d65d3a04")).intValue();
        } else if (!isFixed() || children.isEmpty()) {
            return 0;
        } else {
            int n = 0;
            for (MultiStickyHeader child : children) {
                n += child.countVisible(fixed);
            }
            return n;
        }
    }

    @Override
    public int getMinTop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "599489daa1f3d5de2d6d37703adab42b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "599489daa1f3d5de2d6d37703adab42b")).intValue();
        } else if (!isVisible()) {
            return Integer.MAX_VALUE;
        } else {
            for (MultiStickyHeader child : children) {
                if (child.isVisible()) {
                    return child.getMinTop();
                }
            }
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getMaxBottom() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7111ade17066040b4654dd9d3892d7b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7111ade17066040b4654dd9d3892d7b")).intValue();
        }
        if (!isVisible()) {
            return Integer.MIN_VALUE;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            MultiStickyHeader child = children.get(i);
            if (child.isVisible()) {
                return child.getMaxBottom();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Depth-first search that is true as soon as any non-group header exists below this group.
     * Empty groups, and groups containing only empty groups, give false.
     */
    public boolean hasLeafChild() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f91acaedcf52c9f1a47356ec31328c2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f91acaedcf52c9f1a47356ec31328c2")).booleanValue();
        }
        for (MultiStickyHeader child : children) {
            if (child instanceof StickyHeaderGroup) {
                if (((StickyHeaderGroup) child).hasLeafChild()) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first plain header found in depth-first, list order. Child groups
     * that yield Integer.MIN_VALUE because they hold no plain header are skipped. Example:
     * children [empty group, group with a leaf at index 4, leaf at index 2] gives 4.
     */
    public int getFirstIndex() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccd27b8cbbbf41686f6c5fad63fb1ccf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccd27b8cbbbf41686f6c5fad63fb1ccf")).intValue();
        } else if (children.isEmpty()) {
            return Integer.MIN_VALUE;
        } else {
            for (MultiStickyHeader child : children) {
                if (child instanceof StickyHeaderGroup) {
                    int firstIndex = ((StickyHeaderGroup) child).getFirstIndex();
                    if (firstIndex != Integer.MIN_VALUE) {
                        return firstIndex;
                    }
                } else {
                    return child.index;
                }
            }
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns the live list, so changes made by callers bypass addChild and skip the id
     * registration.
     */
    public List<MultiStickyHeader> getChildren() {
        return children;
    }

    /**
     * Unlike getGroupMap, this climbs recursively to the top-level group and returns that group's
     * map.
     */
    public Map<Integer, MultiStickyHeader> getHeaderMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc015e8ac37b4acf7e2835d2df3bc79b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc015e8ac37b4acf7e2835d2df3bc79b");
        } else if (isRoot()) {
            return headersById;
        } else {
            return parent.getHeaderMap();
        }
    }

    /**
     * Looks in this group's map when top-level, otherwise in the direct parent's map, the same map
     * registerHeader fills. It returns null for an unknown id.
     */
    public MultiStickyHeader findHeader(int id) {
        Object[] objArr = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (MultiStickyHeader) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7499116492e3180df7cd6d6ec4aec4ae", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7499116492e3180df7cd6d6ec4aec4ae") : isRoot() ? headersById.get(Integer.valueOf(id)) : parent.headersById.get(Integer.valueOf(id)));
    }

    /**
     * The header is matched by the item's tag and always receives the item. Bounds are replaced
     * only when height, left or width differ. Example: rect (0,120,300,170) against a header that
     * is 300 wide, 50 high and has left 0 keeps the old bounds even if its top was 80. Unknown
     * tags are ignored.
     */
    public void layoutHeader(MSCCustomScrollController.CustomItem item, Rect rect) {
        Object[] objArr = {item, rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8df2b3122bbbcb7512c72634e8bfb019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8df2b3122bbbcb7512c72634e8bfb019");
            return;
        }
        MultiStickyHeader multiStickyHeader = findHeader(item.tag);
        if (multiStickyHeader != null) {
            multiStickyHeader.item = item;
            if (multiStickyHeader.getHeight() != rect.height() || multiStickyHeader.getLeft() != rect.left || multiStickyHeader.getWidth() != rect.width()) {
                multiStickyHeader.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    @Override
    @NonNull
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7767af9bfb03b07d7e99dc1e15e36ee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7767af9bfb03b07d7e99dc1e15e36ee");
        }
        return GSON.toJson(this);
    }

    /**
     * The header is matched by item.tag as in layoutHeader, but only the view holder is stored.
     * The view argument is not used, and unknown tags are ignored.
     */
    public void setHeaderCallback(MSCCustomScrollController.CustomItem item, MSCCustomScrollView.ItemViewHolder holder, View view) {
        Object[] objArr = {item, holder, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81a20b4c90a55edb60696d7217a70fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81a20b4c90a55edb60696d7217a70fc4");
            return;
        }
        MultiStickyHeader multiStickyHeader = findHeader(item.tag);
        if (multiStickyHeader != null) {
            multiStickyHeader.viewHolder = holder;
        }
    }
}
