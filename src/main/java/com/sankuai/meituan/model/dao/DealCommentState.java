/*
 * Serializable record of comment counts for one item keyed by did, with a last-modified time and a
 * guide string. Gson fills count from the JSON field total and countWithPic from total_withpic,
 * while the other fields use their own names. Each constructor that takes arguments first offers
 * its call to PatchProxy through changeQuickRedirect, and it skips its assignments when that call
 * is taken.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class DealCommentState implements Serializable {
    /**
     * Static, so neither Java serialization nor Gson's default settings include it in the
     * serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long did;
    /**
     * Boxed Integer, so a count missing from the JSON stays null and can be told apart from zero.
     */
    @SerializedName("total")
    private Integer count;
    @SerializedName("total_withpic")
    private Integer countWithPic;
    private Long lastModified;
    private String guide;

    public DealCommentState() {
    }

    public DealCommentState(Long did) {
        Object[] args = {did};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "23f65651b375528376a1fe94d8452499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "23f65651b375528376a1fe94d8452499");
            return;
        }
        this.did = did;
    }

    /**
     * If PatchProxy takes the call, all five fields stay null.
     */
    public DealCommentState(Long did, Integer count, Integer countWithPic, Long lastModified, String guide) {
        Object[] args = {did, count, countWithPic, lastModified, guide};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "32b21bfdd9665a6c488f51697f1b2986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "32b21bfdd9665a6c488f51697f1b2986");
            return;
        }
        this.did = did;
        this.count = count;
        this.countWithPic = countWithPic;
        this.lastModified = lastModified;
        this.guide = guide;
    }

    public Long getDid() {
        return this.did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCountWithPic() {
        return this.countWithPic;
    }

    public void setCountWithPic(Integer countWithPic) {
        this.countWithPic = countWithPic;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getGuide() {
        return this.guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }
}
