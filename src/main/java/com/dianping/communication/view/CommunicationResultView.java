/*
 * View contract that a caller drives to show or hide progress, messages and dialogs, a result with
 * an id, and a list of objects.
 */
package com.dianping.communication.view;

import com.dianping.archive.DPObject;

public interface CommunicationResultView {

	void showProgress(int msgId);
	
	void showMessage(String msg);
	
	void showDialog(String title, String msg);

	void showResult(boolean result, String msg, long id);

	void showList(DPObject[] list);
	
	void hideProgress();
	
	void dismissDialog();
}
