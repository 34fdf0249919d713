/*
 * Holds one named score term: a scoreTerm label and a scoreNum kept as a double, so fractional
 * values are kept, unlike the int scores in CommentScoreModel. setScoreNum, whose parameter is a
 * double, goes through the PatchProxy check, while setScoreTerm assigns directly.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentScoreItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setScoreNum boxes this value into a Double for the patch call.
     */
    private double scoreNum;
    private String scoreTerm;

    public CommentScoreItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93766e61385dd4bf521ac58a7f516af3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93766e61385dd4bf521ac58a7f516af3", new Class[0], Void.TYPE);
        }
    }

    public double getScoreNum() {
        return this.scoreNum;
    }

    public String getScoreTerm() {
        return this.scoreTerm;
    }

    public void setScoreNum(double scoreNum) {
        // When a patch takes over, scoreNum is not assigned; otherwise the value is stored as
        // given, with no rounding or range check.
        if (PatchProxy.isSupport(new Object[]{new Double(scoreNum)}, this, changeQuickRedirect, false, "b0da51d4a326126d185abc2f9742d17f", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(scoreNum)}, this, changeQuickRedirect, false, "b0da51d4a326126d185abc2f9742d17f", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.scoreNum = scoreNum;
        }
    }

    public void setScoreTerm(String scoreTerm) {
        this.scoreTerm = scoreTerm;
    }
}
