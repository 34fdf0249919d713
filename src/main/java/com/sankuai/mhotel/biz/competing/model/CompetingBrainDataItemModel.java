/*
 * Serializable holder for one floating-card entry: a status label and text, an advice label and
 * text, and a link with its button text. Each getter falls back when its field is null or empty.
 * The two labels fall back to string resources and the other four to defaults from the
 * CompetingTabType passed in, so a partly filled server item still yields complete text. The class
 * has no setters, so its fields are set only by reflection, as when Gson parses the
 * CompetingBrainModel list.
 */
package com.sankuai.mhotel.biz.competing.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.competing.type.CompetingTabType;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.io.Serializable;

@NoProguard
public class CompetingBrainDataItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adviseContent;
    private String adviseLabel;
    private String statusContent;
    private String statusLabel;
    private String url;
    private String urlName;

    public CompetingBrainDataItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b61db280e49415875a9691bda73a68e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b61db280e49415875a9691bda73a68e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the server text unless it is null or empty, and otherwise the tab's default
     * suggestion. The tab type may be null only when the field has text, because it is
     * dereferenced only in the fallback branch.
     */
    public String getAdviseContent(CompetingTabType competingTabType) {
        return PatchProxy.isSupport(new Object[]{competingTabType}, this, changeQuickRedirect, false, "94726fa358e597665f19a970fdf8c451", 4611686018427387904L, new Class[]{CompetingTabType.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{competingTabType}, this, changeQuickRedirect, false, "94726fa358e597665f19a970fdf8c451", new Class[]{CompetingTabType.class}, String.class) : TextUtils.isEmpty(this.adviseContent) ? competingTabType.getDefaultSuggest() : this.adviseContent;
    }

    /**
     * A null or empty label falls back to the suggestion-label string resource, with no tab type
     * needed.
     */
    public String getAdviseLabel() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94c4ac161c84a6f94bb419be001db3cb", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94c4ac161c84a6f94bb419be001db3cb", new Class[0], String.class) : TextUtils.isEmpty(this.adviseLabel) ? ResourceUtils.getString(R.string.mh_str_competing_suggest_label) : this.adviseLabel;
    }

    /**
     * Same fallback rule as getAdviseContent, using the tab's default situation text.
     */
    public String getStatusContent(CompetingTabType competingTabType) {
        return PatchProxy.isSupport(new Object[]{competingTabType}, this, changeQuickRedirect, false, "d9e879049c7b8d3c5c5ef0125d5ec971", 4611686018427387904L, new Class[]{CompetingTabType.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{competingTabType}, this, changeQuickRedirect, false, "d9e879049c7b8d3c5c5ef0125d5ec971", new Class[]{CompetingTabType.class}, String.class) : TextUtils.isEmpty(this.statusContent) ? competingTabType.getDefaultSituation() : this.statusContent;
    }

    /**
     * Falls back to the situation-label string resource.
     */
    public String getStatusLabel() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ccc6f47bfc2f5e26050dc53c431ba10", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ccc6f47bfc2f5e26050dc53c431ba10", new Class[0], String.class) : TextUtils.isEmpty(this.statusLabel) ? ResourceUtils.getString(R.string.mh_str_competing_situation_label) : this.statusLabel;
    }

    /**
     * An empty link is replaced by the tab's default jump URL, so callers get a URL whenever the
     * tab type supplies one.
     */
    public String getUrl(CompetingTabType competingTabType) {
        return PatchProxy.isSupport(new Object[]{competingTabType}, this, changeQuickRedirect, false, "482cadde59158ab835008a89ab6e2efb", 4611686018427387904L, new Class[]{CompetingTabType.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{competingTabType}, this, changeQuickRedirect, false, "482cadde59158ab835008a89ab6e2efb", new Class[]{CompetingTabType.class}, String.class) : TextUtils.isEmpty(this.url) ? competingTabType.getDefaultJumpUrl() : this.url;
    }

    /**
     * Button text pairs with getUrl and falls back to the tab's default button text under the same
     * empty check.
     */
    public String getUrlName(CompetingTabType competingTabType) {
        return PatchProxy.isSupport(new Object[]{competingTabType}, this, changeQuickRedirect, false, "680c7f0caae4f4467c0c02eba9b18ef3", 4611686018427387904L, new Class[]{CompetingTabType.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{competingTabType}, this, changeQuickRedirect, false, "680c7f0caae4f4467c0c02eba9b18ef3", new Class[]{CompetingTabType.class}, String.class) : TextUtils.isEmpty(this.urlName) ? competingTabType.getDefaultBtnText() : this.urlName;
    }
}
