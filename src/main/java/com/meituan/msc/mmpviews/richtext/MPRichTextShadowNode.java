/*
 * Keeps the rich-text props of a layout shadow node and rebuilds its child nodes when they change.
 * The nodes and space setters raise a shared dirty flag on a real change. Only when that flag is
 * set, onAfterUpdate removes every existing child, then parses nodes as an XML string or a JSON
 * array through a renderer. Finally it flushes the renderer's output as children of this node's
 * tag.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class MPRichTextShadowNode extends MPLayoutShadowNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Latest value passed to setNodes; only a String or an Array is rendered.
     */
    private Dynamic nodes;

    @ReactProp(name = "nodes")
    public void setNodes(Dynamic nodes) {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body is skipped; every method here opens with this guard.
        if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false, "55197166be8ce41cf1224d8e47a18ae5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect, false, "55197166be8ce41cf1224d8e47a18ae5");
            return;
        }
        // Going from null to non-null, or back, always counts as a change.
        if (this.nodes == null) {
            if (nodes != null) {
                this.nodes = nodes;
                dirty = true;
            }
        } else {
            if (nodes == null) {
                //内容从非空变为空
                this.nodes = null;
                dirty = true;
            } else if (this.nodes.getType() != nodes.getType()) {
                //内容类型有变化
                this.nodes = nodes;
                dirty = true;
            } else {
                // With the same type, strings compare by text and arrays by equals on their
                // backing JSONArray; other types never raise dirty here.
                if (this.nodes.getType() == ReadableType.String) {
                    //String类型比较
                    if (!this.nodes.asString().equals(nodes.asString())) {
                        this.nodes = nodes;
                        dirty = true;
                    }
                } else if (this.nodes.getType() == ReadableType.Array) {
                    //Array类型比较
                    if (!((MSCReadableArray) this.nodes.asArray()).getRealData().equals(((MSCReadableArray) nodes.asArray()).getRealData())) {
                        this.nodes = nodes;
                        dirty = true;
                    }
                }
            }
        }
        // Whatever the branch, the field ends holding the latest value; only dirty records whether
        // it differed.
        this.nodes = nodes;
    }

    private String space;

    @ReactProp(name = "space")
    public void setSpace(String space) {
        if (PatchProxy.isSupport(new Object[]{space}, this, changeQuickRedirect, false, "d4880db401dcc3e373eb5e40ce2034fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{space}, this, changeQuickRedirect, false, "d4880db401dcc3e373eb5e40ce2034fa");
            return;
        }
        // TextUtils.equals treats two nulls as equal, so setting null over null does not mark
        // dirty.
        if (!TextUtils.equals(this.space, space)) {
            dirty = true;
            this.space = space;
        }
    }

    private String classPrefix;

    @Override
    @ReactProp(name = "classPrefix")
    public void setClassPrefix(String classPrefix) {
        if (PatchProxy.isSupport(new Object[]{classPrefix}, this, changeQuickRedirect, false, "a6cc1ee36f459fbb12d07fab9b4d0775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classPrefix}, this, changeQuickRedirect, false, "a6cc1ee36f459fbb12d07fab9b4d0775");
            return;
        }
        // A null or empty prefix is ignored and the previous one is kept; this setter never raises
        // dirty.
        if (!TextUtils.isEmpty(classPrefix)) {
            this.classPrefix = classPrefix;
        }
    }

    /**
     * Set by setNodes and setSpace, then read and cleared in onAfterUpdate, so each change causes
     * one rebuild.
     */
    private boolean dirty;

    /**
     * 解析富文本，拼装子控件
     */
    @Override
    public void onAfterUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d2ebe32ad8bef907af42cd1edfb919f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d2ebe32ad8bef907af42cd1edfb919f");
            return;
        }
        super.onAfterUpdate();

        // 属性没有变化时不更新
        if (!dirty) {
            return;
        }
        dirty = false;

        // 清空全部子控件：利用 manageChildren 的 removeFrom
        WritableArray indices = new MSCWritableArray();
        // Indices run from 0 to childCount-1, so three children give [0,1,2], and the removeFrom
        // argument drops every current child.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            indices.pushInt(i);
        }
        MSCUIContext uiContext = getUIContext();
        // The runtime flag chooses whether removal goes through UIManagerModule or straight to
        // UIImplementation; the arguments are the same.
        if (uiContext.getRuntimeDelegate().enableRichTextCmdFix()) {
            uiContext.getUIManagerModule().manageChildren(getReactTag(), null, null, null, null, indices);
        } else {
            uiContext.getUIImplementation().manageChildren(getReactTag(), null, null, null, null, indices);
        }

        // 解析富文本节点
        RichTextRenderer richTextRenderer = null;
        // A string is parsed as XML and an array as JSON nodes, both laid out with the current
        // layout width; null or any other type leaves the node with no children.
        if (nodes != null && nodes.getType() == ReadableType.String) {
            String nodesString = nodes.asString();
            richTextRenderer = new XmlRichText(uiContext, space, classPrefix,
                    getLayoutWidth());
            richTextRenderer.render((Object) nodesString);
        } else if (nodes != null && nodes.getType() == ReadableType.Array) {
            JSONArray realData = ((MSCReadableArray) nodes.asArray()).getRealData();
            richTextRenderer = new JsonRichText(uiContext, space, classPrefix,
                    getLayoutWidth());
            richTextRenderer.render(realData);
        }

        // 向子控件传递要修改的各属性
        if (richTextRenderer != null) {
            // Flush goes to UIImplementation and attaches the rendered children under this node's
            // tag.
            richTextRenderer.flush(uiContext.getUIImplementation(), getReactTag());
        }
    }
}
