/*
 * Callback interface through which a chat view reports message actions, page selection, resets,
 * opened links and text edits to its host.
 */
package com.dianping.communication.view;

import com.dianping.archive.DPObject;
import com.dianping.parrot.kit.commons.model.BaseMessage;

public interface ChatViewCallback {
    void onMessageAction(DPObject dpObject,BaseMessage message);

    void onPageSelected(String viewType,int position);

    void onReset();

    void onLinkOpened(String pageTitle,String url, String referTitle);

    void onTextChanged(String text);
}
