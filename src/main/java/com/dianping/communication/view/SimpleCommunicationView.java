/*
 * Minimal view contract that sets a title and reacts to being opened.
 */
package com.dianping.communication.view;

public interface SimpleCommunicationView {
	void setTitle(String title);
	
	void onOpen();
}
