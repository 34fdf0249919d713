/*
 * Collects a template node's event and report bindings into fields that callers read through the
 * getters. bindNode walks every attribute of a TemplateNode and hands each entry to bindEntry,
 * which matches the key against a fixed set of names. Keys starting with "@" keep the value only
 * if it is an Action. The plain click and long-press keys keep its string form, and the plain
 * report keys keep it as a Map. Fields are never cleared, so a second bindNode call keeps earlier
 * values unless the new attributes overwrite them; unmatched keys and null values are ignored.
 */
package com.sankuai.waimai.mach.expose;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.parser.Action;

import java.util.Map;

public class NodeEventBinding {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String clickAction;
    private Action clickHandler;

    private String longPressAction;
    private Action longPressHandler;

    /**
     * Handlers here and below are set only from "@"-prefixed keys whose values are Action
     * instances, and stay null otherwise.
     */
    private Action touchStartHandler;
    private Action touchCancelHandler;
    private Action clickLxReportHandler;
    private Action clickShReportHandler;

    private Action viewLxReportHandler;
    private Action viewShReportHandler;

    private Action touchEndHandler;

    /**
     * Raw maps taken from the plain report keys by unchecked cast, so the types of their entries
     * are never checked.
     */
    private Map<String, Object> viewLxReportMap;
    private Map<String, Object> clickLxReportMap;
    private Map<String, Object> viewShReportMap;
    private Map<String, Object> clickShReportMap;

    public String getClickAction() {
        return clickAction;
    }

    public Action getClickHandler() {
        return clickHandler;
    }

    public String getLongPressAction() {
        return longPressAction;
    }

    public Action getLongPressHandler() {
        return longPressHandler;
    }

    public Action getTouchStartHandler() {
        return touchStartHandler;
    }

    public Action getTouchCancelHandler() {
        return touchCancelHandler;
    }

    public Action getTouchEndHandler() {
        return touchEndHandler;
    }

    public Action getClickLxReportHandler() {
        return clickLxReportHandler;
    }

    public Action getClickShReportHandler() {
        return clickShReportHandler;
    }

    public Action getViewShReportHandler() {
        return viewShReportHandler;
    }

    public Map<String, Object> getClickLxReportMap() {
        return clickLxReportMap;
    }

    public Map<String, Object> getViewShReportMap() {
        return viewShReportMap;
    }

    public Map<String, Object> getClickShReportMap() {
        return clickShReportMap;
    }

    public Map<String, Object> getViewLxReportMap() {
        return viewLxReportMap;
    }

    public Action getViewLxReportHandler() {
        return viewLxReportHandler;
    }

    /**
     * Binds entries in the attribute map's own iteration order; since map keys are unique, each
     * field is set at most once per call.
     */
    public void bindNode(TemplateNode mTemplateNode) {
        Object[] args = {mTemplateNode};
        ChangeQuickRedirect changeQuickRedirect = NodeEventBinding.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "25cbf1e683674f75aa3a60c6e8738782",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "25cbf1e683674f75aa3a60c6e8738782");
            return;
        }
        // A null node, or null or empty attributes, binds nothing and leaves existing fields as
        // they were.
        if (mTemplateNode == null || mTemplateNode.getAttributes() == null || mTemplateNode.getAttributes().isEmpty()) {
            return;
        }

        // Any exception from bindEntry ends the whole loop: entries already bound keep their
        // values and the remaining ones are skipped.
        try {
            for (Map.Entry<String, Object> templateEntry : mTemplateNode.getAttributes().entrySet()) {
                bindEntry(templateEntry);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Assigns at most one field per entry, chosen by an exact, case-sensitive match on the key.
     */
    private void bindEntry(Map.Entry<String, Object> entry) {
        Object[] args = {entry};
        ChangeQuickRedirect changeQuickRedirect = NodeEventBinding.changeQuickRedirect;
        // Same PatchProxy dispatch as in bindNode, keyed to this method.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cf3661a66cf2b27bc3f47fba05c43871",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cf3661a66cf2b27bc3f47fba05c43871");
            return;
        }
        String attr = entry.getKey();
        Object value = entry.getValue();
        // A null value leaves the matching field untouched rather than clearing it.
        if (value == null) return;

        // Switching on a null key throws NullPointerException, which the catch in bindNode
        // absorbs.
        switch (attr) {
            case "@touch-start":
                // A non-Action value under an "@" key is ignored, so the field keeps any handler
                // set earlier.
                if (value instanceof Action)
                    this.touchStartHandler = (Action) value;
                break;

            case "@touch-end":
                if (value instanceof Action)
                    this.touchEndHandler = (Action) value;
                break;

            case "@touch-cancel":
                if (value instanceof Action)
                    this.touchCancelHandler = (Action) value;
                break;

            case "@long-press":
                if (value instanceof Action)
                    this.longPressHandler = (Action) value;
                break;

            case "long-press":
                // Any non-null value is accepted through toString; for example, an Integer 5 is
                // stored as "5".
                this.longPressAction = value.toString();
                break;

            case "click":
                this.clickAction = value.toString();
                break;

            case "@click":
                if (value instanceof Action)
                    this.clickHandler = (Action) value;
                break;


            case "@view-lx-report":
                if (value instanceof Action) {
                    this.viewLxReportHandler = (Action) value;
                }
                break;

            case "view-lx-report":
                // A Map is stored as given; any other type throws ClassCastException here, which
                // stops binding in bindNode.
                this.viewLxReportMap = (Map<String, Object>) value;
                break;

            case "@view-sh-report":
                if (value instanceof Action) {
                    this.viewShReportHandler = (Action) value;
                }
                break;

            case "view-sh-report":
                this.viewShReportMap = (Map<String, Object>) value;

                break;

            case "@click-lx-report":
                if (value instanceof Action) {
                    this.clickLxReportHandler = (Action) value;
                }
                break;

            // Like the other plain report keys, this replaces the earlier map wholesale instead of
            // merging into it.
            case "click-lx-report":
                this.clickLxReportMap = (Map<String, Object>) value;
                break;

            case "@click-sh-report":
                if (value instanceof Action) {
                    this.clickShReportHandler = (Action) value;
                }
                break;

            case "click-sh-report":
                this.clickShReportMap = (Map<String, Object>) value;
                break;
        }
    }
}
