/*
 * Maps in-app route URIs on host router.example to integer codes and offers helpers on both sides
 * of a route. RouteBuilder and its MrnUriBuilder subclass assemble an imhotel URI from a path and
 * query parameters and wrap it in a VIEW intent. UriReader takes a received Uri or Intent, looks
 * up its code in the shared static UriMatcher and reads trimmed query parameters. The matcher is
 * filled once in the static initializer, so every UriReader sees the same table. Nearly every
 * method first asks PatchProxy whether a Robust patch should run in its place.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;

/**
 * 路由器
 */

public class UriRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * NO_MATCH is the root code, so a URI whose path fits no registered pattern matches as -1.
     */
    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("router.example", "home", 1);
        uriMatcher.addURI("router.example", "im", 2);
        uriMatcher.addURI("router.example", "mine", 3);
        uriMatcher.addURI("router.example", "task", 4);
        // Deal
        uriMatcher.addURI("router.example", "deal", 10);
        // Comment
        uriMatcher.addURI("router.example", "comment/all", 51);
        uriMatcher.addURI("router.example", "comment/bad", 52);
        // Nasa
        uriMatcher.addURI("router.example", "nasa/image/picker", 81);
        // 价格合作
        uriMatcher.addURI("router.example", "manager/deal", 40);
        uriMatcher.addURI("router.example", "price/prepay/calendar", 41);
        uriMatcher.addURI("router.example", "price/prepay/detail", 42);
        uriMatcher.addURI("router.example", "price/prepay/complete", 43);
        // 审验单
        uriMatcher.addURI("router.example", "manager/verify", 110);
        // With a trailing slash, splitting the path drops the empty last token, so this lands on
        // the same node as manager/verify and sets the same code 110; the same holds for the other
        // slash-ended entries.
        uriMatcher.addURI("router.example", "manager/verify/", 110);
        // 对账单
        uriMatcher.addURI("router.example", "manager/finance", 120);
        uriMatcher.addURI("router.example", "manager/finance/", 120);

        // 销售大促
        uriMatcher.addURI("router.example", "manager/promotion", 130);
        uriMatcher.addURI("router.example", "manager/promotion/", 130);
        // Several distinct paths share 130, so getMatchCode cannot tell them apart; a caller that
        // needs the exact page has to read the path of the Uri itself.
        uriMatcher.addURI("router.example", "promotion/history", 130);
        uriMatcher.addURI("router.example", "promotion/config", 130);
        uriMatcher.addURI("router.example", "promotion/help", 130);
        uriMatcher.addURI("router.example", "promotion/submit/success", 130);

        //点评
        uriMatcher.addURI("router.example", "manager/comment", 140);
        uriMatcher.addURI("router.example", "manager/comment/", 140);

        // comment/all and comment/bad were already added above with 51 and 52; addURI walks to the
        // same existing node and sets its code again, so after this block they match 140.
        uriMatcher.addURI("router.example", "comment/all", 140);
        uriMatcher.addURI("router.example", "comment/bad", 140);

        //留留
        uriMatcher.addURI("router.example", "manager/liuliu", 150);
        uriMatcher.addURI("router.example", "manager/liuliu/", 150);

        //账单
        uriMatcher.addURI("router.example", "manager/bill", 160);
        uriMatcher.addURI("router.example", "manager/bill/", 160);

        //意见反馈
        uriMatcher.addURI("router.example", "feedback", 170);
        uriMatcher.addURI("router.example", "feedback/", 170);

        uriMatcher.addURI("router.example", "problem", 180);
        uriMatcher.addURI("router.example", "problem/", 180);

        //房态房价
        uriMatcher.addURI("router.example", "manager/room", 190);

        // 订单
        uriMatcher.addURI("router.example", "manager/order", 200);
        uriMatcher.addURI("router.example", "order/detail", 210);
    }

    /**
     * Returns the shared matcher itself, not a copy, so any addURI made through it changes
     * matching for every UriReader.
     */
    public static UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    /**
     * Wraps a Uri that may be null; each query treats a null Uri as having no match and no
     * parameters instead of throwing.
     */
    public static class UriReader {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Uri uri;

        public UriReader(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "3f289d971e227f7dbeccda27cd2290ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "3f289d971e227f7dbeccda27cd2290ee");
                return;
            }
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public UriReader(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "83e6b76aec44352c67d90ea9cd1d62b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "83e6b76aec44352c67d90ea9cd1d62b8");
                return;
            }
            // A null intent, or one without data, leaves uri null, which hasUri then reports.
            this.uri = intent == null ? null : intent.getData();
        }

        public int getMatchCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96df89a1e16230bd2924ce9d9e50ad95", 4611686018427387904L)) {
                return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96df89a1e16230bd2924ce9d9e50ad95");
            }
            return hasUri() ? getUriMatcher().match(uri) : UriMatcher.NO_MATCH;
        }

        public boolean hasParam(String paramName) {
            if (PatchProxy.isSupport(new Object[]{paramName}, this, changeQuickRedirect, false, "c4163653d339af60ce7b7449bc3cf440", 4611686018427387904L)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{paramName}, this, changeQuickRedirect, false, "c4163653d339af60ce7b7449bc3cf440");
            }
            // A parameter that is absent, or present with an empty value, counts as missing; a
            // value made only of spaces counts as present.
            return hasUri() && !TextUtils.isEmpty(uri.getQueryParameter(paramName));
        }

        public String getParam(String paramName) {
            if (PatchProxy.isSupport(new Object[]{paramName}, this, changeQuickRedirect, false, "eb11e3135190111618711ea460c62777", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[]{paramName}, this, changeQuickRedirect, false, "eb11e3135190111618711ea460c62777");
            }
            // Missing parameters come back as an empty string rather than null.
            return getParamOrDefault(paramName, "");
        }

        public String getParamOrDefault(String paramName, String defaultvalue) {
            if (PatchProxy.isSupport(new Object[]{paramName, defaultvalue}, this, changeQuickRedirect, false, "408c89239a5f240f39860155110757a8", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[]{paramName, defaultvalue}, this, changeQuickRedirect, false, "408c89239a5f240f39860155110757a8");
            }
            // The decoded value is trimmed, so a=%205%20 gives 5, and a value of only spaces gives
            // an empty string rather than defaultvalue; hasParam runs first, so trim is never
            // called on a null value.
            return hasParam(paramName) ? uri.getQueryParameter(paramName).trim() : defaultvalue;
        }

        private boolean hasUri() {
            return uri != null;
        }
    }

    /**
     * Builds a route URI step by step; parameters are appended to one Uri.Builder and turned into
     * a Uri only when toUri, toIntent or toString is called.
     */
    public static class RouteBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final static Gson gson = JsonGsonProvider.getInstance().get();

        private Uri.Builder uriBuilder;
        private Intent intent;

        public RouteBuilder(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "94b977864f4636ab2d4ac27ef2560b96", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "94b977864f4636ab2d4ac27ef2560b96");
                return;
            }
            uriBuilder = new Uri.Builder();
            uriBuilder.scheme("imhotel");
            uriBuilder.authority("router.example");
            uriBuilder.appendEncodedPath(path);

            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // A VIEW action with the DEFAULT category lets the intent resolve against activities
            // whose intent filters declare this scheme and host.
            intent.setAction(Intent.ACTION_VIEW);
        }

        public RouteBuilder(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "1070d67f26f3653702f3df3d5e6c1dd7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "1070d67f26f3653702f3df3d5e6c1dd7");
                return;
            }
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            // buildUpon copies the whole given URI, so parameters added later follow its existing
            // query; a null uri fails here with NullPointerException.
            uriBuilder = uri.buildUpon();
        }

        public RouteBuilder addParam(String paramName, Object paramValue) {
            if (PatchProxy.isSupport(new Object[]{paramName, paramValue}, this, changeQuickRedirect, false, "d095d57f5504aeb7b209a1043fe9e021", 4611686018427387904L)) {
                return (RouteBuilder)PatchProxy.accessDispatch(new Object[]{paramName, paramValue}, this, changeQuickRedirect, false, "d095d57f5504aeb7b209a1043fe9e021");
            }
            // String.valueOf turns null into the text null, and a name added twice is appended
            // twice rather than replaced; for example, addParam("id", 5) adds id=5.
            uriBuilder.appendQueryParameter(paramName, String.valueOf(paramValue));
            return this;
        }

        public Intent toIntent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e95860528cca7e5cb878f5c8b320c7bd", 4611686018427387904L)) {
                return (Intent)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e95860528cca7e5cb878f5c8b320c7bd");
            }
            // The same Intent object is returned on every call, with its data reset to the URI as
            // built at that moment.
            intent.setData(uriBuilder.build());
            return intent;
        }

        public Uri toUri() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cc554a2cb2d56f9bd6c4ce1ecfcd386", 4611686018427387904L)) {
                return (Uri)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cc554a2cb2d56f9bd6c4ce1ecfcd386");
            }
            return uriBuilder.build();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c011ecc4d9e9232ccc134101c90618e2", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c011ecc4d9e9232ccc134101c90618e2");
            }
            return uriBuilder.toString();
        }
    }

    public static class MrnUriBuilder extends RouteBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MrnUriBuilder() {
            // Java requires super to come first, so the base path and intent are set up before the
            // patch check; a patched call then skips only setBizName.
            super("mrn");
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cf04dfe63eaed26d7e1a7162154d44a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cf04dfe63eaed26d7e1a7162154d44a");
                return;
            }
            setBizName("mhotel");
        }

        public MrnUriBuilder(String bizName) {
            super("mrn");
            if (PatchProxy.isSupport(new Object[]{bizName}, this, changeQuickRedirect, false, "92ced4d23ec09791acb1549c238e31da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bizName}, this, changeQuickRedirect, false, "92ced4d23ec09791acb1549c238e31da");
                return;
            }
            setBizName(bizName);
        }

        private MrnUriBuilder setBizName(String bizName) {
            if (PatchProxy.isSupport(new Object[]{bizName}, this, changeQuickRedirect, false, "ed931a4f05f15ff98c44e1be4b538b9a", 4611686018427387904L)) {
                return (MrnUriBuilder)PatchProxy.accessDispatch(new Object[]{bizName}, this, changeQuickRedirect, false, "ed931a4f05f15ff98c44e1be4b538b9a");
            }
            // setBizName is private and called only from the constructors, so each builder gets
            // mrn_biz once.
            addParam("mrn_biz", bizName);
            return this;
        }

        public MrnUriBuilder setEntry(String entry) {
            if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, false, "b3a8eb0dbb473d540ac8e480f7c02812", 4611686018427387904L)) {
                return (MrnUriBuilder)PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, false, "b3a8eb0dbb473d540ac8e480f7c02812");
            }
            // Calling setEntry or setComponent twice appends a second parameter;
            // Uri.getQueryParameter then returns the first one.
            addParam("mrn_entry", entry);
            return this;
        }

        public MrnUriBuilder setComponent(String component) {
            if (PatchProxy.isSupport(new Object[]{component}, this, changeQuickRedirect, false, "d8ec8c39cb047332639e998d3d3d8fd4", 4611686018427387904L)) {
                return (MrnUriBuilder)PatchProxy.accessDispatch(new Object[]{component}, this, changeQuickRedirect, false, "d8ec8c39cb047332639e998d3d3d8fd4");
            }
            addParam("mrn_component", component);
            return this;
        }
    }
}
