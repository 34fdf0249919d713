/*
 * Carries one lottery entry as a plain set of nullable boxed fields, each with a matching getter
 * and setter. An entry is built empty, from an id, or from all seventeen values at once. Only the
 * two non-empty constructors route through PatchProxy: if isSupport reports a replacement via the
 * shared static changeQuickRedirect, accessDispatch receives the arguments and the field
 * assignments are skipped. Neither equals nor hashCode is overridden, so instances compare by
 * identity, unlike ForeignCity.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Lottery {

    /**
     * type is a boxed Integer, so a caller comparing it with these int constants must guard
     * against null, because unboxing a null throws NullPointerException.
     */
    public static final int TYPE_TASTE = 1;
    public static final int TYPE_THING = 4;
    /**
     * Static and shared by every Lottery, and it is the redirect that both patched constructors
     * hand to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long id;
    private String title;
    private Long time;
    private String source;
    private String opturl;
    private Long did;
    private Long code;
    private String opt;
    private String imgurl;
    private Long poiid;
    private Integer status;
    private Integer type;
    private String lotterytime;
    /**
     * isrun, iswin and isusefreecard are Integer rather than Boolean, so they are read as numbers
     * and any of them may be null.
     */
    private Integer isrun;
    private Integer iswin;
    private Integer isusefreecard;

    /**
     * Leaves every field null, with no PatchProxy check.
     */
    public Lottery() {
    }

    public Lottery(Long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "865891f07a1a2c7efece33ad0c5f7e7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "865891f07a1a2c7efece33ad0c5f7e7e");
            return;
        }
        this.id = id;
    }

    /**
     * The parameter order matches the assignment order below, with winnum last. Every value is
     * stored as given, with no null checks.
     */
    public Lottery(Long id, String title, Long time, String source, String opturl, Long did, Long code, String opt, String imgurl, Long poiid, Integer status, Integer type, String lotterytime, Integer isrun, Integer iswin, Integer isusefreecard, Integer winnum) {
        // All seventeen arguments go into the dispatch array in parameter order. When a
        // replacement handles the call, the return leaves every field null unless the replacement
        // sets them itself.
        if (PatchProxy.isSupport(new Object[]{id, title, time, source, opturl, did, code, opt, imgurl, poiid, status, type, lotterytime, isrun, iswin, isusefreecard, winnum}, this, changeQuickRedirect, false, "058f7628db2824799e4f09606c8ba54d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, title, time, source, opturl, did, code, opt, imgurl, poiid, status, type, lotterytime, isrun, iswin, isusefreecard, winnum}, this, changeQuickRedirect, false, "058f7628db2824799e4f09606c8ba54d");
            return;
        }
        this.id = id;
        this.title = title;
        this.time = time;
        this.source = source;
        this.opturl = opturl;
        this.did = did;
        this.code = code;
        this.opt = opt;
        this.imgurl = imgurl;
        this.poiid = poiid;
        this.status = status;
        this.type = type;
        this.lotterytime = lotterytime;
        this.isrun = isrun;
        this.iswin = iswin;
        this.isusefreecard = isusefreecard;
        this.winnum = winnum;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOpturl() {
        return this.opturl;
    }

    public void setOpturl(String opturl) {
        this.opturl = opturl;
    }

    public Long getDid() {
        return this.did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public Long getCode() {
        return this.code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getOpt() {
        return this.opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public Long getPoiid() {
        return this.poiid;
    }

    public void setPoiid(Long poiid) {
        this.poiid = poiid;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLotterytime() {
        return this.lotterytime;
    }

    public void setLotterytime(String lotterytime) {
        this.lotterytime = lotterytime;
    }

    public Integer getIsrun() {
        return this.isrun;
    }

    public void setIsrun(Integer isrun) {
        this.isrun = isrun;
    }

    public Integer getIswin() {
        return this.iswin;
    }

    public void setIswin(Integer iswin) {
        this.iswin = iswin;
    }

    public Integer getIsusefreecard() {
        return this.isusefreecard;
    }

    public void setIsusefreecard(Integer isusefreecard) {
        this.isusefreecard = isusefreecard;
    }

    /**
     * Reads the field that is declared after the accessors. Its position in the class has no
     * effect because it has no initializer.
     */
    public Integer getWinnum() {
        return this.winnum;
    }

    public void setWinnum(Integer winnum) {
        this.winnum = winnum;
    }

    /**
     * Declared last but assigned by the seventeen-argument constructor like the others. It stays
     * null after the empty and id-only constructors until setWinnum is called.
     */
    private Integer winnum;

}
