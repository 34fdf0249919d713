/*
 * Gathers a comment summary into one object extending DetailViewModel: a dataType code, the count
 * breakdown in CommentNumModel, a list of CommentLabelModel labels, the per-aspect scores in
 * CommentScoreModel and a list of CommentScoreItemModel score terms. It only groups these
 * references. Each one is null until its setter runs. The setters keep the caller's objects and
 * lists rather than copies, so later changes made by the caller show through the getters.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class CommentSummaryModel extends DetailViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A plain int code; nothing in this class reads it or gives meaning to its values.
     */
    private int dataType;
    private CommentNumModel commentNums;
    private List<CommentLabelModel> labelList;
    private CommentScoreModel commentScores;
    private List<CommentScoreItemModel> commentScoreTerms;

    public CommentSummaryModel() {
        // Constructor patch hook; construction continues either way, leaving dataType at 0 and
        // every reference null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58e9c7aa390ab2ed9ed5dc2141bcac9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58e9c7aa390ab2ed9ed5dc2141bcac9d", new Class[0], Void.TYPE);
        }
    }

    public CommentNumModel getCommentNums() {
        return this.commentNums;
    }

    public List<CommentScoreItemModel> getCommentScoreTerms() {
        return this.commentScoreTerms;
    }

    public CommentScoreModel getCommentScores() {
        return this.commentScores;
    }

    public int getDataType() {
        return this.dataType;
    }

    public List<CommentLabelModel> getLabelList() {
        return this.labelList;
    }

    public void setCommentNums(CommentNumModel commentNums) {
        this.commentNums = commentNums;
    }

    public void setCommentScoreTerms(List<CommentScoreItemModel> commentScoreTerms) {
        this.commentScoreTerms = commentScoreTerms;
    }

    public void setCommentScores(CommentScoreModel commentScores) {
        this.commentScores = commentScores;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setLabelList(List<CommentLabelModel> labelList) {
        this.labelList = labelList;
    }
}
