/*
 * Defines a node in a tree whose nodes carry a view name, a tag, JSON props, text settings and
 * computed layout values such as position, size, padding and margin. Each node links to a nullable
 * parent, indexed children and siblings. The self-referencing type parameter lets the parent,
 * child and sibling accessors return the implementing node type instead of the bare interface.
 * Layout is driven through tryLayout, which receives the owner's size together with an operation
 * queue and a listener.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ShadowNode<T extends ShadowNode> {

    long getNodeId();

    void setLayoutRequired(boolean layoutRequired);

    /**
     * Receives the owner's available width and height, plus the operation queue and listener that
     * the implementation is handed for this pass, and returns a boolean outcome.
     */
    boolean tryLayout(float ownerLayoutWidth,
                      float ownerLayoutHeight,
                      UIViewOperationQueue operationQueue,
                      LayoutListener layoutListener);

    boolean isLayoutOnly();

    boolean isScrollable();

    boolean isTextNode();


    boolean isMeasured();

    String getViewName();


    void applyStateUpdate(MSCUIContext stateWrapper);


    void destroy();

    void onBeforeLayout();

    boolean isVirtual();

    int getReactTag();

    void setParent(@Nullable T parent);

    void setChildAt(@Nullable T child, int i);

    void addChildAt(T child, int i);

    @Nullable
    T getParent();

    void removeChildAt(int i);

    MSCUIContext getNativeProps();

    /**
     * Both this and findNodes select nodes through a NodeFilter, and both return lists of the raw
     * ShadowNode type rather than T.
     */
    List<ShadowNode> getDescendants(NodeFilter nodeFilter);

    int getNodeCount();

    void replaceChild(T node, int targetIndex);

    void setPosition(float x, float y);

    void setSize(int w, int h);

    void setYogaConfig(com.meituan.android.msc.yoga.g config);

    boolean isRoot();

    /**
     * Callers must handle JSONException, because applying a styles object is declared to throw it.
     */
    void applyProps(JSONObject styles) throws JSONException;

    void setTextContent(String text);

    void setFontFamily(String font);

    String getTextContent();

    com.meituan.android.msc.yoga.o getYogaNode();

    void setNumberOfLines(int num);

    T getChildAt(int i);


    List<ShadowNode> findNodes(NodeFilter filter);

    void setEventListener(NodeEventListener tree);

    float getLayoutX();

    float getLayoutY();

    float getLayoutWidth();

    float getLayoutHeight();

    int getDepth();

    ShadowNode getRootNode();

    T getNodeAt(int childIndex);

    int getChildCount();

    int getPaddingLeft();

    int getPaddingTop();

    com.meituan.android.msc.yoga.t getMargin();

    com.meituan.android.msc.yoga.t getPadding();

    String getTextAlign();

    void markDirty();

    @Nullable T getPreviousSibling();

    @Nullable
    T getNextSibling();

    boolean containsChild(T node);

    int getIndexOfChild(T node);

    Integer getWidthMeasureSpec();

    Integer getHeightMeasureSpec();

    boolean hasNewLayout();

    void setLayoutListener(LayoutListener listener);

    void clearLayout();

    float getLineHeight(int index);

    int getPaddingRight();

    int getPaddingBottom();

    T getSiblingAt(int index);

    /**
     * Children are also tracked as a list of integer tags, which is separate from the node-based
     * child accessors above.
     */
    void setChildrenTags(List<Integer> children);

    List<Integer> getChildrenTags();

    T findChildAt(int index);

    void setViewName(String viewName);

    JSONObject getProps();

    void setOpaque(boolean isOpaque);

    void setVisible(boolean isVisible);

    void setBorderStyles(int borderWidth, String borderColor,
                         String borderStyle, String borderRadius, String color);

    boolean isLinkable();

    String getClassName();

    String getLabel();

    void setLabel(String label);

    String getTypeName();

    String getDescription();

    void setCollapsible(boolean isCollapsible);

    List<Integer> getTags();

    TextLayoutContext getTextContext();

    int getLineCount();

    int getOffsetOf(T child);

    int getChildPosition(T child);

    String getFontFamily();

    void onDetached();
}
