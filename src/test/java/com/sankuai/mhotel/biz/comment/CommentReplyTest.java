package com.sankuai.mhotel.biz.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.comment.model.CommentInfoItemModel;
import com.sankuai.mhotel.biz.comment.service.CommentService;
import com.sankuai.mhotel.biz.comment.type.CommentType;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 评价：“未回复”页（按 CommentTypeFragment 的取值）里的差评回复后离开这一页，未回复数少一。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentReplyTest {

    private CommentService comments;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        comments = BizApi.create(CommentService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void repliedCommentLeavesNotRepliedTab() {
        int unReplied = comments.getCommentSummary(30001L).toBlocking().first().getCommentNums().getUnReplyCommentNum();
        CommentInfoItemModel bad = comments.getCommentInfo(30001L, 0, 10, CommentType.BAD.getValue(), null, CommentType.NOT_REPLIED.getValue(), null)
                .toBlocking().first().getCommentInfo().get(0);

        assertEquals("抱歉，已为您安排检修。", comments.getCommentReply(bad.getId(), "抱歉，已为您安排检修。").toBlocking().first().getBizReply());

        assertFalse(contains(notReplied(), bad.getId()));
        assertEquals(unReplied - 1, comments.getCommentSummary(30001L).toBlocking().first().getCommentNums().getUnReplyCommentNum());
        assertTrue(notReplied().size() > 0);
    }

    private java.util.List<CommentInfoItemModel> notReplied() {
        return comments.getCommentInfo(30001L, 0, 10, null, null, CommentType.NOT_REPLIED.getValue(), null).toBlocking().first().getCommentInfo();
    }

    private static boolean contains(java.util.List<CommentInfoItemModel> list, long id) {
        for (CommentInfoItemModel item : list) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
