/*
 * Holds one price-change log entry, with its operator, checker, source and detail list, and builds
 * display strings for the two PriceOperateUser objects; both string methods can be redirected by a
 * Robust patch through PatchProxy.
 */
package com.sankuai.mhotel.biz.price.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PriceChangeLog implements Serializable {
    /**
     * Shared static slot that PatchProxy checks in the two string methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long logId;
    private String goodsName;
    private long date;
    private PriceOperateUser changeUser;
    private PriceOperateUser checkUser;
    private String source;
    private List<PriceChangeDetail> priceChangeLogDetail;

    public long getLogId() {
        return logId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getDate() {
        return date;
    }

    public PriceOperateUser getChangeUser() {
        return changeUser;
    }

    public String getChangeUserString() {
        // If PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f2b51c13f2dd3233c2aa92a08ecc4e0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f2b51c13f2dd3233c2aa92a08ecc4e0");
        }
        // Source is matched case-insensitively, and a null source falls through to the name
        // branch. Example: source "app" with login "ops01" gives the client label plus "【ops01】";
        // any other source with name "Ops" and login "ops01" gives "Ops【ops01】", or just "Ops"
        // when login equals name; a null changeUser gives the bare label or "".
        return "PC".equalsIgnoreCase(source) ? "酒店商家网页版" + (changeUser == null ? "" : "【" + changeUser.getLogin() + "】") :
                "APP".equalsIgnoreCase(source) ? "酒店商家客户端" + (changeUser == null ? "" : "【" + changeUser.getLogin() + "】") :
                changeUser == null ? "" :
                        changeUser.getName() + (
                                TextUtils.equals(changeUser.getLogin(), changeUser.getName()) ? "" : "【" + changeUser.getLogin() + "】"
                        );
    }

    public PriceOperateUser getCheckUser() {
        return checkUser;
    }

    public String getCheckUserString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cac194c48075aed9e59bfeece3106fbb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cac194c48075aed9e59bfeece3106fbb");
        }
        // Only the name rule applies here, and a null checkUser gives an empty string.
        return checkUser == null ? "" :
                checkUser.getName() + (
                        TextUtils.equals(checkUser.getLogin(), checkUser.getName()) ? "" : "【" + checkUser.getLogin() + "】"
                );
    }

    public String getSource() {
        return source;
    }

    public List<PriceChangeDetail> getPriceChangeLogDetail() {
        return priceChangeLogDetail;
    }

}
