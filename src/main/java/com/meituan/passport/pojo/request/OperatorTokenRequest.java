/*
 * Holds the parameters of a token request: an operation type, an app id and an access token, plus
 * an optional extra token and operator, each held in a ClickAction3. isValid checks that the three
 * required fields are set. addParams writes their values into the map under fixed keys, then lets
 * the parent add its own. release frees each field that is present. Call isValid and get true
 * before addParams or release, because those two read the required fields without null checks.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OperatorTokenRequest extends CommonRequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClickAction3<Integer> operateType;
    public ClickAction3<String> appId;
    public ClickAction3<String> accessToken;
    public ClickAction3<String> extraToken;
    public ClickAction3<String> operator;

    @Override
    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, its result replaces the null checks
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f29802cb82bda8683df6b301cbf5ae5e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f29802cb82bda8683df6b301cbf5ae5e")).booleanValue();
        } else if (this.operateType == null || this.appId == null || this.accessToken == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void addParams(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de49d8a0c653d365e98361aff6d9eb5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de49d8a0c653d365e98361aff6d9eb5d");
            return;
        }
        // These reads have no null checks, so calling this while isValid is false throws
        // NullPointerException.
        putParam(map, "operate_type", this.operateType.getValue());
        putParam(map, "appid", this.appId.getValue());
        putParam(map, "access_token", this.accessToken.getValue());
        // Optional keys are written only when their field is set, so an unset field leaves no
        // entry.
        if (this.extraToken != null) {
            putParam(map, "extra_token", this.extraToken.getValue());
        }
        if (this.operator != null) {
            putParam(map, "operator", this.operator.getValue());
        }
        // The parent adds its parameters after this request's own keys.
        super.addParams(map);
    }

    @Override
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f507d81b21b9e97ee6449cd52598f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f507d81b21b9e97ee6449cd52598f3d");
            return;
        }
        // The same rule as addParams applies here: the required fields must be non-null.
        this.operateType.release();
        this.appId.release();
        this.accessToken.release();
        if (this.extraToken != null) {
            this.extraToken.release();
        }
        if (this.operator != null) {
            this.operator.release();
        }
    }
}
