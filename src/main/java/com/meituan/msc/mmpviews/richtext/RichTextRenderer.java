/*
 * Turns a tree of element and text nodes into native views through the UI manager, giving each
 * view an id from IdGenerator.generate. A subclass fills the nodes list in renderContent; render
 * empties the list first, and flush builds one view tree per top-level node, sets those views as
 * the children of a given tag, then empties the list. The recursive createNode maps each tag to a
 * component through tagComponents, turns text components nested in text into virtual text, and
 * wraps bare text that sits under a view in a text wrapper. Runtime flags read in the constructor
 * decide which object receives createView and setChildren calls, and whether views are marked as
 * inside a lazy scroll. replaceEntities and replaceSpaces are string helpers for preparing markup
 * and text.
 */
package com.meituan.msc.mmpviews.richtext;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the pending top-level nodes between renderContent and flush, so on one instance render
 * must run before flush for anything to be built.
 */
public abstract class RichTextRenderer<T> {
    /**
     * Filled by renderContent, emptied by both render (before filling) and flush (after building).
     */
    protected List<Node> nodes;
    /**
     * Falls back to "p-" when null or empty; no method of this class reads it.
     */
    protected String stylePrefix;
    protected UIManagerModule uiManagerModule;
    protected ReactContext reactContext;
    protected String name;
    /**
     * Set only when name is "emsp", "ensp" or "nbsp"; otherwise it stays null and replaceSpaces
     * returns its input unchanged.
     */
    protected String spaceReplacement;
    /**
     * True only when the constructor argument and reuseEnabled are both true; when set, every view
     * this class creates gets "isInLazyScroll" set to true.
     */
    protected boolean lazyScroll;
    /**
     * Root tag read once at construction and passed to every createView call.
     */
    private int rootTag;
    private UIImplementation uiImplementation;
    /**
     * True when there is no runtime delegate or the delegate opts out; replaceEntities then stops
     * after substituting the three space entities.
     */
    private boolean disableInvalidText;
    /**
     * Chooses UIManagerModule.createView over the cached UIImplementation when creating views.
     */
    private boolean reuseEnabled;
    /**
     * Chooses UIManagerModule.setChildren over the UIImplementation passed to flush when attaching
     * children.
     */
    private boolean cmdFixEnabled;

    /**
     * Caches the UI implementation, root tag and UI manager from reactContext; createView calls
     * use this cached UIImplementation, while setChildren calls use the one passed to flush.
     */
    public RichTextRenderer(ReactContext reactContext, String name, String stylePrefix, boolean lazyScroll) {
        nodes = new ArrayList<>();
        // Runs on every construction and installs a parser callback that holds this renderer's
        // context.
        initUserAgentStyle(reactContext);
        this.reactContext = reactContext;
        uiImplementation = reactContext.getUIImplementation();
        rootTag = uiImplementation.getNodeRegistry().getRootTag(0);
        uiManagerModule = reactContext.getUIManagerModule();
        this.name = name;
        this.stylePrefix = TextUtils.isEmpty(stylePrefix) ? "p-" : stylePrefix;
        // For example, name "nbsp" makes replaceSpaces turn each ' ' into U+00A0; any other name
        // leaves spaceReplacement null.
        if ("emsp".equals(name)) {
            spaceReplacement = "\u3000";
        } else if ("ensp".equals(name)) {
            spaceReplacement = " ";
        } else if ("nbsp".equals(name)) {
            spaceReplacement = "\u00A0";
        }
        disableInvalidText = reactContext == null || reactContext.getRuntimeDelegate() == null ||
                this.reactContext.getRuntimeDelegate().disableRichTextHandleInvalidText();
        reuseEnabled = reactContext != null && reactContext.getRuntimeDelegate() != null &&
                this.reactContext.getRuntimeDelegate().enableCustomRichTextReuseFix();
        cmdFixEnabled = reactContext != null && reactContext.getRuntimeDelegate() != null &&
                this.reactContext.getRuntimeDelegate().enableRichTextCmdFix();
        this.lazyScroll = lazyScroll && reuseEnabled;
    }

    /**
     * The callback reads the disk-cached string under "user-agent-style" each time the parser asks
     * for it, not once at registration.
     */
    private void initUserAgentStyle(final Context context) {
        CSSParserNative.setCallback(new CSSParserNative.CSSParserCallback() {
            @Override
            public String getUserAgentStyle() {
                return DiskCacheFactory.readString(context, "user-agent-style");
            }
        });
    }

    /**
     * Tags missing from this map make createNodeView throw; the map also drives startsWithTag and
     * ElementNode.isText.
     */
    public static final Map<String, String> tagComponents = new HashMap<>();
    public static final Map<String, String> entityValues = new HashMap<>();
    /**
     * An '&' that begins any of these is left as is by escapeAmpersand.
     */
    public static final List<String> escapeEntities = Arrays.asList("&amp;", "&apos;", "&quot;", "&lt;", "&gt;");

    static {
        // Block tags map to MSCView, inline tags to MSCText; "br" maps to MSCRawText and "img" to
        // MSCImage.
        tagComponents.put("abbr", "MSCText");
        tagComponents.put("address", "MSCView");
        tagComponents.put("article", "MSCView");
        tagComponents.put("aside", "MSCView");
        tagComponents.put("b", "MSCText");
        tagComponents.put("big", "MSCText");
        tagComponents.put("br", "MSCRawText");
        tagComponents.put("center", "MSCView");
        tagComponents.put("cite", "MSCText");
        tagComponents.put("del", "MSCText");
        tagComponents.put("div", "MSCView");
        tagComponents.put("em", "MSCText");
        tagComponents.put("footer", "MSCView");
        tagComponents.put("header", "MSCView");
        tagComponents.put("img", "MSCImage");
        tagComponents.put("ins", "MSCText");
        tagComponents.put("mark", "MSCText");
        tagComponents.put("p", "MSCView");
        tagComponents.put("s", "MSCText");
        tagComponents.put("section", "MSCView");
        tagComponents.put("small", "MSCText");
        tagComponents.put("span", "MSCText");
        tagComponents.put("strong", "MSCText");
        tagComponents.put("u", "MSCText");
        tagComponents.put("h1", "MSCView");
        tagComponents.put("h2", "MSCView");
        tagComponents.put("h3", "MSCView");
        tagComponents.put("h4", "MSCView");
        tagComponents.put("h5", "MSCView");
        tagComponents.put("h6", "MSCView");
        entityValues.put("emsp", "\u3000");
        entityValues.put("ensp", " ");
        entityValues.put("nbsp", "\u00A0");

        // Read once when the class is initialised, so these four tags stay registered or missing
        // for the life of the process.
        if (!MSCRenderRealtimeConfig.isRichTextFontDisabled()) {
            tagComponents.put("font", "MSCText");
            tagComponents.put("i", "MSCText");
            tagComponents.put("image", "MSCImage");
            tagComponents.put("strike", "MSCText");
        }
    }

    /**
     * Clearing first keeps a second render from appending to the nodes of the previous one.
     */
    public void render(T data) {
        clearNodes();
        renderContent(data);
    }

    public void clearNodes() {
        nodes.clear();
    }

    /**
     * Each top-level node is built with "MSCView" as its assumed parent, so top-level text gets a
     * wrapper and top-level MSCText tags are not made virtual.
     */
    public void flush(UIImplementation uiImplementation, int tag) {
        // With no nodes, the tag's existing children are left untouched.
        if (nodes.size() == 0) return;

        JSONArray children = new JSONArray();

        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            int id = createNode(uiImplementation, node, "MSCView");
            children.put(id);
        }
        if (cmdFixEnabled && uiManagerModule != null) {
            uiManagerModule.setChildren(tag, new MSCReadableArray(children));
        } else {
            uiImplementation.setChildren(tag, new MSCReadableArray(children));
        }
        // After this a second flush without a new render does nothing.
        nodes.clear();
    }

    /**
     * Implementations parse data into Node trees and add them to nodes.
     */
    public abstract void renderContent(T data);

    /**
     * 此方法有递归调用!
     */
    private int createNode (UIImplementation uiImplementation, Node node, String maybeParentComponent) {
        // Creates this node's own view first, then for an element builds each child recursively
        // and attaches the results to a container; returns the node's own view id, or -1 when
        // createNodeView made none.
        int viewId = createNodeView(uiImplementation, node, maybeParentComponent);

        if (node instanceof ElementNode) {
            ElementNode elementNode = (ElementNode)node;
            // By default children see this element's component as their parent, so a span under a
            // span becomes MSCVirtualText.
            String childParentComponent = tagComponents.get(elementNode.tagName);

            if (elementNode.children != null && elementNode.children.size() > 0) {

                int container = viewId;
                if (!elementNode.isText()) {  // 如果自身不是text 组件，检测children 是否包含了text 组件，需要特殊处理
                    int textNodeNum = 0;
                    int textTypeNodeNum = 0;
                    for (int i = 0; i < elementNode.children.size(); i++) {
                        Node child = elementNode.children.get(i);
                        if (child instanceof TextNode) {
                            textNodeNum++;
                            textTypeNodeNum++;
                        } else if (child instanceof ElementNode && ((ElementNode) child).isText()) {
                            textTypeNodeNum++;
                        }
                    }
                    // A div holding [text, span] gives textNodeNum 1 and textTypeNodeNum 2, equal
                    // to the size, so one MSCText wrapper becomes the div's only child and holds
                    // both. A div holding [text, p] fails the test and each text gets its own
                    // wrapper; a div of only spans has textNodeNum 0 and is not wrapped.
                    if (textNodeNum > 0 && textTypeNodeNum == elementNode.children.size()) {
                        container = createTextWrapper();
                        JSONArray containerChild = new JSONArray();
                        containerChild.put(container);
                        if (cmdFixEnabled && uiManagerModule != null) {
                            uiManagerModule.setChildren(viewId, new MSCReadableArray(containerChild));
                        } else {
                            uiImplementation.setChildren(viewId, new MSCReadableArray(containerChild));
                        }

                        // Under the wrapper, text children become raw text directly and MSCText
                        // tags become MSCVirtualText.
                        childParentComponent = "MSCText";
                    }
                }

                JSONArray children = new JSONArray();
                for (int i = 0; i < elementNode.children.size(); i++) {
                    Node child = elementNode.children.get(i);
                    int childId = createNode(uiImplementation, child, childParentComponent);
                    // IdGenerator.generate only returns positive odd ids, so this test drops just
                    // the -1 from a TextNode whose type is not "text".
                    if (childId > 0) {
                        children.put(childId);
                    }
                }

                // container is the wrapper when one was made, otherwise the element's own view.
                if (cmdFixEnabled && uiManagerModule != null) {
                    uiManagerModule.setChildren(container, new MSCReadableArray(children));
                } else {
                    uiImplementation.setChildren(container, new MSCReadableArray(children));
                }

            }
        }
        return viewId;
    }

    /**
     * Returns the id of the view that stands for node, which for wrapped text is the wrapper
     * rather than the raw text; returns -1 for anything that is neither element nor "text" node.
     */
    private int createNodeView(UIImplementation uiImplementation, Node node, String maybeParentComponent) {
        if (node instanceof ElementNode) {
            ElementNode elementNode = (ElementNode)node;
            String tagName = elementNode.tagName;
            String component = tagComponents.get(tagName);
            // The exception ends the flush partway, after earlier views have already been created.
            if (TextUtils.isEmpty(component)) {
                throw new RuntimeException(tagName + " is not support!!!");
            }
            // For example, a "b" under a "span" becomes MSCVirtualText, while a "b" under a "div"
            // stays MSCText.
            if ("MSCText".equals(component) && ("MSCText".equals(maybeParentComponent) || "MSCVirtualText".equals(maybeParentComponent))) {
                component = "MSCVirtualText";
            }
            int viewId = createComponent(tagName, component, elementNode.attributes);

            return viewId;
        } else if (node instanceof TextNode) {
            // textNode
            TextNode textNode = (TextNode) node;
            if (!"text".equals(textNode.type)) {

                return -1;
            }
            // Raw text cannot sit directly under a view here, so it gets an MSCText wrapper
            // holding one MSCRawText and the wrapper id is returned.
            if ("MSCView".equals(maybeParentComponent)) {
                int container = createTextWrapper();
                int rawTextId = createRawText(textNode.text);

                JSONArray child = new JSONArray();
                child.put(rawTextId);
                if (cmdFixEnabled && uiManagerModule != null) {
                    uiManagerModule.setChildren(container, new MSCReadableArray(child));
                } else {
                    uiImplementation.setChildren(container, new MSCReadableArray(child));
                }

                return container;
            }
            int viewId = createRawText(textNode.text);

            return viewId;
        }
        return -1;
    }

    /**
     * Writes "is", the lazy flag and any moved style straight into the node's own attributes
     * object, so those changes stay on the node afterwards.
     */
    private int createComponent(String tagName, String componentName, JSONObject attributes) {
        int viewId = IdGenerator.generate();
        if (attributes == null) {
            attributes = new JSONObject();
        }
        try {
            if (!MSCRenderRealtimeConfig.isRichTextFontDisabled()) {
                // For width "100", height "50" and no style, optString gives "", width yields
                // "width:100;" and height is then prepended: "height:50;width:100;".
                if (TextUtils.equals(tagName, "image")) {
                    String style = attributes.optString("style");
                    String newStyle = moveAttrToStyle(style, attributes, "width", "width");
                    newStyle = moveAttrToStyle(newStyle, attributes, "height", "height");
                    attributes.put("style", newStyle);
                    attributes.put("is", "image");
                } else if (TextUtils.equals(tagName, "font")) {
                    String style = attributes.optString("style");
                    String newStyle = moveAttrToStyle(style, attributes, "color", "color");
                    newStyle = moveAttrToStyle(newStyle, attributes, "size", "font-size");
                    newStyle = moveAttrToStyle(newStyle, attributes, "face", "font-family");
                    attributes.put("style", newStyle);
                    attributes.put("is", "mt-text");
                } else {
                    attributes.put("is", tagName);
                }
            } else {
                attributes.put("is", tagName);
            }
            if (lazyScroll) {
                attributes.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        MSCReadableMap in = new MSCReadableMap(attributes);
        if (reuseEnabled && uiManagerModule != null) {
            uiManagerModule.createView(viewId, componentName, rootTag, in);
        } else {
            uiImplementation.createView(viewId, componentName, rootTag, in);
        }
        return viewId;
    }

    /**
     * Creates an MSCText view with no attributes beyond the lazy flag, used only as a parent for
     * text.
     */
    private int createTextWrapper() {
        int viewId = IdGenerator.generate();
        JSONObject attributes = new JSONObject();
        try {
            if (lazyScroll) {
                attributes.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        MSCReadableMap in = new MSCReadableMap(attributes);
        if (reuseEnabled && uiManagerModule != null) {
            uiManagerModule.createView(viewId, "MSCText", rootTag, in);
        } else {
            uiImplementation.createView(viewId, "MSCText", rootTag, in);
        }

        return viewId;
    }

    /**
     * Creates an MSCRawText view whose only content is its "text" attribute.
     */
    private int createRawText(String text) {
        int viewId = IdGenerator.generate();
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("text", text);
            if (lazyScroll) {
                attributes.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        MSCReadableMap in = new MSCReadableMap(attributes);
        if (reuseEnabled && uiManagerModule != null) {
            uiManagerModule.createView(viewId, "MSCRawText", rootTag, in);
        } else {
            uiImplementation.createView(viewId, "MSCRawText", rootTag, in);
        }

        return viewId;
    }

    /**
     * Runs up to three passes: space entities, then '&' and '<' escaping, then '>' escaping; the
     * last two are skipped when disableInvalidText is set.
     */
    public String replaceEntities(String html) {
        // Null and empty input are returned as they are.
        if (TextUtils.isEmpty(html)) return html;

        // The three space entities are replaced before the '&' pass below; otherwise that pass
        // would turn "&nbsp;" into "&amp;nbsp;".
        html = html.replace("&emsp;", entityValues.get("emsp"));
        html = html.replace("&ensp;", entityValues.get("ensp"));
        html = html.replace("&nbsp;", entityValues.get("nbsp"));

        if (disableInvalidText) {
            return html;
        }

        // 转换"&"
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            switch (c) {
                case '&':
                    // An '&' that already begins one of escapeEntities is kept as is, and any
                    // other '&' becomes "&amp;". For example, "a & b &lt;" becomes "a &amp; b
                    // &lt;".
                    stringBuilder.append(escapeAmpersand(html, i));
                    break;
                case '<':
                    // A '<' survives only if the rest of the string starts with a key of
                    // tagComponents or '/' plus one. This is a prefix test, so "<bar" is kept
                    // because it starts with "b", while "a < 3" becomes "a &lt; 3".
                    String sub = html.substring(i + 1);
                    if (startsWithTag(sub)) {
                        stringBuilder.append(c);
                    } else {
                        stringBuilder.append("&lt;");
                    }
                    break;
                default:
                    stringBuilder.append(c);
                    break;
            }
        }
        html = stringBuilder.toString();

        // 转换">"
        List<Integer> leftBraceIndexes = new ArrayList<>();
        // Positions are taken after the first pass, so a '<' already turned into "&lt;" no longer
        // counts.
        for (int i = 0; i < html.length(); i++) {
            if (html.charAt(i) == '<') {
                leftBraceIndexes.add(i);
            }
        }
        int index = 0;
        stringBuilder = new StringBuilder();
        // Each '>' pairs with the oldest unpaired '<'. A '>' that comes before that '<', or after
        // every '<' has been paired, becomes "&gt;". For "a > b <p>", the first '>' is escaped and
        // the one closing "<p" is kept.
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            if (c == '>') {
                if (index < leftBraceIndexes.size()) {
                    if (leftBraceIndexes.get(index) > i) {
                        stringBuilder.append("&gt;");
                        continue;
                    }
                } else {
                    stringBuilder.append("&gt;");
                    continue;
                }
                // Reached only for a kept '>', which uses up one '<'.
                index++;
            }
            stringBuilder.append(c);
        }
        html = stringBuilder.toString();

        return html;
    }

    /**
     * Checks the entity at index in place, so "&lt;" stays while "&copy;" becomes "&amp;copy;".
     */
    private String escapeAmpersand(String originStr, int index) {
        for (int i = 0; i < escapeEntities.size(); i++) {
            if (originStr.startsWith(escapeEntities.get(i), index)) {
                return "&";
            }
        }
        return "&amp;";
    }

    /**
     * Empty sub means '<' was the last character, which is then escaped; key order does not matter
     * since any match returns true.
     */
    private boolean startsWithTag(String sub) {
        if (TextUtils.isEmpty(sub)) return false;
        Set<String> tagNames = tagComponents.keySet();
        for (String tagName : tagNames) {
            if (sub.startsWith(tagName)) {
                return true;
            }
            if (sub.startsWith("/" + tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every ASCII space, so with name "emsp" the text "a b" gets U+3000 between a and b.
     */
    public String replaceSpaces(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(spaceReplacement)) return text;

        return text.replace(" ", spaceReplacement);
    }

    /**
     * Prepends "cssName:value;" to style and removes attr; if attr is absent, style is returned
     * unchanged. The last parameter is the CSS property name, not the field of the same name.
     */
    private static String moveAttrToStyle(String style, JSONObject attributes, String attr, String stylePrefix) {
        try {
            if (attributes.has(attr)) {
                String value = String.format("%s:%s;", stylePrefix, attributes.get(attr));
                style = value + style;
                attributes.remove(attr);
            }
        } catch (JSONException e) {
            // The error is only printed, and the style built so far is still returned.
            e.printStackTrace();
        }
        return style;
    }

    /**
     * Only TextNode sets type in this class.
     */
    public static class Node {
        public String type;
    }

    /**
     * A null children list is treated like an empty one; parent is not read by this class.
     */
    public static class ElementNode extends Node {
        public ElementNode parent;
        public String tagName;
        public List<Node> children;
        public JSONObject attributes;

        public ElementNode(String tagName, JSONObject attributes) {
            this.tagName = tagName;
            this.attributes = attributes;
        }

        /**
         * True only for tags mapped to MSCText, so unknown tags count as non-text.
         */
        public boolean isText() {
            String component = tagComponents.get(tagName);
            return "MSCText".equals(component);
        }
    }

    /**
     * type must be "text" for createNodeView to give this node a view.
     */
    public static class TextNode extends Node {
        public String text;

        public TextNode(String type, String text) {
            this.type = type;
            this.text = text;
        }
    }
}
