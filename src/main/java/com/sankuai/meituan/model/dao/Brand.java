/*
 * Plain data holder for one brand: an id, name, logo, story and featureMenus text plus poiCounts,
 * avgScore and markNumbers, read and written through getters and setters with no checks.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Brand {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * avgScore, markNumbers and poiCounts are primitives, so an unset value reads as 0 rather than
     * null.
     */
    private float avgScore;
    private String brandLogo;
    private String brandName;
    private String brandStory;
    /**
     * brandId is the only boxed field and is null after the no-argument constructor.
     */
    private Long brandId;
    private String featureMenus;
    private int markNumbers;
    private int poiCounts;

    public Brand() {
    }

    /**
     * Id-only form; the strings stay null and the numbers 0.
     */
    public Brand(Long brandId) {
        Object[] objArr = new Object[]{brandId};
        ChangeQuickRedirect changeQuickRedirect = Brand.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2665d4b540bafabfb07611266bdb9ba3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2665d4b540bafabfb07611266bdb9ba3");
        } else {
            this.brandId = brandId;
        }
    }

    /**
     * Parameter order is id, name, logo, story, poiCounts, avgScore, markNumbers, featureMenus,
     * not field declaration order; poiCounts and markNumbers are both int, so swapping them
     * compiles without complaint.
     */
    public Brand(Long brandId, String brandName, String brandLogo, String brandStory, int poiCounts, float avgScore, int markNumbers, String featureMenus) {
        // Primitives are boxed into Integer and Float to fit the Object[] handed to PatchProxy; a
        // dispatched call returns before any field is set.
        Object[] objArr = new Object[]{brandId, brandName, brandLogo, brandStory, new Integer(poiCounts), new Float(avgScore), new Integer(markNumbers), featureMenus};
        ChangeQuickRedirect changeQuickRedirect = Brand.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc282563d96e58844d2203999470f8a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc282563d96e58844d2203999470f8a6");
            return;
        }
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandLogo = brandLogo;
        this.brandStory = brandStory;
        this.poiCounts = poiCounts;
        this.avgScore = avgScore;
        this.markNumbers = markNumbers;
        this.featureMenus = featureMenus;
    }

    public Long getBrandId() {
        return this.brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return this.brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandStory() {
        return this.brandStory;
    }

    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }

    public int getPoiCounts() {
        return this.poiCounts;
    }

    public void setPoiCounts(int poiCounts) {
        this.poiCounts = poiCounts;
    }

    public float getAvgScore() {
        return this.avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public int getMarkNumbers() {
        return this.markNumbers;
    }

    public void setMarkNumbers(int markNumbers) {
        this.markNumbers = markNumbers;
    }

    public String getFeatureMenus() {
        return this.featureMenus;
    }

    public void setFeatureMenus(String featureMenus) {
        this.featureMenus = featureMenus;
    }
}
