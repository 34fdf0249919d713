/*
 * Filters lists by a user query. filterRules keeps EnvItems whose URL fields or moduleId contain
 * the query. filterNodes walks EnvNode trees and keeps nodes whose name contains it. Both return
 * the input list itself for a null or empty query, and a new list otherwise. Every match goes
 * through containsIgnoreCase, whose first argument is the text to find and whose second is the
 * text searched.
 */
package com.sankuai.meituan.switchtestenv;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RuleFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<SwitchTestEnvManager.EnvItem> filterRules(CharSequence charSequence, List<SwitchTestEnvManager.EnvItem> list) {
        Object[] objArr = {charSequence, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8d519f2f017c89a75af68826ca594dab", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8d519f2f017c89a75af68826ca594dab");
        } else if (charSequence == null) {
            return list;
        } else {
            String charSequence2 = charSequence.toString();
            if (TextUtils.isEmpty(charSequence2)) {
                return list;
            }
            // The normalized query is tested against the URL fields and the normalized moduleId.
            // The raw query is still tried against the plain moduleId, so a hit in either form
            // keeps the item.
            String normalize = TextNormalizer.normalize(charSequence2);
            ArrayList arrayList = new ArrayList();
            // A non-empty query over a null or empty list yields an empty new list, not null. Kept
            // items stay in input order.
            if (list != null && list.size() > 0) {
                for (SwitchTestEnvManager.EnvItem envItem : list) {
                    if (matchesRule(envItem, normalize, charSequence2)) {
                        arrayList.add(envItem);
                    }
                }
            }
            return arrayList;
        }
    }

    public static List<SwitchTestEnvManager.EnvNode> filterNodes(CharSequence charSequence, List<SwitchTestEnvManager.EnvNode> list) {
        Object[] objArr = {charSequence, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2cb9a601e7e7ecf668c34ea2764f0c71", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2cb9a601e7e7ecf668c34ea2764f0c71");
        } else if (charSequence == null) {
            return list;
        } else {
            String charSequence2 = charSequence.toString();
            if (TextUtils.isEmpty(charSequence2)) {
                return list;
            }
            // Unlike filterRules, the query is used as typed, without normalization.
            List<SwitchTestEnvManager.EnvNode> arrayList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (SwitchTestEnvManager.EnvNode envNode : list) {
                    collectMatches(charSequence2, envNode, arrayList);
                }
            }
            return arrayList;
        }
    }

    /**
     * Depth-first walk that adds a matching node and stops there, so its descendants are never
     * added on their own. Only nodes whose name is empty or does not match are descended into. For
     * example, with query "pay", a node "Payment" is added alone. A node "Root" with child
     * "PayCenter" contributes just that child. Null nodes are skipped, and matches are appended in
     * pre-order.
     */
    private static void collectMatches(String str, SwitchTestEnvManager.EnvNode envNode, List<SwitchTestEnvManager.EnvNode> list) {
        Object[] objArr = {str, envNode, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1d4ec483ca12538a6359a8aaf62a5f0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1d4ec483ca12538a6359a8aaf62a5f0a");
        } else if (envNode != null) {
            if (!TextUtils.isEmpty(envNode.name) && containsIgnoreCase(str, envNode.name)) {
                list.add(envNode);
            } else if (envNode.children != null && envNode.children.size() > 0) {
                for (SwitchTestEnvManager.EnvNode envNode2 : envNode.children) {
                    collectMatches(str, envNode2, list);
                }
            }
        }
    }

    /**
     * Returns false for a null item. Any single field match is enough, and the || chain stops at
     * the first hit.
     */
    private static boolean matchesRule(SwitchTestEnvManager.EnvItem envItem, String str, String str2) {
        Object[] objArr = {envItem, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bd9346a4cceb43b4b25f759362f3390d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bd9346a4cceb43b4b25f759362f3390d")).booleanValue();
        }
        if (envItem != null) {
            // The query is the needle and each field is the haystack. For example, the query
            // "12" matches moduleId 3125.
            return containsIgnoreCase(str, envItem.envHttpUrl) || containsIgnoreCase(str, envItem.envHttpsUrl) || containsIgnoreCase(str, envItem.prodHttpUrl) || containsIgnoreCase(str, envItem.prodHttpsUrl) || containsIgnoreCase(str, envItem.effectUrl) || matchesNormalized(str, String.valueOf(envItem.moduleId)) || containsIgnoreCase(str2, String.valueOf(envItem.moduleId));
        }
        return false;
    }

    /**
     * Only the field is normalized here, because the caller already passes the normalized query.
     */
    private static boolean matchesNormalized(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f59bcea501e94e1b3ddc5b967bd4e864", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f59bcea501e94e1b3ddc5b967bd4e864")).booleanValue();
        }
        return containsIgnoreCase(str, TextNormalizer.normalize(str2));
    }

    /**
     * A null or empty value on either side gives false, so an empty query never matches here. Both
     * strings are lowercased with the default locale before the substring test, so "PAY" finds
     * "payment".
     */
    private static boolean containsIgnoreCase(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dddef01162a40ae7d6fe7e33662dd782", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dddef01162a40ae7d6fe7e33662dd782")).booleanValue();
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        } else {
            return str2.toLowerCase().contains(str.toLowerCase());
        }
    }
}
