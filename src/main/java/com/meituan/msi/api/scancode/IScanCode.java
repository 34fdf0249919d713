/*
 * Launches the app's own scanner activity and turns its result into an API response. An MSI call
 * enters through mtScan, which wraps the context in an ApiCallback and hands off to scanCode.
 * scanCode builds a VIEW intent limited to this app's package and checks that some activity can
 * handle it. startScanActivity then adds the allowed code types and starts the activity for a
 * result. handleScanResult maps the returned result code and intent onto a cancel error, a failure
 * error or a ScanCodeApiResponse. Every method first asks PatchProxy whether a patch should run in
 * place of its body.
 */
package com.meituan.msi.api.scancode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IScanCode implements MsiApiExtension, IMsiScanCode {
    /**
     * Patch hook read by PatchProxy at the top of each method here; when PatchProxy reports a
     * patch, the call goes there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and used for the package name and PackageManager, so the scan
     * intent is resolved and started only inside this app.
     */
    private Context context;

    public IScanCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IScanCode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab5dd0125528a0b572c44d1f7c12b017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab5dd0125528a0b572c44d1f7c12b017");
        } else {
            this.context = MsiApp.i();
        }
    }

    @Override // com.meituan.msi.api.scancode.IMsiScanCode
    @MsiApiDefaultImpl
    public void mtScan(ScanCodeApiParam scanCodeApiParam, IMsiContext iMsiContext) {
        Object[] objArr = {scanCodeApiParam, iMsiContext};
        ChangeQuickRedirect changeQuickRedirect = IScanCode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b6964e02e35fb9490ba2ff01264a324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b6964e02e35fb9490ba2ff01264a324");
        } else {
            // The cast requires the incoming IMsiContext to be an ApiContext.
            scanCode((ApiContext) iMsiContext, scanCodeApiParam, new ApiCallback(iMsiContext));
        }
    }

    public void scanCode(final ApiContext apiContext, final ScanCodeApiParam scanCodeApiParam, final ApiCallback2<ScanCodeApiResponse> apiCallback2) {
        Object[] objArr = {apiContext, scanCodeApiParam, apiCallback2};
        ChangeQuickRedirect changeQuickRedirect = IScanCode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d7e6f8654bbc1bc310d4d544c9075b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d7e6f8654bbc1bc310d4d544c9075b9");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(this.context.getPackageName());
        // albumScanEnable is the inverse of onlyFromCamera: true gives 0 and false gives 1, while
        // openAR=0 and needResult=1 never change.
        intent.setData(Uri.parse(String.format(Locale.ENGLISH, "appscheme://www.app.example/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1", Integer.valueOf((!scanCodeApiParam.onlyFromCamera) ? 1 : 0))));
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            apiContext.onError(500, "packageManager is null", ApiError.b(20004));
            return;
        }
        // Resolving first with flag 65536 (MATCH_DEFAULT_ONLY) means a missing scanner is reported
        // as error 500 rather than a failed launch; a match without activityInfo also counts as
        // missing.
        ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 65536);
        if (resolveActivity == null || resolveActivity.activityInfo == null) {
            apiContext.onError(500, "no mtScanCode", ApiError.b(20005));
        } else {
            startScanActivity(scanCodeApiParam.scanType, intent, apiContext);
        }
    }

    @Override // com.meituan.msi.api.scancode.IMsiScanCode
    public void handleScanResult(int i, Intent intent, ApiContext apiContext) {
        Object[] objArr = {Integer.valueOf(i), intent, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IScanCode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4bbb024b0bb553006ad70eead1301eed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4bbb024b0bb553006ad70eead1301eed");
            return;
        }
        // -1 is Activity.RESULT_OK, so any other code, for example 0 when the user backs out, is
        // reported as a cancel with status 101.
        if (i != -1) {
            apiContext.onError(101, "scan code is cancel", ApiError.b(10001));
        } else if (intent == null) {
            // An OK result that carries no intent is still a failure, and unlike the other errors
            // here it is reported without an explicit status code.
            apiContext.onError("scan code fail", ApiError.b(20003));
        } else {
            ScanCodeApiResponse scanCodeApiResponse = new ScanCodeApiResponse();
            // Either field can be null if the scanner leaves that extra out, while charSet is
            // always the fixed string unicode.
            scanCodeApiResponse.result = intent.getStringExtra("result_url");
            scanCodeApiResponse.scanType = intent.getStringExtra("barcode_format");
            scanCodeApiResponse.charSet = "unicode";
            apiContext.onSuccess(scanCodeApiResponse);
        }
    }

    private void startScanActivity(String[] strArr, Intent intent, ApiContext apiContext) {
        Object[] objArr = {strArr, intent, apiContext};
        ChangeQuickRedirect changeQuickRedirect = IScanCode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d1676e85bb2033a7ed62de9d6a6a502", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d1676e85bb2033a7ed62de9d6a6a502");
            return;
        }
        ArrayList arrayList = new ArrayList();
        if (strArr != null) {
            Collections.addAll(arrayList, strArr);
        }
        // A null or empty scanType falls back to both types: null becomes [barCode, qrCode], while
        // {"qrCode"} is passed through as [qrCode].
        if (arrayList.isEmpty()) {
            arrayList.add("barCode");
            arrayList.add("qrCode");
        }
        intent.putExtra("scanTypeEnable", true);
        intent.putExtra("scanType", arrayList);
        intent.setPackage(this.context.getPackageName());
        // Request code 109 tags this launch so that its result can be matched when it comes back.
        apiContext.startActivityForResult(intent, 109);
    }
}
