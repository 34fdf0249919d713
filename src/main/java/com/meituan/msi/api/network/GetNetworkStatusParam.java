/*
 * Request parameter holder carrying only a shared BaseMtParam under the _mt field, with an empty
 * public constructor.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.BaseMtParam;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetNetworkStatusParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseMtParam _mt;

    public GetNetworkStatusParam() {
    }
}
