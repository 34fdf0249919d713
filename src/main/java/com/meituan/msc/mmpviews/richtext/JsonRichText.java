/*
 * Turns a JSON array of rich-text node objects into the renderer's node tree. setData casts its
 * argument to a JSONArray and passes it to parseNodes, which walks each entry recursively. Text
 * entries become TextNode objects. Element entries become ElementNode objects, with their attrs
 * rewritten by filterAttributes and their children parsed into a list of their own.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRichText extends RichTextRenderer {

    @Override
    public void setData(Object data) {
        parseNodes((JSONArray) data);
    }

    public JsonRichText(ReactContext reactContext, String stylePrefix, String textStyle, boolean selectable) {
        super(reactContext, stylePrefix, textStyle, selectable);
    }

    /**
     * Results are appended to the inherited nodes list, and nothing here clears that list first,
     * so a second call adds its nodes after the first call's nodes.
     */
    public void parseNodes(JSONArray nodeArray) {
        appendNodes(nodeArray, nodes);
    }

    /**
     * An entry with a missing or empty type is treated as an element. Elements with no name, and
     * entries of any other type, are reported to the runtime delegate and skipped, and the loop
     * goes on to the next entry.
     */
    private void appendNodes(JSONArray nodeArray, List<Node> nodeList) {
        for (int i = 0; i < nodeArray.length(); i++) {
            JSONObject object = nodeArray.optJSONObject(i);
            String key = object.optString("name");
            String type = object.optString("type");
            if ("text".equals(type)) {
                // type为text
                TextNode textNode = new TextNode(type, replaceEntities(replaceSpaces(object.optString("text"))));
                nodeList.add(textNode);
            } else if ("node".equals(type) || TextUtils.isEmpty(type)) {
                // type为node或为空
                if (TextUtils.isEmpty(key)) {
                    RuntimeHost.getRuntimeDelegate().handleException(new Exception("name is null in node"));
                } else if ("br".equals(key)) {
                    // 对br进行特殊处理
                    nodeList.add(new TextNode("text", "\n"));
                } else {
                    ElementNode elementNode = new ElementNode(key, filterAttributes(object.optJSONObject("attrs"), key));
                    JSONArray children = object.optJSONArray("children");
                    // Children are attached only when the array exists and is non-empty, and each
                    // level builds its own list through this same method.
                    if (children != null && children.length() > 0) {
                        ArrayList<Node> nodes = new ArrayList<>();
                        appendNodes(children, nodes);
                        elementNode.children = nodes;
                    }
                    nodeList.add(elementNode);
                }
            } else {
                RuntimeHost.getRuntimeDelegate().handleException(new Exception("type is not text or node"));
            }
        }
    }

    /**
     * For img, width and height are folded into one style string placed after any style value,
     * since style is inserted at the front whatever its key order: width 100px and then style
     * color:red; give color:red;width:100px;. For other tags the same object is returned, so the
     * class prefixing below writes into the caller's JSON.
     */
    private JSONObject filterAttributes(JSONObject attributes, String tag) {
        JSONObject filtered = null;
        if (attributes == null) {
            return null;
        }
        try {
            if ("img".equals(tag)) {
                filtered = new JSONObject();
                StringBuilder style = new StringBuilder();
                Iterator<String> keys = attributes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = attributes.optString(key);
                    if ("style".equals(key)) {
                        style.insert(0, value);
                    } else if ("width".equals(key)) {
                        style.append("width:").append(value).append(";");
                    } else if ("height".equals(key)) {
                        style.append("height:").append(value).append(";");
                    } else {
                        filtered.put(key, value);
                    }
                }
                filtered.put("style", style.toString());
            } else {
                filtered = attributes;
            }

            if (filtered.has("class")) {
                filtered.put("class", stylePrefix + attributes.optString("class"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filtered;
    }
}
