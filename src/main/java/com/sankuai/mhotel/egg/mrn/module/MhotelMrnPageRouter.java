/*
 * Registers a React Native module named MRNPageRouter that passes its navigation, close, result
 * and mail calls on to the MRNPageRouter base class. Every method except canOverrideExistingModule
 * first packs its arguments into an Object array and asks PatchProxy.isSupport about them. When
 * isSupport is true, the call goes to PatchProxy.accessDispatch with the same array. Otherwise the
 * method's own body runs. Only openUrlWithResultCustom adds behavior: before it delegates, it
 * calls onJump, which starts an ahead request for links under the MRN page prefix.
 */
package com.sankuai.mhotel.egg.mrn.module;

import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.module.tools.MRNPageRouter;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.MrnAheadRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript reaches these methods through this module name. Because canOverrideExistingModule
 * returns true, React Native lets this class replace another module already registered under the
 * same name.
 */
@ReactModule(name = "MRNPageRouter")
public class MhotelMrnPageRouter extends MRNPageRouter {
    /**
     * Each guarded method copies this static field into a local once, so isSupport and
     * accessDispatch both see the same value even if the field changes in between.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MhotelMrnPageRouter(ReactApplicationContext context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // super(context) runs before the guard, as Java requires for a constructor call, so the
        // base class is set up even when the constructor is dispatched.
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "63f080323d1d648499eac73c61823200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "63f080323d1d648499eac73c61823200");
        }
    }

    // For MRN page links, hands the merged page parameters to the ahead request handler
    public void onJump(String str, ReadableMap readableMap, ReadableMap readableMap2) {
        Object[] objArr = {str, readableMap, readableMap2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (!PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "2eaf6e76b78cfe34651f98813e0a061c", 4611686018427387904L)) {
            // str must not be null, because startsWith would throw NullPointerException. A link
            // with any other prefix starts no ahead request, but the caller still goes on to
            // super.
            if (str.startsWith("hotelapp://pages.example/mrn")) {
                Uri parse = Uri.parse(str);
                // The request key joins entry and component with a pipe. For example,
                // ?mrn_entry=hotel&mrn_component=detail gives "hotel|detail". A missing parameter
                // shows up as the text "null", because that is how String.format renders a null
                // argument.
                String format = String.format("%s|%s", new Object[]{parse.getQueryParameter("mrn_entry"), parse.getQueryParameter("mrn_component")});
                HashMap hashMap2 = new HashMap();
                // Conversion failures are caught so the ahead request still starts with whatever
                // was merged before the exception. If only the second map fails, the first map's
                // entries stay in hashMap2.
                try {
                    if (readableMap != null) {
                        Map stringMap = AheadRequestManager.toParamMap(readableMap);
                        if (stringMap != null) {
                            hashMap2.putAll(stringMap);
                        }
                    }
                    if (readableMap2 != null) {
                        Map stringMap2 = AheadRequestManager.toParamMap(readableMap2);
                        if (stringMap2 != null) {
                            // readableMap2 is merged after readableMap, so its value wins on a
                            // duplicate key. For example, {a:1} followed by {a:2} leaves a=2.
                            hashMap2.putAll(stringMap2);
                        }
                    }
                } catch (Exception e) {
                    // Logged only when AheadRequestManager.isDebugEnabled() is true; otherwise the failure leaves
                    // no trace.
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("跳链带过来的参数对象不存在NativeMap" + AheadRequestManager.stackTraceToString(e));
                    }
                }
                MrnAheadRequest instance = MrnAheadRequest.getInstance();
                if (getReactApplicationContext() != null) {
                    z = false;
                }
                // Hands over the application Context rather than the React context, together with
                // the pipe-joined key, the full link and the merged parameters. Since hashMap2
                // starts empty, it may still be empty here if both maps were null or the
                // conversion failed.
                instance.startAheadRequestWithParams(z ? null : getReactApplicationContext().getApplicationContext(), format, str, "", hashMap2, 2);
            }
        } else {
            // In the dispatched case none of the link parsing runs, so no ahead request is started
            // from this body.
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "2eaf6e76b78cfe34651f98813e0a061c");
        }
    }

    @Override
    @ReactMethod
    public void openUrl(String str, ReadableMap readableMap) {
        Object[] objArr = {str, readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "896fb6cdc50de7fa9314031c64cd3d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "896fb6cdc50de7fa9314031c64cd3d4a");
            return;
        }
        // Plain delegation: openUrl does not call onJump, so it never starts an ahead request.
        super.openUrl(str, readableMap);
    }

    @Override
    @ReactMethod
    public void openUrlWithResult(String str, ReadableMap readableMap, Promise promise) {
        Object[] objArr = {str, readableMap, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "bed5fe1ad705b1f886d2fc1462ba00ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "bed5fe1ad705b1f886d2fc1462ba00ef");
            return;
        }
        // Also delegates without onJump, so the promise is settled by the base class alone.
        super.openUrlWithResult(str, readableMap, promise);
    }

    @Override
    @ReactMethod
    public void openUrlWithResultCustom(String str, ReadableMap readableMap, ReadableMap readableMap2, Promise promise) {
        Object[] objArr = {str, readableMap, readableMap2, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "fefbde5683740f6e5465cdd36f45b88c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "fefbde5683740f6e5465cdd36f45b88c");
            return;
        }
        // onJump runs before super, so the ahead request is started before the base class handles
        // the navigation. An exception thrown by onJump outside its try block, such as from a null
        // str, means super is never reached and the promise is left unsettled.
        onJump(str, readableMap, readableMap2);
        super.openUrlWithResultCustom(str, readableMap, readableMap2, promise);
    }

    @Override
    @ReactMethod
    public void startActivity(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "289e1fa69e3af7d8d51ddde944b0f2cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "289e1fa69e3af7d8d51ddde944b0f2cf");
            return;
        }
        // Delegates unchanged; the two strings go to the base class as given.
        super.startActivity(str, str2);
    }

    @Override
    @ReactMethod
    public void startActivityForResult(String str, String str2, int i) {
        Object[] objArr = {str, str2, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "5a721e2239a7461f570f78cadf4593a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "5a721e2239a7461f570f78cadf4593a9");
            return;
        }
        // The request code i is boxed into objArr only for the guard; the base class receives the
        // primitive.
        super.startActivityForResult(str, str2, i);
    }

    @Override
    @ReactMethod
    public void closeWithParams(ReadableMap readableMap) {
        Object[] objArr = {readableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "e78d73b9806b6111e8a034074fc43ed8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "e78d73b9806b6111e8a034074fc43ed8");
            return;
        }
        // Delegates unchanged; closing with parameters starts no ahead request.
        super.closeWithParams(readableMap);
    }

    @Override
    @ReactMethod
    public void close() {
        // There are no arguments, so the guard gets an empty array, not null.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "4c622aa196026bae4ee710646d0911df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "4c622aa196026bae4ee710646d0911df");
            return;
        }
        super.close();
    }

    @Override
    @ReactMethod
    public void closeWithRootTag(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "0bb34d3af6d18a5b09419387deb6d11c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "0bb34d3af6d18a5b09419387deb6d11c");
            return;
        }
        // The root tag goes to the base class unchanged; this class does not check it.
        super.closeWithRootTag(i);
    }

    @Override
    @ReactMethod
    public void backPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "7273f097bb895ee749dc500f7cc55f43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "7273f097bb895ee749dc500f7cc55f43");
            return;
        }
        // Back handling is left entirely to the base class.
        super.backPressed();
    }

    @Override
    @ReactMethod
    public void setResult(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "87029b1cc6947c30cfc5b0679fbe1aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "87029b1cc6947c30cfc5b0679fbe1aef");
            return;
        }
        // Delegates unchanged; the result string is not read here.
        super.setResult(str);
    }

    @Override
    @ReactMethod
    public void go(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "bfcc53c5d66ae3000875f7b5bcf1fd37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "bfcc53c5d66ae3000875f7b5bcf1fd37");
            return;
        }
        // Delegates unchanged; unlike openUrlWithResultCustom, go does not trigger onJump.
        super.go(str);
    }

    @Override
    @ReactMethod
    public void sendMail(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "c87f9ea5875b29da21747083bbfe86c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "c87f9ea5875b29da21747083bbfe86c3");
            return;
        }
        // Delegates unchanged; the string is passed on as given.
        super.sendMail(str);
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true is what lets this module be registered alongside an existing module named
        // MRNPageRouter instead of causing a name clash.
        return true;
    }
}
