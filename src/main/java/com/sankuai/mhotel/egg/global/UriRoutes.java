package com.sankuai.mhotel.egg.global;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * Routes for imhotel URIs of any host. It holds a static UriMatcher from paths to page codes, a
 * reader for incoming Uris, and builders for imhotel Uris and VIEW intents.
 */
public class UriRoutes {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Paths not registered below match as NO_MATCH (-1). The app's links carry several hosts, so a
     * link is matched as if it had the host the paths are registered under: the path decides.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH) {
        @Override
        public int match(Uri uri) {
            return super.match(uri.buildUpon().authority("partner-portal.example").build());
        }
    };

    static {

        // Paths are split on slashes into segments, so comment/all matches a Uri whose path
        // segments are exactly comment then all; a longer or shorter path gives NO_MATCH.
        matcher.addURI("partner-portal.example", "home", 1);
        matcher.addURI("partner-portal.example", "im", 2);
        matcher.addURI("partner-portal.example", "mine", 3);
        matcher.addURI("partner-portal.example", "task", 4);
        matcher.addURI("partner-portal.example", "deal", 10);
        matcher.addURI("partner-portal.example", "comment/all", 51);
        matcher.addURI("partner-portal.example", "comment/bad", 52);
        // 竞对门店的评价详情（DealCommentDetailActivity：51 开“全部”，其余开“差评”）
        matcher.addURI("partner-portal.example", "oldcomment/all", 51);
        matcher.addURI("partner-portal.example", "oldcomment/bad", 52);
        matcher.addURI("partner-portal.example", "nasa/image/picker", 81);

        //价格模块
        matcher.addURI("partner-portal.example", "manager/deal", 40);
        matcher.addURI("partner-portal.example", "price/prepay/calendar", 41);
        matcher.addURI("partner-portal.example", "price/prepay/detail", 42);
        matcher.addURI("partner-portal.example", "price/prepay/complete", 43);

        //门店认领
        matcher.addURI("partner-portal.example", "manager/verify", 110);
        matcher.addURI("partner-portal.example", "manager/verify/", 110);

        //资金模块
        matcher.addURI("partner-portal.example", "manager/finance", 120);
        matcher.addURI("partner-portal.example", "manager/finance/", 120);

        //营销模块
        matcher.addURI("partner-portal.example", "manager/promotion", 130);
        matcher.addURI("partner-portal.example", "manager/promotion/", 130);
        // Several promotion paths share code 130, so matchCode alone cannot tell these pages
        // apart; a caller that needs to do so must read the Uri's path.
        matcher.addURI("partner-portal.example", "promotion/history", 130);
        matcher.addURI("partner-portal.example", "promotion/config", 130);
        matcher.addURI("partner-portal.example", "promotion/help", 130);
        matcher.addURI("partner-portal.example", "promotion/submit/success", 130);

        //评论模块
        matcher.addURI("partner-portal.example", "manager/comment", 140);
        matcher.addURI("partner-portal.example", "manager/comment/", 140);

        matcher.addURI("partner-portal.example", "comment/all", 140);
        matcher.addURI("partner-portal.example", "comment/bad", 140);

        //流量模块
        matcher.addURI("partner-portal.example", "manager/liuliu", 150);
        matcher.addURI("partner-portal.example", "manager/liuliu/", 150);

        //账单模块
        matcher.addURI("partner-portal.example", "manager/bill", 160);
        matcher.addURI("partner-portal.example", "manager/bill/", 160);

        //建议
        matcher.addURI("partner-portal.example", "feedback", 170);
        matcher.addURI("partner-portal.example", "feedback/", 170);

        //问题
        matcher.addURI("partner-portal.example", "problem", 180);
        matcher.addURI("partner-portal.example", "problem/", 180);

        //房态房控
        matcher.addURI("partner-portal.example", "manager/room", 190);

        //订单管理
        matcher.addURI("partner-portal.example", "manager/order", 200);

        //订单详情
        matcher.addURI("partner-portal.example", "order/detail", 210);

        //附近同行的门店详情
        matcher.addURI("partner-portal.example", "poi/detail", 21);
    }

    /**
     * Returns the shared instance itself, so an addURI made by a caller changes matching for every
     * UriReader.
     */
    public static UriMatcher getMatcher() {
        return matcher;
    }

    /**
     * A read-only view over one Uri fixed at construction; each reader method checks for a null
     * Uri first, so a reader built from a null Intent answers -1, false or the default.
     */
    public static class UriReader {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Uri uri;

        public UriReader(Uri uri) {
            Object[] objArr = {uri};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3f289d971e227f7dbeccda27cd2290ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3f289d971e227f7dbeccda27cd2290ee");
                return;
            }
            this.uri = uri;
        }

        public Uri getUri() {
            return this.uri;
        }

        public UriReader(Intent intent) {
            Object[] objArr = {intent};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83e6b76aec44352c67d90ea9cd1d62b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83e6b76aec44352c67d90ea9cd1d62b8");
            } else {
                // An Intent with no data also leaves uri null, the same state a null Intent gives.
                this.uri = intent == null ? null : intent.getData();
            }
        }

        public int matchCode() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96df89a1e16230bd2924ce9d9e50ad95", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96df89a1e16230bd2924ce9d9e50ad95")).intValue();
            }
            // A null Uri and an unmatched one both give -1, the same value as UriMatcher.NO_MATCH,
            // so callers cannot tell them apart. Matching uses the path only (see matcher), so
            // neither the host nor the scheme is checked.
            return hasUri() ? getMatcher().match(this.uri) : -1;
        }

        /**
         * A parameter that is absent, or present with an empty value as in ?id=, counts as
         * missing; a value made only of spaces counts as present.
         */
        public boolean hasParam(String str) {
            Object[] objArr = {str};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4163653d339af60ce7b7449bc3cf440", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4163653d339af60ce7b7449bc3cf440")).booleanValue();
            }
            return hasUri() && !TextUtils.isEmpty(this.uri.getQueryParameter(str));
        }

        /**
         * The body never returns null: a missing or empty parameter gives "".
         */
        public String getParam(String str) {
            Object[] objArr = {str};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eb11e3135190111618711ea460c62777", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eb11e3135190111618711ea460c62777");
            }
            return getParamOrDefault(str, "");
        }

        public String getParamOrDefault(String str, String str2) {
            Object[] objArr = {str, str2};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "408c89239a5f240f39860155110757a8", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "408c89239a5f240f39860155110757a8");
            }
            // The value is trimmed only when present, so ?name=%20%20 gives "" rather than the
            // default, while a missing name gives str2 untrimmed. With a repeated key, the first
            // value is used.
            return hasParam(str) ? this.uri.getQueryParameter(str).trim() : str2;
        }

        /**
         * The parameter as a long; a missing or non-numeric value gives 0.
         */
        public long getLong(String str) {
            try {
                // The text passes through getParamOrDefault and so is trimmed first: ?id=%2042
                // parses to 42, while ?id=4.5 throws and yields 0.
                return Long.parseLong(getParamOrDefault(str, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private boolean hasUri() {
            return this.uri != null;
        }
    }

    /**
     * Holds one Uri.Builder and one Intent that persist across calls; appendParam changes the
     * builder, and toIntent copies the current Uri into the same Intent, so parameters added after
     * toIntent appear there only once toIntent is called again.
     */
    public static class ImhotelUriBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final Gson gson = MHotelGsonProvider.getInstance().get();
        private Intent intent;
        private Uri.Builder builder;

        public ImhotelUriBuilder(String feature) {
            Object[] objArr = {feature};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94b977864f4636ab2d4ac27ef2560b96", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94b977864f4636ab2d4ac27ef2560b96");
                return;
            }
            this.builder = new Uri.Builder();
            this.builder.scheme("imhotel");
            this.builder.authority("partner-portal.example");
            this.builder.appendEncodedPath(feature);
            this.intent = new Intent();
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.setAction("android.intent.action.VIEW");
        }

        public ImhotelUriBuilder(Uri uri) {
            Object[] objArr = {uri};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1070d67f26f3653702f3df3d5e6c1dd7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1070d67f26f3653702f3df3d5e6c1dd7");
                return;
            }
            this.intent = new Intent();
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.setAction("android.intent.action.VIEW");
            // Keeps the given Uri's scheme, host, path and existing query, so parameters appended
            // later follow the existing ones; a null uri throws NullPointerException here.
            this.builder = uri.buildUpon();
        }

        public ImhotelUriBuilder appendParam(String str, Object obj) {
            Object[] objArr = {str, obj};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d095d57f5504aeb7b209a1043fe9e021", 4611686018427387904L)) {
                return (ImhotelUriBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d095d57f5504aeb7b209a1043fe9e021");
            }
            // The value goes through String.valueOf, so null becomes the text null and 3L becomes
            // 3. The builder encodes it, and appending a key twice keeps both pairs, of which
            // UriReader reads the first.
            this.builder.appendQueryParameter(str, String.valueOf(obj));
            return this;
        }

        public Intent toIntent() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e95860528cca7e5cb878f5c8b320c7bd", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e95860528cca7e5cb878f5c8b320c7bd");
            }
            // Returns the builder's shared Intent rather than a new one, so repeated calls hand
            // out the same object with its data replaced.
            return this.intent.setData(this.builder.build());
        }

        public Uri toUri() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2cc554a2cb2d56f9bd6c4ce1ecfcd386", 4611686018427387904L)) {
                return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2cc554a2cb2d56f9bd6c4ce1ecfcd386");
            }
            // Builds a new Uri on each call; the builder stays open for more parameters.
            return this.builder.build();
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c011ecc4d9e9232ccc134101c90618e2", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c011ecc4d9e9232ccc134101c90618e2");
            }
            // Gives the text of the Uri built so far, the same as toUri().toString().
            return this.builder.toString();
        }
    }

    /**
     * Every instance uses the path mrn, which has no entry in the matcher, so its Uris give -1
     * from matchCode. Its own changeQuickRedirect hides the parent's, so its methods consult a
     * separate hook.
     */
    public static class MrnUriBuilder extends ImhotelUriBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public MrnUriBuilder() {
            super("mrn");
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5cf04dfe63eaed26d7e1a7162154d44a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5cf04dfe63eaed26d7e1a7162154d44a");
            } else {
                setBiz("mhotel");
            }
        }

        public MrnUriBuilder(String biz) {
            super("mrn");
            Object[] objArr = {biz};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92ced4d23ec09791acb1549c238e31da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92ced4d23ec09791acb1549c238e31da");
            } else {
                setBiz(biz);
            }
        }

        /**
         * Private, so the business tag is set only through a constructor; a null biz is appended
         * as the text null.
         */
        private MrnUriBuilder setBiz(String biz) {
            Object[] argv = {biz};
            if (PatchProxy.isSupport(argv, this, changeQuickRedirect, false, "ed931a4f05f15ff98c44e1be4b538b9a", 4611686018427387904L)) {
                return (MrnUriBuilder) PatchProxy.accessDispatch(argv, this, changeQuickRedirect, false, "ed931a4f05f15ff98c44e1be4b538b9a");
            }
            appendParam("mrn_biz", biz);
            return this;
        }

        /**
         * Each call appends a new mrn_entry pair instead of replacing one, so calling it twice
         * leaves two entries and UriReader gets the first.
         */
        public MrnUriBuilder setEntry(String entry) {
            Object[] argv = {entry};
            if (PatchProxy.isSupport(argv, this, changeQuickRedirect, false, "b3a8eb0dbb473d540ac8e480f7c02812", 4611686018427387904L)) {
                return (MrnUriBuilder) PatchProxy.accessDispatch(argv, this, changeQuickRedirect, false, "b3a8eb0dbb473d540ac8e480f7c02812");
            }
            appendParam("mrn_entry", entry);
            return this;
        }

        /**
         * Like setEntry, repeated calls add further mrn_component pairs after the earlier ones.
         */
        public MrnUriBuilder setComponent(String component) {
            Object[] argv = {component};
            if (PatchProxy.isSupport(argv, this, changeQuickRedirect, false, "d8ec8c39cb047332639e998d3d3d8fd4", 4611686018427387904L)) {
                return (MrnUriBuilder) PatchProxy.accessDispatch(argv, this, changeQuickRedirect, false, "d8ec8c39cb047332639e998d3d3d8fd4");
            }
            appendParam("mrn_component", component);
            return this;
        }
    }
}
