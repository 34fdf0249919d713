/*
 * Request to the bind-card-start endpoint, parsed into a BindCardStartResult that carries the
 * card-binding URL.
 */
package com.meituan.android.wallet.bankcard.append.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.bankcard.append.bean.BindCardStartResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindCardStartRequest extends BaseBusinessRequest<BindCardStartResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String URL_BIND_CARD_START = "/api/wallet/bindcardstart";

    public BindCardStartRequest(int scene){
        // When a replacement constructor body is registered, it runs instead and the scene
        // parameter is left to it.
        if(PatchProxy.isSupport(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "1295c544ddd70fffc05f9c804cd0a2fa", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Integer(scene)}, this, changeQuickRedirect, false, "1295c544ddd70fffc05f9c804cd0a2fa");
            return;
        }
        // Scene 0 means no scene parameter is sent at all. Any other value, negatives included, is
        // sent as decimal text, so the activity's 104 becomes scene=104.
        if(scene != 0){
            getParams().put("scene", String.valueOf(scene));
        }
    }
    @Override
    public String getPath2() {
        return URL_BIND_CARD_START;
    }
}
