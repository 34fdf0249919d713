/*
 * Gives the geo module a base command type whose execution does nothing and returns null as its
 * result.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;

import com.meituan.android.mtnb.JsMessage;

public class AbstractGomapCommand extends JsAbstractNativeCommand {


    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Object onExecute(JsMessage jsMessage) {
        return null;
    }
}
