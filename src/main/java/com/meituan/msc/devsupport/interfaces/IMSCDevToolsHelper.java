/*
 * Contract for a helper told of UI commands by view id, and reset.
 */
package com.meituan.msc.devsupport.interfaces;

import com.meituan.msc.uimanager.NodeEventListener;

public interface IMSCDevToolsHelper {

    void onUICommand(int viewId, NodeEventListener listener);

    void reset();
}
