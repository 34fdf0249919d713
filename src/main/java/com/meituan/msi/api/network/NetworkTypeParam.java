/*
 * Request parameter holder whose only field is an _mt value of type NetworkTypeMtparam.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class NetworkTypeParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NetworkTypeMtparam _mt;

    public NetworkTypeParam() {
    }
}
