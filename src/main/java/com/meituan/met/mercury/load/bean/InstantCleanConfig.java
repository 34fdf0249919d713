/*
 * Holds cleanup rules and answers, through match, whether a key falls inside a named rule's
 * cleanup scope. Each rule works in allow list mode, where only listed keys match, or block list
 * mode, where every key except those listed matches. match picks the first non-null rule whose
 * ruleKey equals the task name, then checks the second argument against that rule's list.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.met.mercury.load.utils.BundleUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Objects;

@Keep
public class InstantCleanConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored and returned as given; match does not read it.
     */
    private long initOffset;
    private List<CleanRule> configs;
    
    public void setConfigs(List<CleanRule> configs) {
        this.configs = configs;
    }
    
    public void setInitOffset(long initOffset) {
        Object[] args = {new Long(initOffset)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "58196276f54449e3a96108e736f55800",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "58196276f54449e3a96108e736f55800");
            return;
        }
        this.initOffset = initOffset;
    }
    
    public List<CleanRule> getConfigs() {
        return configs;
    }
    
    public long getInitOffset() {
        return initOffset;
    }
    
    /**
     * 判断是否在清理名单里
     */
    public boolean match(String taskName, String ruleKey) {
        // Returns true when ruleKey falls in the cleanup scope of the rule named taskName, and
        // false for no rules, an empty argument or no rule with that name.
        Object[] args = {taskName, ruleKey};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bdd5716a71cff564004fabfd89ed2376",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "bdd5716a71cff564004fabfd89ed2376");
        }
        // Any empty input ends the check at once with false, before any rule is read.
        if (BundleUtils2.isEmpty(configs)
                || TextUtils.isEmpty(taskName) || TextUtils.isEmpty(ruleKey)) {
            return false;
        }
        CleanRule targetRule = null;
        // Null rules are skipped and the first rule whose key equals taskName wins; later rules
        // with the same key are never consulted.
        for (CleanRule rule : configs) {
            if (rule == null) {
                continue;
            }
            
            if (Objects.equals(taskName, rule.getRuleKey())) {
                targetRule = rule;
                break;
            }
        }
        if (targetRule == null) {
            return false;
        }
    
        // Block list mode matches every key not listed: with blockList [a, b], key c gives true
        // and a gives false, and an empty or null list gives true for any key.
        if (!targetRule.isAllowListMode()) {
            List<String> blockList = targetRule.getBlockList();
            return BundleUtils2.isEmpty(blockList) || !blockList.contains(ruleKey);
        } else {
            // Allow list mode matches only listed keys: with allowList [a], key a gives true and c
            // gives false, and an empty or null list gives false for any key.
            List<String> allowList = targetRule.getAllowList();
            return !BundleUtils2.isEmpty(allowList) && allowList.contains(ruleKey);
        }
    }
    
    /**
     * One cleanup rule; it exposes only getters, so its fields are filled by means outside this
     * class.
     */
    public static class CleanRule {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String ruleKey;
        private boolean allowListMode; // 默认黑白名单来配置指定待清理的部分，可由负面名单来配置不需要清理的部分
        private List<String> allowList; // 白名单, 仅清理该范围内产物
        private List<String> blockList; // 需要跳过清理的列表, 不在该范围内即需要进行清理
    
        public CleanRule() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b3d0c72c152bc7b5c1e4aafbf300350",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b3d0c72c152bc7b5c1e4aafbf300350");
                return;
            }
            // New rules start in allow list mode, so a rule whose mode is never changed matches
            // nothing until its allowList has entries.
            allowListMode = true;
        }
    
        public String getRuleKey() {
            return ruleKey;
        }
    
        public List<String> getBlockList() {
            return blockList;
        }
    
        public boolean isAllowListMode() {
            return allowListMode;
        }
        
        public List<String> getAllowList() {
            return allowList;
        }
    }
}
