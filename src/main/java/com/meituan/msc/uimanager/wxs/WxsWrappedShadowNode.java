/*
 * Presents a native view's WXS cache entry as a read-only ShadowNode, so WXS code can walk the
 * tree by tag. Each wrapper holds a tag and the cache entry stored on that tag's view. Parent and
 * child navigation build fresh wrappers from the entry's index and child tag list, and each new
 * wrapper looks up its own entry again through the UI implementation. Text, alignment, class name
 * and title come from the real shadow node registered under the same tag, which is resolved lazily
 * and held weakly. All other members are no-ops or return zero, false or null.
 */
package com.meituan.msc.uimanager.wxs;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.msc.yoga.o;
import com.meituan.android.msc.yoga.t;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.TextLayoutContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.LayoutListener;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shadow node view backed by the WXS cache entry stored on the native view.
 */
public class WxsWrappedShadowNode implements ShadowNode {
    /**
     * Every later lookup needs this; if it or its UI implementation is null, text getters return
     * empty strings and navigation wrappers carry null entries.
     */
    public ReactContext reactContext;
    /**
     * The view tag; only getNodeCount exposes it, while getReactTag and getNodeId return 0.
     */
    public int nodeId;
    /**
     * Null when the view has no entry or could not be resolved; getParent, getLineCount and
     * findChildAt then report no parent and no children.
     */
    public WxsShadowCache.WxsShadowCacheEntry shadowCache;
    /**
     * Stays null until getParent2 first runs and is never replaced afterwards.
     */
    public WeakReference<ShadowNode> cachedParent;

    public WxsWrappedShadowNode(int id, WxsShadowCache.WxsShadowCacheEntry shadowCache, ReactContext reactContext) {
        this.reactContext = reactContext;
        this.shadowCache = shadowCache;
        this.nodeId = id;
    }

    /**
     * Returns null only when there is no context or UI implementation; a wrapper with a null cache
     * entry can still come back, for example when no view exists for the tag.
     */
    public static WxsWrappedShadowNode create(int tag, ReactContext reactContext) {
        if (reactContext == null || reactContext.getUIImplementation() == null) {
            return null;
        }
        return new WxsWrappedShadowNode(tag, getCacheEntry(reactContext, tag), reactContext);
    }


    // Resolves the real shadow node registered under this node's tag and keeps a weak reference to it.
    public ShadowNode getParent2() {
        // Once set, the cached reference is reused; if the garbage collector has cleared it, null
        // is returned and no new lookup is made.
        if (cachedParent != null) {
            ShadowNode shadowNode = cachedParent.get();
            return shadowNode;
        }
        if (reactContext == null || reactContext.getUIImplementation() == null) {
            return null;
        }
        // The lookup key is this wrapper's own tag from getNodeCount, so the result is the real
        // shadow node of the same view; the weak reference does not keep it alive.
        cachedParent = new WeakReference<>(reactContext.getUIImplementation().resolveShadowNode(getNodeCount()));
        return cachedParent.get();
    }

    private static WxsShadowCache.WxsShadowCacheEntry getCacheEntry(ReactContext reactContext, int tag) {
        try {
            // Any failure is caught and turned into a null entry, such as a null view throwing on
            // getTag or an object of another type stored under the cache key.
            View view = reactContext.getUIImplementation().resolveView(tag);
            return (WxsShadowCache.WxsShadowCacheEntry) view.getTag(R.id.wxs_shadow_cache);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public ShadowNode getParent() {
        if (shadowCache == null) {
            return null;
        }
        // The entry's index field serves as the parent tag: an entry with index 12 yields a
        // wrapper for tag 12 that carries view 12's entry. A new wrapper is built on every call.
        return new WxsWrappedShadowNode(shadowCache.index, getCacheEntry(reactContext, shadowCache.index), reactContext);
    }


    @Override
    public int getLineCount() {
        // Counts the children listed in the cache entry rather than text lines; returns 0 when the
        // entry or its list is absent.
        if (shadowCache != null && shadowCache.children != null) {
            return shadowCache.children.size();
        }
        return 0;
    }

    @Override
    public ShadowNode getNodeAt(int index) {
        return null;
    }

    @Override
    public ShadowNode findChildAt(int index) {
        // Out-of-range indexes return null instead of throwing: with three children, 0 to 2 are
        // valid, while 3 or -1 give null.
        if (shadowCache == null || shadowCache.children == null || index < 0 || index >= shadowCache.children.size()) {
            return null;
        }
        // Each call builds a new wrapper, so two calls for the same index return different
        // objects.
        int childTag = shadowCache.children.getInt(index);
        return new WxsWrappedShadowNode(childTag, getCacheEntry(reactContext, childTag), reactContext);
    }


    @Override
    public int getNodeCount() {
        // Returns the view tag rather than a count; getParent2 relies on this to resolve the
        // backing shadow node.
        return this.nodeId;
    }

    @Override
    public String getTextContent() {
        // The four text getters share one pattern: they delegate to the resolved shadow node and
        // fall back to an empty string when it is unavailable.
        ShadowNode parent = getParent2();
        return parent == null ? "" : parent.getTextContent();
    }

    @Override
    public String getTextAlign() {
        ShadowNode parent = getParent2();
        return parent == null ? "" : parent.getTextAlign();
    }

    @Override
    public String getClassName() {
        ShadowNode parent = getParent2();
        return parent == null ? "" : parent.getClassName();
    }

    @Override
    public String getTitle() {
        ShadowNode parent = getParent2();
        return parent == null ? "" : parent.getTitle();
    }


    /**
     * This setter and the other structure and property setters do nothing; the tree shape comes
     * only from the cache entry.
     */
    @Override
    public void setParent(@Nullable ShadowNode parent) {
    }

    @Override
    public void addChildAt(ShadowNode child, int i) {
    }

    @Override
    public MSCUIContext getNativeProps() {
        return null;
    }

    @Override
    public void setPosition(float left, float top) {
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setBorderStyles(int layoutDirection, String borderStyle, String color, String width, String borderRadius) {
    }

    @Override
    public void setYogaConfig(com.meituan.android.msc.yoga.g config) {
    }

    @Override
    public void applyProps(JSONObject props) throws JSONException {
    }

    @Override
    public void setEventListener(NodeEventListener nodeEventListener) {
    }

    @Override
    public void setIdentifier(String tag) {
    }

    @Override
    public void setNumberOfLines(int numLines) {
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public void setCollapsible(boolean isCollapsible) {
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    /**
     * Reports 0 even though getLineCount counts the cached children, so walkers that use
     * getChildCount and getChildAt see a leaf.
     */
    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public ShadowNode getChildAt(int i) {
        return null;
    }

    @Override
    public void removeChildAt(int i) {

    }

    @Override
    public void markDirty() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void applyStateUpdate(MSCUIContext stateWrapper) {
    }

    @Override
    public void onBeforeLayout() {
    }

    @Override
    public int getReactTag() {
        return 0;
    }

    @Override
    @Nullable
    public ShadowNode getNextSibling() {
        return null;
    }

    @Nullable
    @Override
    public ShadowNode getPreviousSibling() {
        return null;
    }

    @Override
    public boolean hasNewLayout() {
        return false;
    }

    @Override
    public boolean isMeasured() {
        return false;
    }

    @Override
    public boolean isLayoutOnly() {
        return false;
    }

    /**
     * Layout position, size and padding getters all return zero, and tryLayout returns false
     * without doing anything.
     */
    @Override
    public float getLayoutX() {
        return 0;
    }

    @Override
    public float getLayoutY() {
        return 0;
    }

    @Override
    public float getLayoutWidth() {
        return 0;
    }

    @Override
    public void clearLayout() {
    }

    @Override
    public float getLayoutHeight() {
        return 0;
    }

    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }

    @Override
    public o getYogaNode() {
        return null;
    }

    @Override
    public boolean containsChild(ShadowNode child) {
        return false;
    }

    @Override
    public int indexOf(ShadowNode child) {
        return 0;
    }

    @Override
    public t getMargin() {
        return null;
    }

    @Override
    public t getPadding() {
        return null;
    }

    @Override
    public Integer getWidthMeasureSpec() {
        return null;
    }

    @Override
    public Integer getHeightMeasureSpec() {
        return null;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean tryLayout(float width, float height, UIViewOperationQueue uiViewOperationQueue, LayoutListener layoutListener) {
        return false;
    }

    /**
     * Tag, node and descendant queries return null rather than empty lists, so callers must check
     * for null.
     */
    @Override
    public List<Integer> getAllChildrenTags() {
        return null;
    }

    @Override
    public boolean isScrollable() {
        return false;
    }

    @Override
    public void replaceChild(ShadowNode shadowNode, int i) {

    }

    @Override
    public void setChildrenTags(List tags) {
    }

    @Override
    public List<Integer> getTags() {
        return null;
    }

    @Override
    public boolean isTextNode() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setOpaque(boolean opaque) {
    }

    @Override
    public void setViewName(String viewName) {
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public String getViewName() {
        return null;
    }

    @Override
    public void setLayoutListener(LayoutListener listener) {
    }

    @Override
    public void setLayoutRequired(boolean layoutRequired) {
    }

    @Override
    public void setChildAt(@Nullable ShadowNode child, int index) {
    }

    @Override
    public int getIndexOfChild(ShadowNode child) {
        return 0;
    }

    @Override
    public ShadowNode getRootNode() {
        return null;
    }

    @Override
    public int getOffsetOf(ShadowNode child) {
        return 0;
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public long getNodeId() {
        return 0;
    }

    @Override
    public String getFontFamily() {
        return null;
    }

    @Override
    public ShadowNode getSiblingAt(int index) {
        return null;
    }

    @Override
    public List<ShadowNode> getDescendants(NodeFilter filter) {
        return null;
    }

    @Override
    public List<ShadowNode> findNodes(NodeFilter filter) {
        return null;
    }

    @Override
    public TextLayoutContext getTextContext() {
        return null;
    }

    @Override
    public float getLineHeight(int index) {
        return 0;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public JSONObject getProps() {
        return null;
    }

    /**
     * Nothing is released here: the wrapper holds only references, and the shadow node is held
     * weakly.
     */
    @Override
    public void destroy() {
    }
}
