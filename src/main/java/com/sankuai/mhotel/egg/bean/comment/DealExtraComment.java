package com.sankuai.mhotel.egg.bean.comment;

import com.sankuai.mhotel.egg.bean.NoProguard;
import java.util.List;

/**
 * 团购评价汇总及列表
 */
@NoProguard
public class DealExtraComment {
    private String title;
    private int score;
    private int total;
    private List<Comment> commentList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }
}
