/*
 * Bridges script calls to an on-device speech recognizer. invoke routes four method names to init,
 * start, stop and destroy, and recognition output comes back as events rather than through the
 * call's callback. init stores the app key and registers an environment with the shared
 * AudioRecordHelper singleton. start checks state, builds an AsrConfig from optional asrParams,
 * requests microphone permission and then starts listening. The fields appKey, audioHelper and
 * isRecording carry state between calls, so init must succeed before start, and start before stop.
 * DefaultSpeechEventListener turns each recognizer callback into an MCSpeechAction event whose
 * errorCode tells what kind of payload it carries.
 */
package com.meituan.doraemon.api.modules;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.ai.speech.base.environment.IAsrEnvironment;
import com.meituan.ai.speech.base.net.data.RecogResult;
import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.ai.speech.base.sdk.RecogCallback;
import com.meituan.ai.speech.sdk.helper.AudioRecordHelper;
import com.meituan.ai.speech.sdk.record.RecordConfig;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MCSpeechModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String MODULE_NAME = "MCSpeechModule";
    /**
     * Event name for recognizer output. The listener emits the same literal string rather than
     * referring to this constant.
     */
    protected static final String ACTION = "MCSpeechAction";

    /**
     * These values equal the errorCode values the listener puts on events: 1 final result, 2
     * volume level, 3 interim result, 4 timeout.
     */
    private static final int RECOGNIZE_RESULT = 1;
    private static final int VOICE_DB_SIZE = 2;
    private static final int Recognize_TEMP_RESULT = 3;
    private static final int OVER_TIME_CLOSE = 4;

    /**
     * Set by init before secretKey is checked, so an init that later fails can still overwrite it.
     * start requires it to be non-empty, and the registered environment reads it at call time.
     */
    private String appKey;
    /**
     * True from a granted start until stop or destroy. It drives the -103 "already recording"
     * failure in start and the -102 "not recording" failure in stop.
     */
    private boolean isRecording;

    /**
     * Null until init succeeds, and null again after destroy. start (-101), stop and destroy each
     * test it before doing anything else.
     */
    private AudioRecordHelper audioHelper;



    public MCSpeechModule(MCContext mcContext) {
        super(mcContext);
        Object[] objArr = {mcContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered for this constructor, it runs instead of the field setup
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c17d4c5385c7bcf427a8dadbe622bca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c17d4c5385c7bcf427a8dadbe622bca9");
        } else {
            isRecording = false;
        }
    }

    @Override
    public void invoke(@NonNull String str, IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {str, iModuleMethodArgumentMap, iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9426108be811d7db47521e36c296b595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9426108be811d7db47521e36c296b595");
            return;
        }
        // 65535 means no match. Each known name is matched by its hash and then confirmed with
        // equals, so an unknown name that shares a hash still ends in the default branch.
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1213952356) {
            if (hashCode != -1184142998) {
                if (hashCode != 1983537418) {
                    if (hashCode == 2119950962 && str.equals("destroySpeechRecognize")) {
                        c = 3;
                    }
                } else if (str.equals("startSpeechRecognize")) {
                    c = 1;
                }
            } else if (str.equals("stopSpeechRecognize")) {
                c = 2;
            }
        } else if (str.equals("initSpeechRecognize")) {
            c = 0;
        }
        switch (c) {
            case 0:
                initSpeechRecognize(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case 1:
                startSpeechRecognize(iModuleMethodArgumentMap, iModuleResultCallback);
                return;
            case 2:
                stopSpeechRecognize(iModuleResultCallback);
                return;
            case 3:
                destroySpeechRecognize(iModuleResultCallback);
                return;
            default:
                // An unknown method name fails through the callback and is also logged together
                // with the name.
                ErrorCodeMsg.notExistFunctionCallBack(str, iModuleResultCallback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + str));
                return;
        }
    }

    private void initSpeechRecognize(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {iModuleMethodArgumentMap, iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01f23d7d751832e7188ac8d177acffbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01f23d7d751832e7188ac8d177acffbe");
            return;
        }
        // Checks run in a fixed order: context, argument map, appKey presence and type, then
        // secretKey presence and type. The first failure is reported and no environment is
        // registered.
        final Context context = getContext();
        if (context == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
        } else if (iModuleMethodArgumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else if (!iModuleMethodArgumentMap.hasKey("appKey")) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else if (iModuleMethodArgumentMap.getType("appKey") != ModuleArgumentType.String) {
            ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
        } else {
            // appKey is stored before secretKey is validated. A call with a good appKey but a bad
            // secretKey therefore replaces the key while leaving audioHelper as it was.
            this.appKey = iModuleMethodArgumentMap.getString("appKey");
            if (!iModuleMethodArgumentMap.hasKey("secretKey")) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
            } else if (iModuleMethodArgumentMap.getType("secretKey") != ModuleArgumentType.String) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
            } else {
                final String secretKey = iModuleMethodArgumentMap.getString("secretKey");
                // UUID and app category id are read once here and captured by the environment
                // below.
                final String uuId = APIEnviroment.getInstance().getUUID();
                final int appCatId = APIEnviroment.getInstance().getAppCatId();
                // The environment returns the captured UUID, category id and secret key. appKey is
                // the exception: it is read from this module on every call, so a later init
                // changes the key it reports.
                AudioRecordHelper.Companion.getInstance().init(context, new IAsrEnvironment() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.meituan.ai.speech.base.environment.IAsrEnvironment
                    public int getAppId() {
                        return appCatId;
                    }

                    @Override // com.meituan.ai.speech.base.environment.IAsrEnvironment
                    @NotNull
                    public String getUUID() {
                        return uuId;
                    }

                    @Override // com.meituan.ai.speech.base.environment.IAsrEnvironment
                    @NotNull
                    public String getAppKey() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d9721b34bdedc64ddd751e4a88febf7e", 4611686018427387904L)) {
                            return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d9721b34bdedc64ddd751e4a88febf7e");
                        }
                        // Read live from the module field rather than captured at init time.
                        return MCSpeechModule.this.appKey;
                    }

                    @Override // com.meituan.ai.speech.base.environment.IAsrEnvironment
                    @NotNull
                    public String getSecretKey() {
                        return secretKey;
                    }
                });
                // Keeping the singleton in this field is what lets start, stop and destroy tell
                // whether init has happened.
                this.audioHelper = AudioRecordHelper.Companion.getInstance();
                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
            }
        }
    }

    private void startSpeechRecognize(IModuleMethodArgumentMap iModuleMethodArgumentMap, IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {iModuleMethodArgumentMap, iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4528a52d1716375be2192c6d5475b8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4528a52d1716375be2192c6d5475b8e");
        } else if (iModuleResultCallback == null) {
        } else {
            // A null callback has already ended the call without any effect, since every outcome
            // is reported through it. Missing arguments, or an empty appKey because no init
            // succeeded, fail as parameter errors.
            if (iModuleMethodArgumentMap == null || TextUtils.isEmpty(this.appKey)) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                return;
            }
            // Fails with -101 when init never succeeded or destroy has since cleared the helper.
            // appKey survives destroy, so this check, not the appKey one, catches a start after
            // destroy.
            if (this.audioHelper == null) {
                iModuleResultCallback.fail(-101, ErrorCodeMsg.getMsg(-101));
                return;
            }
            // Starts from AsrConfig defaults. asrParams is optional, but if present it must be a
            // non-null map or the call fails. Inside it, each key is applied only when it has the
            // expected type, and a wrong type is silently ignored. For example, {"rate": "16000"}
            // keeps the default rate because the value is a String, not a Number.
            final AsrConfig asrConfig2 = new AsrConfig();
            if (iModuleMethodArgumentMap.hasKey("asrParams")) {
                if (iModuleMethodArgumentMap.getType("asrParams") == ModuleArgumentType.Map && iModuleMethodArgumentMap.getMap("asrParams") != null) {
                    IModuleMethodArgumentMap map = iModuleMethodArgumentMap.getMap("asrParams");
                    if (map.hasKey("asrModel") && map.getType("asrModel") == ModuleArgumentType.Number) {
                        asrConfig2.setAsrModel(map.getInt("asrModel"));
                    }
                    if (map.hasKey("asrSoundModel") && map.getType("asrSoundModel") == ModuleArgumentType.Number) {
                        asrConfig2.setAsrSubModelId(map.getInt("asrSoundModel"));
                    }
                    // This flag and isNeedPunctuation arrive as Numbers and are passed on as ints,
                    // not booleans.
                    if (map.hasKey("isIgnoreTempResult") && map.getType("isIgnoreTempResult") == ModuleArgumentType.Number) {
                        asrConfig2.setIgnoreTempResult(map.getInt("isIgnoreTempResult"));
                    }
                    if (map.hasKey("isNeedPunctuation") && map.getType("isNeedPunctuation") == ModuleArgumentType.Number) {
                        asrConfig2.setNeedPunctuation(map.getInt("isNeedPunctuation"));
                    }
                    if (map.hasKey("recordSoundMaxTime") && map.getType("recordSoundMaxTime") == ModuleArgumentType.Number) {
                        asrConfig2.setRecordSoundMaxTime(map.getInt("recordSoundMaxTime"));
                    }
                    if (map.hasKey("bizData") && map.getType("bizData") == ModuleArgumentType.String) {
                        asrConfig2.setBizData(map.getString("bizData"));
                    }
                    if (map.hasKey("resultCount") && map.getType("resultCount") == ModuleArgumentType.Number) {
                        asrConfig2.setResultCount(map.getInt("resultCount"));
                    }
                    if (map.hasKey("rate") && map.getType("rate") == ModuleArgumentType.Number) {
                        asrConfig2.setRate(map.getInt("rate"));
                    }
                    if (map.hasKey("checkUltrashortAudio") && map.getType("checkUltrashortAudio") == ModuleArgumentType.Boolean) {
                        asrConfig2.setCheckUltrashortAudio(map.getBoolean("checkUltrashortAudio"));
                    }
                    if (map.hasKey("isSupportVad16") && map.getType("isSupportVad16") == ModuleArgumentType.Boolean) {
                        asrConfig2.setSupportVad16(map.getBoolean("isSupportVad16"));
                    }
                    if (map.hasKey("isSupportCodec") && map.getType("isSupportCodec") == ModuleArgumentType.Boolean) {
                        asrConfig2.setSupportCodec(map.getBoolean("isSupportCodec"));
                    }
                    if (map.hasKey("transmitAudioLength") && map.getType("transmitAudioLength") == ModuleArgumentType.Number) {
                        asrConfig2.setTransmitAudioLength(map.getInt("transmitAudioLength"));
                    }
                } else {
                    ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                    return;
                }
            }
            // Checked after parameter validation, so a bad asrParams reports a parameter error
            // even while recording. isRecording only becomes true in onGranted, so a second start
            // issued before the first permission result also passes this check.
            if (this.isRecording) {
                iModuleResultCallback.fail(-103, ErrorCodeMsg.getMsg(-103));
                return;
            }
            // A non-empty scene token is required. It is passed to the permission request and,
            // through RecordConfig, to the recorder.
            final String sceneToken = DataFormatChecker.getSceneToken(iModuleMethodArgumentMap);
            if (TextUtils.isEmpty(sceneToken)) {
                ErrorCodeMsg.paramsErrorCallBack(iModuleResultCallback);
                return;
            }
            final String[] permissions = {"Microphone"};
            final RecordConfig recordConfig = new RecordConfig();
            recordConfig.setPrivacySceneToken(sceneToken);
            // The permission result arrives asynchronously. The caller's callback is answered from
            // onDenied or onGranted, not from this method.
            getMCContext().requestAPIPermissons("startSpeechRecognize", permissions, sceneToken, new IPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.doraemon.api.permission.IPermissionCallback
                public void onDenied(int i, String str) {
                    Object[] objArr2 = {Integer.valueOf(i), str};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7ed91d8b07eaaee3bbe82ba659324015", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7ed91d8b07eaaee3bbe82ba659324015");
                        return;
                    }
                    // Passes the denial code and message through unchanged. No recording state is
                    // touched.
                    ErrorCodeMsg.errorPermissionCallback(i, iModuleResultCallback, str);
                }

                @Override // com.meituan.doraemon.api.permission.IPermissionCallback
                public void onGranted(String str) {
                    Object[] objArr2 = {str};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3a4437d628fb63bb32f101a5d0f06743", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3a4437d628fb63bb32f101a5d0f06743");
                        return;
                    }
                    APIEnviroment.getInstance().getUUID();
                    // The flag is set before startListening and before success is reported, so a
                    // stop issued once the caller sees success is accepted. Each start gets a
                    // fresh listener that emits events for this module.
                    MCSpeechModule.this.isRecording = true;
                    MCSpeechModule.this.audioHelper.startListening(MCSpeechModule.this.getContext(), MCSpeechModule.this.appKey, asrConfig2, recordConfig, new DefaultSpeechEventListener());
                    ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
                }
            });
        }
    }

    private void stopSpeechRecognize(IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5a65904c8079a548d4f35ab0d6b7906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5a65904c8079a548d4f35ab0d6b7906");
        } else if (iModuleResultCallback == null) {
        } else {
            // A stop without init, or after destroy, reports a context error. A stop while idle
            // reports -102.
            if (this.audioHelper == null) {
                ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
            } else if (!this.isRecording) {
                iModuleResultCallback.fail(-102, ErrorCodeMsg.getMsg(-102));
            } else {
                // The flag is cleared before stopListening, so after a stop a new start passes the
                // -103 check.
                this.isRecording = false;
                this.audioHelper.stopListening();
                ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
            }
        }
    }

    private void destroySpeechRecognize(IModuleResultCallback iModuleResultCallback) {
        Object[] objArr = {iModuleResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ced7c1de5eff3cf7aa59b3bc1a231db1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ced7c1de5eff3cf7aa59b3bc1a231db1");
        } else if (this.audioHelper == null) {
            ErrorCodeMsg.contextErrorCallBack(iModuleResultCallback);
        } else {
            // Releases the helper, then drops the reference and clears the flag, so any later
            // start fails with -101 until init runs again. appKey is kept.
            this.audioHelper.destroy();
            this.audioHelper = null;
            this.isRecording = false;
            ErrorCodeMsg.defSuccessCallBack(iModuleResultCallback);
        }
    }

    @Override
    @NonNull
    public String getModuleName() {
        return "MCSpeechModule";
    }

    /**
     * Adapts recognizer callbacks to MCSpeechAction events. Each event is a map whose errorCode
     * names the kind of payload and whose data holds it. The start callback emits nothing.
     */
    public class DefaultSpeechEventListener implements RecogCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void start(@NotNull String str) {
        }

        private DefaultSpeechEventListener() {
            Object[] objArr = {MCSpeechModule.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5a01f64d20c0dfec51679aa441286b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5a01f64d20c0dfec51679aa441286b2");
            }
        }

        @Override // com.meituan.ai.speech.base.sdk.RecogCallback
        public void success(@Nullable String str, @NotNull RecogResult recogResult) {
            Object[] objArr = {str, recogResult};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39c10d51949ee12dddc0332e03e5fc69", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39c10d51949ee12dddc0332e03e5fc69");
                return;
            }
            // A final result goes out with errorCode 1 and the converted result map as data.
            IModuleMethodArgumentMap newArgMap = newArgMap();
            newArgMap.putInt("errorCode", 1);
            newArgMap.putMap("data", getRecogResultMap(recogResult));
            MCSpeechModule.this.getMCContext().emitEventMessageToJS("MCSpeechAction", newArgMap);
        }

        /**
         * Builds a flat argument map from the result. vad_info is wrapped in a JSONObject and
         * handed to append, sentences are copied into an argument array, and the remaining fields
         * are copied one by one under the recognizer's own key names.
         */
        private IModuleMethodArgumentMap getRecogResultMap(RecogResult recogResult) {
            Object[] objArr = {recogResult};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47e7e38da7a47bd76dcc53d325b14445", 4611686018427387904L)) {
                return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47e7e38da7a47bd76dcc53d325b14445");
            }
            IModuleMethodArgumentMap newArgMap = newArgMap();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vad_info", recogResult.getVad_info());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            newArgMap.append(jsonObject);
            IModuleMethodArgumentArray sentenceArray = MCSpeechModule.this.getModuleArgumentFactory().createMethodArgumentArrayInstance();
            sentenceArray.copyFrom(recogResult.getSentences());
            newArgMap.putInt("res_index", recogResult.getRes_index());
            newArgMap.putString("text", recogResult.getText());
            newArgMap.putString("session_id", recogResult.getSession_id());
            newArgMap.putString("file_url", recogResult.getFile_url());
            newArgMap.putInt("speech_time", recogResult.getSpeech_time());
            newArgMap.putString("biz_data", recogResult.getBiz_data());
            newArgMap.putArray("sentences", sentenceArray);
            return newArgMap;
        }


        @Override // com.meituan.ai.speech.base.sdk.RecogCallback
        public void tempResult(@Nullable String str, @NotNull RecogResult recogResult) {
            Object[] objArr = {str, recogResult};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45ca97411eb5d976c0830e3c67f2b5cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45ca97411eb5d976c0830e3c67f2b5cb");
                return;
            }
            IModuleMethodArgumentMap newArgMap = newArgMap();
            // Interim results use errorCode 3 with the same map layout as final results, so
            // receivers tell them apart only by the code.
            newArgMap.putInt("errorCode", 3);
            newArgMap.putMap("data", getRecogResultMap(recogResult));
            MCSpeechModule.this.getMCContext().emitEventMessageToJS("MCSpeechAction", newArgMap);
        }



        @Override
        public void failed(@Nullable String str, int i, @NotNull String str2) {
            Object[] objArr = {str, Integer.valueOf(i), str2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a62d469dc9cfc2a129b472fda364d24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a62d469dc9cfc2a129b472fda364d24");
                return;
            }
            IModuleMethodArgumentMap newArgMap = newArgMap();
            // Failures also use errorCode 1, but here data is the failure message string rather
            // than a map, so receivers must check the type of data. The int argument i is not
            // placed in the event.
            newArgMap.putInt("errorCode", 1);
            newArgMap.putString("data", str2);
            MCSpeechModule.this.getMCContext().emitEventMessageToJS("MCSpeechAction", newArgMap);
        }

        @Override
        public void onOvertimeClose(@NotNull String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22ed1ccfd76a8f76a3e66b6d887d0834", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22ed1ccfd76a8f76a3e66b6d887d0834");
                return;
            }
            IModuleMethodArgumentMap newArgMap = newArgMap();
            // A timeout emits errorCode 4 with a fixed message. isRecording is not changed here,
            // so it stays true until stop or destroy runs.
            newArgMap.putInt("errorCode", 4);
            newArgMap.putString("data", "录音超时");
            MCSpeechModule.this.getMCContext().emitEventMessageToJS("MCSpeechAction", newArgMap);
        }

        @Override
        public void onVoiceDBSize(double d) {
            Object[] objArr = {Double.valueOf(d)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b75813082c1de623a949021a493501c4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b75813082c1de623a949021a493501c4");
                return;
            }
            IModuleMethodArgumentMap newArgMap = newArgMap();
            // The volume level is sent as a raw double with errorCode 2.
            newArgMap.putInt("errorCode", 2);
            newArgMap.putDouble("data", d);
            MCSpeechModule.this.getMCContext().emitEventMessageToJS("MCSpeechAction", newArgMap);
        }

        private IModuleMethodArgumentMap newArgMap() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1e52ddf8ff74b67e1ffcf171a0a92ee", 4611686018427387904L)) {
                return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1e52ddf8ff74b67e1ffcf171a0a92ee");
            }
            // Every event and result map is a new instance from the module's argument factory, so
            // no map is shared between events.
            return MCSpeechModule.this.getModuleArgumentFactory().createMethodArgumentMapInstance();
        }
    }
}
