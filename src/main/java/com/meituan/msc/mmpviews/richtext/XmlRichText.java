/*
 * Parses a markup string into the renderer's node tree with Android's XmlPullParser. The
 * constructor reads two per-page flags that control text trimming and entity decoding.
 * createRawText, reached through setData, runs replaceEntities and may wrap plain text in a font
 * tag. It then walks the parser events, keeping parentNode as the currently open element, so start
 * tags descend and end tags climb back through each node's parent link. parseAttributes builds the
 * attribute JSON for each tag, createElement rejects names missing from tagComponents, and
 * startsWithTag decodes basic entities inside text.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;
import android.util.Xml;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlRichText extends RichTextRenderer {
    private boolean trimText;
    private boolean decodeEntities;

    @Override
    public void setData(Object data) {
        createRawText((String) data);
    }

    public XmlRichText(ReactContext reactContext, String stylePrefix, String textStyle, boolean selectable) {
        super(reactContext, stylePrefix, textStyle, selectable);
        // Both flags come from the page config keyed by the current page id, app id and page path.
        // Text is trimmed unless bq returns true, and entities in text are decoded only when br
        // returns true.
        trimText = true;
        decodeEntities = false;
        IRuntimeDelegate runtimeDelegate = reactContext.getRuntimeDelegate();
        trimText = !MSCRenderPageConfig.bq(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
        decodeEntities = MSCRenderPageConfig.br(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
    }

    public void createRawText(String rawText) {
        rawText = replaceEntities(rawText);
        // When MSCRenderRealtimeConfig.m() is false, input that does not start with '<' is wrapped
        // so that it parses as one element: plain text such as hello becomes <font>hello</font>, a
        // font element with one text child.
        if (!MSCRenderRealtimeConfig.m()) {
            // 纯文本包裹在 font 标签中，以便按 XML 解析
            if (!TextUtils.isEmpty(rawText) && rawText.charAt(0) != '<') {
                rawText = "<font>" + rawText + "</font>";
            }
        }
        ByteArrayInputStream is = new ByteArrayInputStream(rawText.getBytes());
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(is, "utf-8");
            int eventType = xmlPullParser.getEventType();
            // parentNode is the innermost open element and is null at top level. Start tags attach
            // to it, or to the inherited nodes list when it is null, and end tags move it back up
            // through the parent link.
            ElementNode parentNode = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xmlPullParser.getName();
                ElementNode node;
                TextNode textNode;
                String text;
                switch (eventType) {
                    //开始元素事件
                    case XmlPullParser.START_TAG:
                        // br never becomes an element or a parent. It adds a newline text node,
                        // and its end tag is ignored below, so <p>a<br/>b</p> gives a p element
                        // whose children are the text before, a newline node and the text after.
                        if ("br".equals(name)) {
                            //对br进行特殊处理
                            textNode = new TextNode("text", "\n");
                            if (parentNode == null) {
                                nodes.add(textNode);
                            } else {
                                if (parentNode.children == null) {
                                    parentNode.children = new ArrayList<>();
                                }
                                parentNode.children.add(textNode);
                            }
                        } else {
                            // createElement throws a RuntimeException for unsupported names, and
                            // the catch below does not cover it, so that exception leaves this
                            // method.
                            node = createElement(name, parseAttributes(xmlPullParser, name));
                            if (parentNode == null) {
                                nodes.add(node);
                            } else {
                                if (parentNode.children == null) {
                                    parentNode.children = new ArrayList<>();
                                }
                                parentNode.children.add(node);
                            }
                            node.parent = parentNode;
                            parentNode = node;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (!"br".equals(name)) {
                            parentNode = parentNode.parent;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = xmlPullParser.getText();
                        if (trimText && text != null) {
                            text = text.trim();
                        }
                        // Text that is empty after the optional trimming, or is only a newline, is
                        // dropped. With trimming on, whitespace between tags is dropped this way.
                        if (!TextUtils.isEmpty(text) && !"\n".equals(text)) {
                            String finalText = replaceSpaces(text);
                            // Decoding runs after replaceSpaces, so it works on that method's
                            // output.
                            if (decodeEntities) {
                                finalText = startsWithTag(finalText);
                            }
                            textNode = new TextNode("text", finalText);
                            if (parentNode.children == null) {
                                parentNode.children = new ArrayList<>();
                            }
                            parentNode.children.add(textNode);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser and read errors stop the parsing and go to the runtime delegate, and any
            // nodes added before the error stay in the tree.
            RuntimeHost.getRuntimeDelegate().handleException(e);
        }

    }

    /**
     * For img, width and height move into the style string after any style attribute, and a
     * semicolon is added to style if it lacks one: style color:red with width 50 gives
     * color:red;width:50;. Other tags copy their attributes as they are. A class value gets
     * stylePrefix in front, so prefix p- and class title give p-title.
     */
    private JSONObject parseAttributes(XmlPullParser parser, String tag) {
        int count = parser.getAttributeCount();
        JSONObject attributes = new JSONObject();
        try {
            if ("img".equals(tag)) {
                StringBuilder style = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    String key = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    if ("style".equals(key)) {
                        style.insert(0, TextUtils.isEmpty(value) || value.trim().endsWith(";") ? value : value + ";");
                    } else if ("width".equals(key)) {
                        style.append("width:").append(value).append(";");
                    } else if ("height".equals(key)) {
                        style.append("height:").append(value).append(";");
                    } else {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
                attributes.put("style", style.toString());
            } else {
                for (int i = 0; i < count; i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            if (attributes.has("class")) {
                attributes.put("class", stylePrefix + attributes.optString("class"));
            }
        } catch (JSONException e) {
            // A JSON error is reported, and the attributes built so far are still returned.
            ErrorReporter.report(e);
        }
        return attributes;
    }

    /**
     * Only tag names present as keys in the inherited tagComponents map are accepted.
     */
    private ElementNode createElement(String name, JSONObject attributes) {
        if (!tagComponents.containsKey(name)) {
            throw new RuntimeException(name + " is not support!!!");
        }
        return new ElementNode(name, attributes);
    }


    // 解码基本的 XML 字符实体
    private String startsWithTag(String textString) {
        // Only the six listed entities are decoded; any other '&' is copied as it is, e.g.
        // "&lt;b&gt; &copy;" gives "<b> &copy;". The offset skips past each entity, so output is
        // never rescanned: "&amp;lt;" gives "&lt;".
        if (TextUtils.isEmpty(textString)) {
            return textString;
        }

        // Each entity is replaced by a single character, so decoding can only shorten the text and
        // the input length is enough capacity.
        StringBuilder builder = new StringBuilder(textString.length());
        int offset = 0;
        while (offset < textString.length()) {
            if (textString.charAt(offset) == '&') {
                boolean replaced = false;
                if (textString.startsWith("&amp;", offset)) {
                    builder.append('&');
                    offset += 5;
                    replaced = true;
                } else if (textString.startsWith("&lt;", offset)) {
                    builder.append('<');
                    offset += 4;
                    replaced = true;
                } else if (textString.startsWith("&gt;", offset)) {
                    builder.append('>');
                    offset += 4;
                    replaced = true;
                } else if (textString.startsWith("&quot;", offset)) {
                    builder.append('"');
                    offset += 6;
                    replaced = true;
                } else if (textString.startsWith("&apos;", offset)) {
                    builder.append('\'');
                    offset += 6;
                    replaced = true;
                } else if (textString.startsWith("&#39;", offset)) {
                    builder.append('\'');
                    offset += 5;
                    replaced = true;
                }

                // An '&' that starts none of the six entities is copied alone, and scanning
                // resumes at the next character.
                if (!replaced) {
                    builder.append(textString.charAt(offset));
                    offset++;
                }
            } else {
                builder.append(textString.charAt(offset));
                offset++;
            }
        }

        return builder.toString();
    }
}
