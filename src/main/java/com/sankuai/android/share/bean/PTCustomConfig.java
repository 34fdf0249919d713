/*
 * Describes one custom share entry through public string fields, and checks whether it has enough
 * data to use. isValid requires six fields to be non-empty, while jumpUrl and bubble are outside
 * that check; isBubbleValid tests bubble alone. The two constructors differ only in whether bubble
 * is set, and each method, like each constructor, first lets a hot patch take over through
 * PatchProxy.
 */
package com.sankuai.android.share.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PTCustomConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bubble;
    public String cateId;
    public String channel;
    public String cid;
    public String iconUrl;
    public String id;
    public String jumpUrl;
    public String title;

    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f47b854345a8e26c132096d2e7116b3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f47b854345a8e26c132096d2e7116b3")).booleanValue();
        } else if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.cateId) || TextUtils.isEmpty(this.cid) || TextUtils.isEmpty(this.iconUrl) || TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.channel)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isBubbleValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2324799d9d525c0eb335e2c5b60354a2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2324799d9d525c0eb335e2c5b60354a2")).booleanValue();
        }
        // True for any non-null bubble of one or more characters, including one that is only
        // whitespace.
        return !TextUtils.isEmpty(this.bubble);
    }

    /**
     * Stores each argument as given, with no checks; whether the result is usable is decided later
     * by isValid.
     */
    public PTCustomConfig(String id, String cateId, String cid, String iconUrl, String title, String jumpUrl, String channel, String bubble) {
        Object[] objArr = {id, cateId, cid, iconUrl, title, jumpUrl, channel, bubble};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec337d81645b00213e43971de5759b8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec337d81645b00213e43971de5759b8c");
            return;
        }
        this.id = id;
        this.cateId = cateId;
        this.cid = cid;
        this.iconUrl = iconUrl;
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.channel = channel;
        this.bubble = bubble;
    }

    /**
     * Leaves bubble null, so isBubbleValid returns false for objects built this way unless the
     * public bubble field is assigned later.
     */
    public PTCustomConfig(String id, String cateId, String cid, String iconUrl, String title, String jumpUrl, String channel) {
        Object[] objArr = {id, cateId, cid, iconUrl, title, jumpUrl, channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f24a77f1f75283c53a26274d61e676ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f24a77f1f75283c53a26274d61e676ef");
            return;
        }
        this.id = id;
        this.cateId = cateId;
        this.cid = cid;
        this.iconUrl = iconUrl;
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.channel = channel;
    }
}
