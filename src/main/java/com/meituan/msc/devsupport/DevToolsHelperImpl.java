/*
 * Implements the developer-tools helper contract with empty bodies, so UI commands for a view id
 * and reset requests are accepted and ignored.
 */
package com.meituan.msc.devsupport;

import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;

public class DevToolsHelperImpl implements IMSCDevToolsHelper {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onUICommand(int viewId, NodeEventListener listener) {

            }

    @Override
    public void reset() {

            }

}
