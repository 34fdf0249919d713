/*
 * Registers a business with the Alita SDK, watches intention changes for one scene key, and passes
 * each valid intention to native code as JSON. The constructor only stores biz and sceneKey.
 * startUserIntention builds the business config, looks up the intention manager and creates the
 * observer, each only on first use, then starts the biz and subscribes. It keeps the Disposable
 * and sets isStarted. The observer turns each new AlitaIntention into an IntentionInfo, drops
 * invalid ones, serializes the rest with Gson and hands the string to nativeOnUserIntention.
 * stopUserIntention undoes a start: it stops the biz and disposes the subscription.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.GsonUtil;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.waimai.alita.core.intention.AlitaIntention;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionManager;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionObservable;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionService;
import com.sankuai.waimai.alita.core.intention.Disposable;
import com.sankuai.waimai.alita.platform.AlitaSDKManager;
import com.sankuai.waimai.alita.platform.init.AlitaBusinessBuilder;
import com.sankuai.waimai.alita.platform.init.AlitaRealTimeEventFilterRequest;
import com.sankuai.waimai.alita.platform.init.BizConfigProvider;
import com.sankuai.waimai.alita.platform.init.IAlitaRealTimeEventFilter;

import java.util.Map;

public class UserIntentionTrigger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlitaBusinessBuilder businessBuilder = null;
    /**
     * Created once and reused, so a later start subscribes the same observer instance again.
     */
    private AlitaIntentionObservable.AlitaIntentionObserver alitaIntentionObserver = null;
    private AlitaIntentionManager manager = null;
    private String biz = "";
    private String sceneKey = "";

    /**
     * Set only after a subscription exists; stopUserIntention checks it before tearing anything
     * down.
     */
    private boolean isStarted = false;
    private Disposable disposable = null;

    /**
     * When PatchProxy dispatches to a patch, the assignments below are skipped and both fields
     * keep their empty defaults.
     */
    public UserIntentionTrigger(String biz, String sceneKey) {
        if (PatchProxy.isSupport(new Object[]{biz, sceneKey}, this, changeQuickRedirect, false, "6cbb0eac48698bc4db833e26ba9978b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{biz, sceneKey}, this, changeQuickRedirect, false, "6cbb0eac48698bc4db833e26ba9978b0");
            return;
        }
        this.biz = biz;
        this.sceneKey = sceneKey;
    }

    private void startUserIntention() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17aafd2cd212aa48f4ed46bd34745c1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17aafd2cd212aa48f4ed46bd34745c1f");
            return;
        }
        // With an empty biz or sceneKey nothing is registered or subscribed and isStarted stays
        // false, so a later stop does nothing.
        if(TextUtils.isEmpty(biz) || TextUtils.isEmpty(sceneKey)) {
            return;
        }

        // The builder is built only on the first start and reused after a stop. Its provider
        // returns no extra params and load strategy 0, and both event filters return null.
        if(businessBuilder == null) {
            businessBuilder = AlitaBusinessBuilder
                    .create()
                    .setBizName(biz)
                    .setBizConfigProvider(new BizConfigProvider() {

                        @Nullable
                        @Override
                        public Map<String, Object> bizExtraParam() {
                            return null;
                        }

                        @Override
                        public int loadStrategy() {
                            return 0;
                        }
                    })
                    .setEventFilter(new IAlitaRealTimeEventFilter() {
                        @Nullable
                        @Override
                        public AlitaRealTimeEventFilterRequest getBlackFilter() {
                            return null;
                        }

                        @Nullable
                        @Override
                        public AlitaRealTimeEventFilterRequest getWhiteFilter() {
                            return null;
                        }
                    })
            ;

        }
        // The registration result is ignored, and the code goes on to subscribe whether or not
        // registration completed.
        AlitaSDKManager.getInstance().startBiz(businessBuilder, new AlitaSDKManager.AlitaBizRegisterListener() {
            @Override
            public void onComplete(String s, int i, String s1) {

            }
        });

        // The manager is looked up by biz once and cached for later starts.
        if(manager == null) {
            manager = AlitaIntentionService.getInstance().getAlitaIntentionManger(biz);
        }
        if (alitaIntentionObserver == null) {
            alitaIntentionObserver = new AlitaIntentionObservable.AlitaIntentionObserver() {
                @Override
                public void onChange(@Nullable AlitaIntention oldIntention, @Nullable AlitaIntention intention) {
                    if(PatchProxy.isSupport(new Object[]{oldIntention, intention}, this, changeQuickRedirect, false, "d50d03aa9a18ae61ae2f1036b298e444", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{oldIntention, intention}, this, changeQuickRedirect, false, "d50d03aa9a18ae61ae2f1036b298e444");
                        return;
                    }
                    // Changes are dropped whenever NativeChecker.check fails for this tag.
                    if(!NativeChecker.check("UserIntentionTrigger#alitaIntentionObserver")) {
                        return;
                    }
                    // Only the new intention is used; oldIntention plays no part. A null intention
                    // yields an invalid info and is discarded below.
                    IntentionInfo info = new IntentionInfo(intention);
                    if(!info.isValid()) {
                        return;
                    }
                    // Gson writes IntentionInfo's intentName and label fields, so native code
                    // receives the name plus whatever label array was parsed.
                    String jsonStr = GsonUtil.getGson().toJson(info);
                    nativeOnUserIntention(jsonStr);
                }
            };
        }
        // The Disposable is kept so stopUserIntention can cancel exactly this subscription.
        disposable = manager.observeSceneKey(sceneKey, alitaIntentionObserver);
        isStarted = true;
    }

    private void stopUserIntention() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4b7cbd55242aa7e7f83e15ff1880dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4b7cbd55242aa7e7f83e15ff1880dd6");
            return;
        }
        // Stopping when not started, including after a start that returned early, is a no-op.
        if(!isStarted) {
            return;
        }

        // The flag is cleared before the biz is stopped and the subscription disposed, so a second
        // stop returns at once.
        isStarted = false;
        AlitaSDKManager.getInstance().stopBiz(biz);
        if(disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Flattened view of an AlitaIntention that is serialized to JSON for native code.
     */
    public static class IntentionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays empty when the intention or its name is missing, and isValid treats that as
         * invalid.
         */
        private String intentName = "";
        // "label" array taken from the intention's "alita_tags" JSON
        private JsonArray label = new JsonArray();

        /**
         * The name is stored before the info map is read, so a missing map or bad tags JSON still
         * leaves a valid info with an empty label.
         */
        public IntentionInfo(AlitaIntention intention) {
            if(PatchProxy.isSupport(new Object[]{intention}, this, changeQuickRedirect, false, "bec113fcbc2c04360c1a407f8c9c9d00", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intention}, this, changeQuickRedirect, false, "bec113fcbc2c04360c1a407f8c9c9d00");
                return;
            }
            if(intention == null) {
                return;
            }

            String name = intention.getName();
            if(TextUtils.isEmpty(name)) {
                return;
            }
            intentName = name;

            Map<String, Object> info = intention.getInfo();
            if(info == null) {
                return;
            }
            try {
                // A missing "alita_tags" key becomes the string "null". That parses to a JSON
                // null, getAsJsonObject throws, and label stays an empty array.
                String tags = String.valueOf(info.get("alita_tags"));
                JsonObject root = new JsonParser().parse(tags).getAsJsonObject();
                // If the parsed object has no "label" key, getAsJsonArray returns null and label
                // becomes null instead of an empty array.
                label = root.getAsJsonArray("label");
            }catch (Exception e) {
                // The parse failure is reported and swallowed. intentName is already set, so the
                // intention is still forwarded.
                LocateLog.reportException("IntentionInfo", e);
                return;
            }
        }

        /**
         * Only the name decides validity; the label's contents are not checked.
         */
        public boolean isValid() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6279322d3145733d83a525e7050c5545", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6279322d3145733d83a525e7050c5545");
            }
            return !TextUtils.isEmpty(intentName);
        }
    }


    /**
     * Receives the Gson JSON built in the observer.
     */
    private native void nativeOnUserIntention(String value);
}
