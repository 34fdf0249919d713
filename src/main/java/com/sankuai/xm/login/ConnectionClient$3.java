/*
 * Matrix update listener that derives a token for the configured app id, asks RemoteConfig to load
 * with that token, and registers a listener under the same token that reloads the request manager
 * after loading.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.matrix.TokenProvider;


public final class ConnectionClient$3 implements com.sankuai.xm.matrix.Matrix.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient client;

    public ConnectionClient$3(ConnectionClient this$0) {
        this.client = this$0;
    }

    @Override
    public final void onUpdate(String scrnm, String envtp) {
        if (PatchProxy.isSupport(new Object[]{scrnm, envtp}, this, changeQuickRedirect, false, "a3448a241672577a042ce8f3fb9318aa", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scrnm, envtp}, this, changeQuickRedirect, false, "a3448a241672577a042ce8f3fb9318aa", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Token for the current app id, each step keeping its hotfix hook
        TokenProvider provider = TokenProvider.getInstance();
        // The app id is a short; it is boxed as an Integer for the patch check and widened to int
        // for getAppKey.
        short appId = LoginConfig.getInstance().getAppId();
        String srcToken;
        // This check, keyed on TokenProvider's redirect, lets a patch supply the whole
        // app-id-to-token lookup; the nested one below lets a patch replace only the step from app
        // key to token.
        if (PatchProxy.isSupport(new Object[]{new Integer(appId)}, provider, TokenProvider.changeQuickRedirect, false, "850608a749692ad777de21fc5e9e4b2a", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            srcToken = (String) PatchProxy.accessDispatch(new Object[]{new Integer(appId)}, provider, TokenProvider.changeQuickRedirect, false, "850608a749692ad777de21fc5e9e4b2a", new Class[]{Integer.TYPE}, String.class);
        } else {
            String appKey = provider.getAppKey((int) appId);
            if (PatchProxy.isSupport(new Object[]{appKey}, provider, TokenProvider.changeQuickRedirect, false, "5dc4bcf92dd811c2c1e047800beee744", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                srcToken = (String) PatchProxy.accessDispatch(new Object[]{appKey}, provider, TokenProvider.changeQuickRedirect, false, "5dc4bcf92dd811c2c1e047800beee744", new Class[]{String.class}, String.class);
            } else {
                // Without a patch, the token is built from fixed credential strings and the app
                // key.
                srcToken = provider.buildToken("YOUR_APP_ID", "YOUR_APP_SECRET", appKey);
            }
        }
        RemoteConfig.getInstance().load(srcToken);
        // The listener is registered under the same srcToken that was just passed to load.
        RemoteConfig.getInstance().addListener(srcToken, new ConnectionClient$3$1(this));
    }
}
