/*
 * Forwards a scan-to-login request to EPassportScanConfirmLoginActivity and then closes itself.
 * onCreate gathers four values (uniqueId, uuid, state and authType) through four static helpers.
 * Each helper prefers an Intent extra and falls back to a query parameter of the Intent's data
 * URI. The values are then copied onto a new Intent under the keys the confirm screen reads. The
 * helpers share no state, and each is called once before the confirm activity starts and this one
 * finishes.
 */
package com.sankuai.mhotel.egg.service.epassport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.epassport.thirdparty.loginbyscan.EPassportScanConfirmLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.AwakenBaseActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;

public class ScanLoginBridgeActivity extends AwakenBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ee1b21d1c8322f778bcfa0f76dd2423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7ee1b21d1c8322f778bcfa0f76dd2423");
            return;
        }
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished this activity, nothing is forwarded.
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        // A null Intent or a launch without data gives a null URI, so the helpers can then only
        // use extras or fall back to their defaults.
        Uri uri = intent != null ? intent.getData() : null;
        String uniqueId = getUniqueId(intent, uri);
        String uuid = getUuid(intent, uri);
        String state = getState(intent, uri);
        int authType = getAuthType(intent, uri);
        Intent intentTo = new Intent(this, EPassportScanConfirmLoginActivity.class);
        // The incoming key is "uniqueId" but the confirm screen receives it as "unique_id"; the
        // other three keys pass through unchanged, and a null string is put as a null extra.
        intentTo.putExtra("unique_id", uniqueId);
        intentTo.putExtra("uuid", uuid);
        intentTo.putExtra("state", state);
        intentTo.putExtra("authType", authType);
        startActivity(intentTo);
        // Finishing right after starting removes this bridge from the back stack, so Back from the
        // confirm screen does not land here.
        finish();
    }

    private static String getUniqueId(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, null, changeQuickRedirect, true, "b944f163c0cdaf4eced4edca51576728", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, uri}, null, changeQuickRedirect, true, "b944f163c0cdaf4eced4edca51576728");
        }
        // A non-empty extra wins and is trimmed, so " abc " becomes "abc"; an empty or missing
        // extra falls through to the URI, whose parameter is returned without trimming.
        if (null != intent) {
            String uniqueId = intent.getStringExtra("uniqueId");
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId.trim();
            }
        }
        if (null != uri) {
            UriRoutes.UriReader uriReader = new UriRoutes.UriReader(uri);
            if (uriReader.hasParam("uniqueId")) {
                return uriReader.getParam("uniqueId");
            }
            // A URI without the parameter, or no URI at all, gives null.
            return null;
        }
        return null;
    }

    private static String getUuid(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, null, changeQuickRedirect, true, "ab0b1b41b8e3b1ce47c667fa072ddbad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, uri}, null, changeQuickRedirect, true, "ab0b1b41b8e3b1ce47c667fa072ddbad");
        }
        // Same precedence as getUniqueId: a trimmed non-empty extra first, then the raw URI
        // parameter, otherwise null.
        if (null != intent) {
            String uuid = intent.getStringExtra("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                return uuid.trim();
            }
        }
        if (null != uri) {
            UriRoutes.UriReader uriReader = new UriRoutes.UriReader(uri);
            if (uriReader.hasParam("uuid")) {
                return uriReader.getParam("uuid");
            }
            return null;
        }
        return null;
    }

    private static String getState(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, null, changeQuickRedirect, true, "4eaa9f9284d292e3fc49ee0c7206ddd9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, uri}, null, changeQuickRedirect, true, "4eaa9f9284d292e3fc49ee0c7206ddd9");
        }
        // Same precedence again: a trimmed non-empty "state" extra, then the untrimmed URI
        // parameter, otherwise null.
        if (null != intent) {
            String state = intent.getStringExtra("state");
            if (!TextUtils.isEmpty(state)) {
                return state.trim();
            }
        }
        if (null != uri) {
            UriRoutes.UriReader uriReader = new UriRoutes.UriReader(uri);
            if (uriReader.hasParam("state")) {
                return uriReader.getParam("state");
            }
            return null;
        }
        return null;
    }

    private static int getAuthType(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, null, changeQuickRedirect, true, "2f6835167a933414f75451bec42f1fa1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, uri}, null, changeQuickRedirect, true, "2f6835167a933414f75451bec42f1fa1")).intValue();
        }
        // containsKey makes the URI a fallback only when no authType extra exists at all; an extra
        // under that key is read with getIntExtra, which gives 0 when the stored value is not an
        // int.
        if (null != intent && intent.getExtras() != null && intent.getExtras().containsKey("authType")) {
            return intent.getIntExtra("authType", 0);
        }
        if (null != uri) {
            UriRoutes.UriReader uriReader = new UriRoutes.UriReader(uri);
            if (uriReader.hasParam("authType")) {
                // The URI value is text: "2" gives 2, while "x" or a null parameter makes parseInt
                // throw and yields 0, as does a missing parameter or URI.
                try {
                    return Integer.parseInt(uriReader.getParam("authType"));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return 0;
        }
        return 0;
    }
}
