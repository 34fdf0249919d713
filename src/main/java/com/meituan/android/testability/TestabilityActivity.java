/*
 * Screen that registers this device with a test server and then runs a downloaded list of actions,
 * showing progress in one text view. It is opened through a URI whose downloadjson query parameter
 * supplies both the actions URL and, through its host, the register URL. The flow runs onCreate,
 * then registerDevice, which posts device info, then fetchActions only if the server answers code
 * 1000, then HandlerRuleDispatcher with an ActionCallback. Network callbacks run off the main
 * thread, so each UI change is posted to the main looper. Status text accumulates in the shared
 * resultText field across these steps.
 */
package com.meituan.android.testability;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.testability.debugconfig.schedule.HandlerCallback;
import com.meituan.android.testability.debugconfig.schedule.HandlerRuleDispatcher;
import com.meituan.android.testability.okhttp.TestabilityHttpClient;
import com.meituan.android.testability.utils.DeviceInfoProvider;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestabilityActivity extends AppCompatActivity {
  public static ChangeQuickRedirect changeQuickRedirect;
  // the default register path
  public static String registerPath = "/plugins/app_test_tools/api/register";
  /**
   * Tag passed to every TestabilityLog call in this screen.
   */
  private static String logTag = "TestabilityActivity";
  /**
   * Only written inside runnables posted to the main looper, since the HTTP callbacks run on other
   * threads.
   */
  private TextView deviceText;
  /**
   * Running status text: replaced by the register response, then grown by one line per action
   * result or fetch failure.
   */
  private String resultText;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // When PatchProxy reports support through changeQuickRedirect, accessDispatch handles the call
    // and the body below is skipped; the same guard opens every method here.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e5050068f8fca5a73b69a6a7e7f933f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e5050068f8fca5a73b69a6a7e7f933f");
      return;
    }
    super.onCreate(savedInstanceState);
    // Refuses to run unless Testability reports it has been initialised: shows a toast and closes
    // before any layout is set.
    if (!Testability.getInitStatus()) {
      Toast.makeText(getApplicationContext(), "非法调用页面", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    setContentView(R.layout.activity_testability);
    deviceText = (TextView) findViewById(R.id.testability_device);
    resultText = "";
    // Without URI data the screen just shows the empty layout and makes no request.
    Uri data = getIntent().getData();
    if (data != null) {
      // A missing parameter gives null here, and the split below then throws; the catch turns that
      // into a log line.
      String downloadJsonUrl = data.getQueryParameter("downloadjson");
      try {
        String registerHost = downloadJsonUrl.split("://")[1].split("/")[0];
        // The register URL always uses http and registerPath, whatever scheme the downloadjson URL
        // had.
        String registerUrl = "http://" + registerHost + TestabilityActivity.registerPath;
        TestabilityLog.logError(logTag, "registerurl: " + registerUrl);
        registerDevice(registerUrl, downloadJsonUrl);
      } catch(Exception e) {
        // Any parse or setup failure is only logged; the screen stays blank with no message.
        TestabilityLog.logError(logTag, "error: " + e);
      }
    }
  }

  /**
   * Builds, but does not send, a POST whose JSON body carries device_key and target_url; the
   * caller chooses how to run the returned Call. Static, so it needs no activity.
   */
  public static Call createRegisterCall(String registerUrl) {

    if (PatchProxy.isSupport(new Object[]{registerUrl}, null, changeQuickRedirect, true, "d71e7f5ce5203e69b50b14902bc8f2d3", 4611686018427387904L)) {
      return (Call) PatchProxy.accessDispatch(new Object[]{registerUrl}, null, changeQuickRedirect, true, "d71e7f5ce5203e69b50b14902bc8f2d3");
    }
    JSONObject deviceInfoJsonObject = new JSONObject();
    try {
      deviceInfoJsonObject.put("device_key", DeviceInfoProvider.getUserAgent());
      deviceInfoJsonObject.put("target_url", Testability.getWebSocket());
    } catch (JSONException e) {
      // A JSONException here is only logged, and the request is still built from whatever fields
      // were put.
      TestabilityLog.logError(logTag, "format device info error, " + e);
    }
    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(mediaType, deviceInfoJsonObject.toString());
    Request registerRequest = new Request.Builder()
        .url(registerUrl)
        .post(body)
        .build();

    return TestabilityHttpClient.getClient().newCall(registerRequest);
  }

  private void registerDevice(final String registerUrl, final String downloadUrl) {
    if (PatchProxy.isSupport(new Object[]{registerUrl, downloadUrl}, this, changeQuickRedirect, false, "aa2444bbc897c9c9d1fb4bf2bcf47090", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{registerUrl, downloadUrl}, this, changeQuickRedirect, false, "aa2444bbc897c9c9d1fb4bf2bcf47090");
      return;
    }
    Call call = createRegisterCall(registerUrl);
    // Asynchronous: onFailure and onResponse run on an OkHttp worker thread, not the main thread.
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        if (PatchProxy.isSupport(new Object[]{call,e}, this, changeQuickRedirect, false, "a32a3907c0a927eca330bfbee7ed1b1f", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{call,e}, this, changeQuickRedirect, false, "a32a3907c0a927eca330bfbee7ed1b1f");
          return;
        }
        TestabilityLog.logError(logTag, String.format("[Fail] requesturl: %s, error: %s", registerUrl, e.toString()));
        // The view must be touched on the main thread, so the message is posted to a main-looper
        // Handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "03a0d235f94511a0e6d26d7de7401daa", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "03a0d235f94511a0e6d26d7de7401daa");
              return;
            }
            deviceText.setText("Register device failed! Error: " + e);
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{call,response}, this, changeQuickRedirect, false, "efe69bc53dcedf1f19ceceed0fcae7ff", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{call,response}, this, changeQuickRedirect, false, "efe69bc53dcedf1f19ceceed0fcae7ff");
          return;
        }
        // Reads the whole body as text, which also closes it.
        final String responseText = response.body().string();
        TestabilityLog.log(logTag, "response: " + responseText, true);
        try {
          JSONObject responseJsonObject = new JSONObject(responseText);
          // optInt gives 0 when code is missing or not numeric, so such responses count as
          // failures.
          int rescode = responseJsonObject.optInt("code");
          // Only code 1000 counts as success; anything else shows a failure line and stops before
          // any actions are fetched.
          if (rescode != 1000) {
            // 注册失败
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c425b843cf45a98cc012c33de185336e", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c425b843cf45a98cc012c33de185336e");
                  return;
                }
                deviceText.setText("注册失败!");
              }
            });
            return;
          }
          // 注册设备成功
          resultText = responseText;
          // resultText has already been set on this worker thread, so later appends start from the
          // register response.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0ad30319544f1cd6bf83bed3b7a37ec4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0ad30319544f1cd6bf83bed3b7a37ec4");
                return;
              }
              deviceText.setText(responseText);
            }
          });
          // Called straight from this worker thread after the post is queued; fetchActions itself
          // only enqueues another request.
          fetchActions(downloadUrl);
        } catch (JSONException e) {
          // A body that is not a JSON object is only logged and the view keeps its previous text.
          TestabilityLog.logError(logTag, "error:" + e);
        }
      }
    });
  }

  /**
   * Downloads the action list with a GET and hands it to a new HandlerRuleDispatcher; a transport
   * failure or an unreadable list appends a failure line to resultText.
   */
  private void fetchActions(final String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "e3acbeb5f30f2980d867f8a6e495a668", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "e3acbeb5f30f2980d867f8a6e495a668");
      return;
    }
    Request request = new Request.Builder().url(url).get().build();
    Call call = TestabilityHttpClient.getClient().newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        if (PatchProxy.isSupport(new Object[]{call,e}, this, changeQuickRedirect, false, "3c31983de652bee36436116374fc7151", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{call,e}, this, changeQuickRedirect, false, "3c31983de652bee36436116374fc7151");
          return;
        }
        TestabilityLog.logError(logTag, String.format("[Fail] requesturl: %s, error: %s", url, e.toString()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2ea16e7c140342694e38ed2955ccb57a", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2ea16e7c140342694e38ed2955ccb57a");
              return;
            }
            // Appends rather than replaces, so the register response stays visible above the
            // failure line.
            resultText += "\n执行actions失败";
            deviceText.setText(resultText);
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{call,response}, this, changeQuickRedirect, false, "2a80e12895adbfe79e1d9e2444c2b6ea", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{call,response}, this, changeQuickRedirect, false, "2a80e12895adbfe79e1d9e2444c2b6ea");
          return;
        }
        final String responseText = response.body().string();
        try {
          // The body must be a top-level JSON array; an object or other text throws and lands in
          // the catch below.
          JSONArray actions = new JSONArray(responseText);
          // true is passed on to HandlerCallback as shouldReportResult.
          ActionCallback cb = new ActionCallback(true);
          new HandlerRuleDispatcher().runActions(actions, cb);
        } catch (Exception e) {
          TestabilityLog.logError(logTag, "error:" + e);
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              resultText += "\n执行actions失败";
              deviceText.setText(resultText);
            }
          });
        }
      }
    });
  }

  /**
   * Inner, non-static class, so each result it gets is written into this activity's resultText and
   * deviceText.
   */
  public class ActionCallback extends HandlerCallback {

    public ActionCallback(boolean shouldReportResult) {
      super(shouldReportResult);
      // The boolean goes into the patch argument array boxed as a Byte, 1 for true and 0 for
      // false.
      if (PatchProxy.isSupport(new Object[]{TestabilityActivity.this, new Byte(shouldReportResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55fe232e084a5f4ed2aad95e3f2b1b54", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{TestabilityActivity.this, new Byte(shouldReportResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "55fe232e084a5f4ed2aad95e3f2b1b54");
        return;
      }
    }

    /**
     * Lets HandlerCallback handle the result first, then adds one line per call: a non-empty json
     * means success, while null or "" means failure and shows error, which prints as "null" when
     * it is null.
     */
    @Override
    public void reportResult(final String json, final String error) {
      if (PatchProxy.isSupport(new Object[]{json, error}, this, changeQuickRedirect, false, "2f3d740ed140f0b2f21672860454bf52", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{json, error}, this, changeQuickRedirect, false, "2f3d740ed140f0b2f21672860454bf52");
        return;
      }
      super.reportResult(json, error);
      if (!TextUtils.isEmpty(json)) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b9d29735b7d56a60b9fda2ad1f5ea4cf", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b9d29735b7d56a60b9fda2ad1f5ea4cf");
              return;
            }
            // Each call adds its own line, so n reported actions give n extra lines under the
            // register response.
            resultText += "\nSuccess: " + json;
            deviceText.setText(resultText);
          }
        });
      } else {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9ac20320a6f908060b414faa1bd19ca9", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9ac20320a6f908060b414faa1bd19ca9");
              return;
            }
            resultText += "\nFail: " + error;
            deviceText.setText(resultText);
          }
        });
      }
    }
  }
}
