/*
 * Holds one serializable record of nine boxed fields: an id, a urikey, content, a modify time, a
 * type, a count, short and long titles, and a sort time. Plain getters and setters expose each
 * field, and any field may be null. Both constructors that take arguments first ask PatchProxy
 * whether to dispatch elsewhere, and if so they return before assigning anything.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Business implements Serializable {
    /**
     * Being static, this hook is not part of the serialized state; the constructors pass it to
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boxed, so null stands for an unassigned id.
     */
    private Long id;

    private String urikey;

    /**
     * 内容
     */
    private String content;

    /**
     * 修改时间
     */
    private Long modifyTime;

    private Integer businessType;

    private Integer count;

    private String shortTitle;

    private String longTitle;

    /**
     * 用于排序的时间
     */
    private Long timeForSort;

    /**
     * Has no patch check and leaves every field null.
     */
    public Business() {
    }

    public Business(Long id) {
        // When the patch branch is taken, the method returns before the assignment, so id stays
        // null here.
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "ffd3c3bb370773be604c964325a1e246", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "ffd3c3bb370773be604c964325a1e246");
            return;
        }
        this.id = id;
    }

    public Business(Long id, String urikey, String content, Long modifyTime, Integer businessType, Integer count, String shortTitle, String longTitle, Long timeForSort) {
        // The argument array follows the parameter order; if dispatched, the method returns early
        // and none of the nine fields below is set by this constructor.
        if (PatchProxy.isSupport(new Object[]{id, urikey, content, modifyTime, businessType, count, shortTitle, longTitle, timeForSort}, this, changeQuickRedirect, false, "5b2b12775ddcc621fa06b6f6c99485ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, urikey, content, modifyTime, businessType, count, shortTitle, longTitle, timeForSort}, this, changeQuickRedirect, false, "5b2b12775ddcc621fa06b6f6c99485ab");
            return;
        }
        this.id = id;
        this.urikey = urikey;
        this.content = content;
        this.modifyTime = modifyTime;
        this.businessType = businessType;
        this.count = count;
        this.shortTitle = shortTitle;
        this.longTitle = longTitle;
        this.timeForSort = timeForSort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrikey() {
        return urikey;
    }

    public void setUrikey(String urikey) {
        this.urikey = urikey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public Long getTimeForSort() {
        return timeForSort;
    }

    public void setTimeForSort(Long timeForSort) {
        this.timeForSort = timeForSort;
    }
}
