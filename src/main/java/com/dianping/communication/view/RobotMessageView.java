/*
 * Receives robot message models together with audit text, a down time, an activity-time flag, a
 * template id, a sent flag and the text for when there are no messages.
 */
package com.dianping.communication.view;

import com.dianping.parrot.kit.album.entity.RobotMessageModel;

import java.util.List;

public interface RobotMessageView {
	/**
	 * 获取到列表消息
	 * @param list
	 */
	void onRobotMessages(List<RobotMessageModel> list, String auditComment, String downTime, boolean isActTime, String tempId, boolean alredySentMsg, String noMsgComment);


}
