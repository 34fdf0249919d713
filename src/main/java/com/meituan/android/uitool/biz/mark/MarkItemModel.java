/*
 * Holds one mark placed on the image: its index, position, description, direction, optional
 * rectangle and check result, AI and confirmation flags, and two image URLs. Most members are
 * plain accessors. getX and getY shift marks not flagged as AI by 9 dp, and equality and hashing
 * rest on index alone.
 */
package com.meituan.android.uitool.biz.mark;

import android.graphics.Rect;
import android.support.annotation.Keep;

import com.meituan.android.uitool.model.AiCheckResult;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MarkItemModel {

    /**
     * Read by the PatchProxy checks in getX, getY and equals, which hand off the call and skip
     * their own bodies when support is reported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Identity of the mark: equals and hashCode compare only this value.
     */
    public int index;
    /**
     * Raw coordinates; for marks not flagged as AI, getX and getY add an offset, so read them
     * through those methods when a drawn position is needed.
     */
    public float x;
    public float y;
    public String desc;

    private MarkDirection direction;

    private String tempDesc;

    private AiCheckResult aiCheckResult;
    private boolean isAi;
    private boolean isConfirm;
    private Rect rect;
    private boolean isOffsetMark;

    private String activityImgUrl;
    private String designImgUrl;

    public boolean getOffsetMark() {
        return isOffsetMark;
    }

    public void setOffsetMark(boolean offsetMark) {
        isOffsetMark = offsetMark;
    }

    public MarkDirection getDirection() {
        return direction;
    }

    public void setDirection(MarkDirection direction) {
        this.direction = direction;
    }

    public String getTempDesc() {
        return tempDesc;
    }

    public void setTempDesc(String str) {
        this.tempDesc = str;
    }

    public AiCheckResult getAiCheckResult() {
        return aiCheckResult;
    }

    public void setAiCheckResult(AiCheckResult aiCheckResult) {
        this.aiCheckResult = aiCheckResult;
    }

    public boolean isAi() {
        return isAi;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getDesignImgUrl() {
        return designImgUrl;
    }

    public void setDesignImgUrl(String designImgUrl) {
        this.designImgUrl = designImgUrl;
    }

    /**
     * AI marks return x as stored; others add 9 dp. Example: if dpToPx(9) returns 27, a stored x
     * of 100 reads as 127.
     */
    public float getX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39d23bd8e36434257bfeff076c263f3b", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39d23bd8e36434257bfeff076c263f3b");
        }
        if (isAi) {
            return x;
        }
        return x + DisplayUtils.dpToPx(9.0F);
    }

    public float getY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daa775c95b85431512c4e347f782b35a", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daa775c95b85431512c4e347f782b35a");
        }
        if (isAi) {
            return y;
        }
        return y + DisplayUtils.dpToPx(9.0F);
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "3f7560fa18da50ec03b2ac815c4039d1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "3f7560fa18da50ec03b2ac815c4039d1");
        }
        if (this == o) return true;
        // Comparing getClass keeps instances of a subclass from equalling instances of this class.
        if (o == null || getClass() != o.getClass()) return false;


        MarkItemModel that = (MarkItemModel) o;

        // Two marks with the same index are equal even when position, text or flags differ, so a
        // HashSet or HashMap keeps only one of them.
        return index == that.index;
    }

    @Override
    public int hashCode() {
        // Returns index directly, in line with equals.
        return index;
    }
}
