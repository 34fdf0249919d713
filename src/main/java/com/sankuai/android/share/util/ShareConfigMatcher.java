/*
 * Picks the first valid poster config from PosterUtils.getCustomConfigs that matches a given cid,
 * or both an id and a cid. It does all its work in the constructor and exposes the outcome through
 * public fields that callers read afterwards.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.common.util.PosterUtils;
import com.sankuai.common.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class ShareConfigMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Remains null unless a matching candidate is found.
     */
    public PTCustomConfig customConfig;
    public boolean matched;
    /**
     * Taken from the passed CustomConfig whenever it is non-null, even if no candidate matches.
     */
    public HashMap<String, String> params;

    public ShareConfigMatcher(CustomConfig customConfig, String cid, boolean cidOnly, String id) {
        List<PTCustomConfig> customConfigs = PosterUtils.getCustomConfigs();
        // With cidOnly false and no CustomConfig, matching is skipped and matched is false.
        if (cidOnly || customConfig != null) {
            if (customConfig != null) {
                this.params = customConfig.getParams();
            }
            if (CollectionUtils.isEmpty(customConfigs)) {
                this.matched = false;
                return;
            }
            int i = 0;
            while (true) {
                if (i >= customConfigs.size()) {
                    break;
                }
                PTCustomConfig candidate = customConfigs.get(i);
                // Match on cid alone, or on both id and cid
                if (candidate.isValid() && ((cidOnly && TextUtils.equals(cid, candidate.cid)) || (!cidOnly && TextUtils.equals(id, candidate.id) && TextUtils.equals(cid, candidate.cid)))) {
                    this.matched = true;
                    this.customConfig = candidate;
                    return;
                }
                // If the loop runs out without a match, matched keeps its default of false.
                i++;
            }
        } else {
            this.matched = false;
        }
    }
}
