/*
 * Finds shadow nodes under a starting node that match a simple selector string. A selector list is
 * split on commas into alternatives, and each alternative on spaces into tokens. The tokens are
 * matched in turn by mutual recursion between matchSelectorTokens and matchNodes. matchNodes walks
 * children and lets a NodeFilter built from the current "#" or "." token test each one. A matching
 * child is handed on to the next token, and the walk also descends with the same token to reach
 * deeper descendants. A node reached once every token is consumed is collected in LinkedHashSets,
 * so duplicates collapse and discovery order is kept; with findFirst the search returns as soon as
 * anything is collected.
 */
package com.meituan.msc.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.mmpviews.scroll.MPScrollShadowNode;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.wxs.WxsWrappedShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CssSelectorParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public entry point: any exception thrown while matching is logged as a warning and turned
     * into an empty set, so callers never see a parse failure.
     */
    public static Set<ShadowNode> parseSelector(ShadowNode shadowNode, String selector, boolean findFirst) {
        Object[] args = {shadowNode, selector, new Byte(findFirst ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7967ce6e7aa3464ccd89e604a2d13986", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "7967ce6e7aa3464ccd89e604a2d13986");
        }
        try {
            return parseSelectorList(shadowNode, selector, findFirst);
        } catch (Exception e) {
            ErrorReporter.logWarning("[CssSelectorParser]", String.format("fail to parse selector, err[%s]", new Object[]{e}));
            return new LinkedHashSet();
        }
    }

    /**
     * Unions the matches of each comma-separated alternative, skipping blank ones as in "#a,,.b".
     * With findFirst, the first alternative that yields anything ends the loop and later
     * alternatives are never evaluated.
     */
    private static Set<ShadowNode> parseSelectorList(ShadowNode shadowNode, String selector, boolean findFirst) {
        Object[] args = {shadowNode, selector, new Byte(findFirst ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2a690f98d710666b96b94d16802f1b9b", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "2a690f98d710666b96b94d16802f1b9b");
        }
        LinkedHashSet result = new LinkedHashSet();
        if (shadowNode == null || TextUtils.isEmpty(selector)) {
            return result;
        }
        for (String part : selector.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                result.addAll(parseSelectorChain(shadowNode, trimmed, findFirst));
                if (findFirst && !result.isEmpty()) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Splits one alternative on single spaces and drops empty pieces, so "#list  .item" gives
     * tokens ["#list", ".item"], then matches from token 0 with the start node and its parent.
     */
    private static Set<ShadowNode> parseSelectorChain(ShadowNode shadowNode, String selector, boolean findFirst) {
        Object[] args = {shadowNode, selector, new Byte(findFirst ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "637951896eaf0ffc2b3859b26d9e800b", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "637951896eaf0ffc2b3859b26d9e800b");
        } else if (shadowNode == null || TextUtils.isEmpty(selector)) {
            return new LinkedHashSet();
        } else {
            ArrayList tokens = new ArrayList();
            for (String part : selector.split(" ")) {
                String trimmed = part.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    tokens.add(trimmed);
                }
            }
            if (tokens.isEmpty()) {
                return new LinkedHashSet();
            }
            return matchSelectorTokens(shadowNode, shadowNode.getParent(), tokens, 0, findFirst);
        }
    }

    /**
     * Matches tokens[index] against nodes under shadowNode. Once index has moved past the last
     * token, the node that matched the last token is returned as the result, which is how a
     * complete chain produces its node.
     */
    private static Set<ShadowNode> matchSelectorTokens(ShadowNode shadowNode, @Nullable ShadowNode parent, List<String> tokens, int index, boolean findFirst) {
        Object[] args = {shadowNode, parent, tokens, new Integer(index), new Byte(findFirst ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1438c470609a763b107f73568dcd9e14", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "1438c470609a763b107f73568dcd9e14");
        }
        LinkedHashSet result = new LinkedHashSet();
        if (shadowNode == null || tokens == null || index < 0) {
            return result;
        }
        if (tokens.size() <= index) {
            result.add(shadowNode);
            return result;
        }
        // A ">>>" token is skipped, so the following token is searched among descendants exactly
        // like a space-separated one. A chain that starts with ">>>" matches nothing, and one that
        // ends with it fails the bounds check below.
        if (TextUtils.equals(tokens.get(index), ">>>")) {
            if (index == 0) {
                return result;
            }
            index++;
        }
        if (index >= tokens.size()) {
            return result;
        }
        // Only tokens beginning with "#" or "." build a filter; any other token, such as a bare
        // tag name, leaves the result empty.
        String token = tokens.get(index);
        if (token.startsWith("#")) {
            // substring(1) drops the "#", so "#header" is compared as "header" against each node's
            // getTextContent() with exact, case-sensitive equality; a null node never matches.
            final String id = token.substring(1);
            result.addAll(matchNodes(shadowNode, parent, tokens, index, findFirst, new NodeFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean matches(ShadowNode node) {
                    Object[] args = {node};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "1e5574c76bb119e80d9aa03adc361222", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1e5574c76bb119e80d9aa03adc361222")).booleanValue();
                    }
                    if (node == null || !TextUtils.equals(node.getTextContent(), id)) {
                        return false;
                    }
                    return true;
                }
            }));
        } else if (token.startsWith(".")) {
            // Splitting ".a.b" on dots gives ["", "a", "b"]; the leading empty part counts as
            // matched, so matchedCount must reach all three entries.
            final String[] classParts = token.split("\\.");
            result.addAll(matchNodes(shadowNode, parent, tokens, index, findFirst, new NodeFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean matches(ShadowNode node) {
                    Object[] args = {node};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "cc99dddd576c74b3e5ed14938e9535ca", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "cc99dddd576c74b3e5ed14938e9535ca")).booleanValue();
                    }
                    String textAlign = node.getTextAlign();
                    String className = node.getClassName();
                    // A node whose getTextAlign() value is empty never matches, whatever the
                    // token.
                    if (TextUtils.isEmpty(textAlign)) {
                        return false;
                    }
                    // every non-empty part has to appear, prefixed, among the node's space-separated names
                    int matchedCount = 0;
                    for (int partIndex = 0; partIndex < classParts.length; partIndex++) {
                        if (!TextUtils.isEmpty(classParts[partIndex])) {
                            String[] names = textAlign.split(" ");
                            int nameIndex = 0;
                            while (true) {
                                if (nameIndex >= names.length) {
                                    break;
                                } else if (TextUtils.equals(names[nameIndex], className + classParts[partIndex])) {
                                    matchedCount++;
                                    break;
                                } else {
                                    nameIndex++;
                                }
                            }
                        } else {
                            matchedCount++;
                        }
                    }
                    if (matchedCount != classParts.length) {
                        return false;
                    }
                    return true;
                }
            }));
        }
        return result;
    }

    /**
     * Searches below shadowNode for nodes the filter accepts. Only at index 0 may the start node
     * itself match; at later indexes just children and their descendants are tested, so each
     * further token must match strictly below the node that matched the one before it.
     */
    private static Set<ShadowNode> matchNodes(ShadowNode shadowNode, @Nullable ShadowNode parent, List<String> tokens, int index, boolean findFirst, NodeFilter nodeFilter) {
        MPScrollShadowNode scrollNode;
        Object[] args = {shadowNode, parent, tokens, new Integer(index), new Byte(findFirst ? (byte) 1 : 0), nodeFilter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bc1b3bda8c4e9f26e27600ce9cbe647a", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "bc1b3bda8c4e9f26e27600ce9cbe647a");
        }
        LinkedHashSet result = new LinkedHashSet();
        if (shadowNode == null || nodeFilter == null) {
            return result;
        }
        if (index == 0 && nodeFilter.matches(shadowNode)) {
            result.addAll(matchSelectorTokens(shadowNode, parent, tokens, index + 1, findFirst));
            if (findFirst && !result.isEmpty()) {
                return result;
            }
        }
        // Scroll nodes, whether direct or wrapped in a WxsWrappedShadowNode, expose their children
        // as items, so those are walked with getItemCount() and getItemAt() instead of
        // getChildCount() and getChildAt().
        if (shadowNode instanceof MPScrollShadowNode) {
            scrollNode = (MPScrollShadowNode) shadowNode;
        } else if (shadowNode instanceof WxsWrappedShadowNode) {
            WxsWrappedShadowNode wrappedNode = (WxsWrappedShadowNode) shadowNode;
            if (wrappedNode.getWrappedNode() instanceof MPScrollShadowNode) {
                scrollNode = (MPScrollShadowNode) wrappedNode.getWrappedNode();
            } else {
                scrollNode = null;
            }
        } else {
            scrollNode = null;
        }
        int childCount = scrollNode != null ? scrollNode.getItemCount() : shadowNode.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            ShadowNode child = scrollNode != null ? scrollNode.getItemAt(childIndex) : shadowNode.getChildAt(childIndex);
            // A child accepted by the filter advances the chain, becoming the new root with the
            // current node as its parent.
            if (nodeFilter.matches(child)) {
                result.addAll(matchSelectorTokens(child, shadowNode, tokens, index + 1, findFirst));
                if (findFirst && !result.isEmpty()) {
                    return result;
                }
            }
            // The child is also searched with the same token so deeper descendants can match it.
            // Under findFirst the result is always empty here, since any hit has already returned.
            // At index 0 this re-tests the child itself, and the set absorbs the duplicate.
            if (result.isEmpty() || !findFirst) {
                result.addAll(matchSelectorTokens(child, shadowNode, tokens, index, findFirst));
                if (findFirst && !result.isEmpty()) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Predicate for one selector token; matchNodes applies it to the start node at index 0 and to
     * every child it visits.
     */
    public interface NodeFilter {
        boolean matches(ShadowNode node);
    }
}
