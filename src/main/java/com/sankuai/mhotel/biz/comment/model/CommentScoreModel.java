/*
 * Holds per-aspect scores as ints: facility, hygiene, position, service and a total. Each setter
 * stores its value as given, so totalScore is not derived from the four aspect scores and nothing
 * limits their range. A fractional value must be converted to int before it can be set here, while
 * CommentScoreItemModel keeps a double. Only the constructor is routed through PatchProxy, and
 * every score starts at 0.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentScoreModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int facilityScore;
    private int hygieneScore;
    private int positionScore;
    private int serviceScore;
    /**
     * Set independently of the four aspect scores; setting them does not change it.
     */
    private int totalScore;

    public CommentScoreModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a0baff7fc07d222035ece49e3027105", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a0baff7fc07d222035ece49e3027105", new Class[0], Void.TYPE);
        }
    }

    public int getFacilityScore() {
        return this.facilityScore;
    }

    public int getHygieneScore() {
        return this.hygieneScore;
    }

    public int getPositionScore() {
        return this.positionScore;
    }

    public int getServiceScore() {
        return this.serviceScore;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    public void setFacilityScore(int facilityScore) {
        this.facilityScore = facilityScore;
    }

    public void setHygieneScore(int hygieneScore) {
        this.hygieneScore = hygieneScore;
    }

    public void setPositionScore(int positionScore) {
        this.positionScore = positionScore;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
