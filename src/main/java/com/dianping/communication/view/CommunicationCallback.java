/*
 * Callback contract that receives a result with its message, an error with a type code, share
 * data, toast text and a refresh signal.
 */
package com.dianping.communication.view;

import com.dianping.archive.DPObject;
import com.dianping.parrot.kit.commons.model.BaseMessage;

public interface CommunicationCallback {
	void onResult(DPObject result, BaseMessage message);

	void onError(String errMsg, int type);

	void onShare(String title, String content, String uri);
	
	void showToast(String content);
	
	void onRefresh2();
}
