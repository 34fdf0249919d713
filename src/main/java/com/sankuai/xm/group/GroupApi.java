/*
 * Declares group operations keyed by a SessionId: setting member roles, publishing and reading the
 * announcement, reading members and permits, and adding or removing listeners. Queries and the
 * role change report through a Callback instead of returning a value, while publishing and the
 * listener calls return nothing.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.GroupEventListener;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;

import java.util.List;

public interface GroupApi {

    void setMemberRoles(SessionId sessionId, long gid, final List<String> mids, final boolean isAdmin, final Callback<Boolean> callback);

    public void publishAnnouncement(SessionId sessionId, GroupAnnouncement groupAnnouncement);

    void queryMembers(SessionId sessionId, boolean cacheOnly, final Callback<List<GroupMember>> callback);


    void queryMembersByIds(SessionId sessionId, boolean cacheOnly, List<String> userIds, final Callback<List<GroupMember>> callback);

    /**
     * Listeners are registered per message type, and unregisterListener takes the same msgType and
     * listener pair.
     */
    void registerListener(short msgType, GroupEventListener listener);

    void queryAnnouncement(SessionId sessionId, boolean cacheOnly, final Callback<GroupAnnouncement> callback);

    void unregisterListener(short msgType, GroupEventListener listener);

    void queryPermits(SessionId sessionId, boolean cacheOnly, final Callback<List<GroupPermit>> callback);

}
