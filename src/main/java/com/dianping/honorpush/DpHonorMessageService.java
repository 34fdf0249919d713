/*
 * Receives token updates and incoming messages from the HonorMessageService base class and feeds
 * them into the shared push pipeline. A non-empty token is stored through PushRegistry under
 * channel 12. A message body is parsed as JSON, tagged with pushchannel 12, and classed as
 * expired, duplicate or new. New messages go to PassThroughHandler or PushMessageStore. Every
 * classed message is reported through reportMessageResult, which formats the outcome with
 * PushMessageFormatter and hands it to PushMessageSender.
 */
package com.dianping.honorpush;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushMessageFormatter;
import com.dianping.base.push.pushservice.PushMessageSender;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.PushRegistry;
import com.dianping.base.push.pushservice.util.PassThroughHandler;
import com.dianping.base.push.pushservice.util.ServerTime;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DpHonorMessageService extends HonorMessageService {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void a(String token) {
    // Every method here opens with the same guard: when PatchProxy reports a redirect for this
    // method, the call is dispatched there and the body below is skipped.
    Object[] objArr = {token};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      this,
      changeQuickRedirect2,
      false,
      "0c7e561afcb7423ca394e5bb9709eebb",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        this,
        changeQuickRedirect2,
        false,
        "0c7e561afcb7423ca394e5bb9709eebb");
      return;
    }
    super.a(token);
    HonorPushHelper.log("onNewToken token:" + token);
    // Null or empty tokens are only logged and never reach PushRegistry.
    if (!TextUtils.isEmpty(token)) {
      PushRegistry.updateToken(this, 12, token);
    }
  }

  @Override
  public void a(c_2 message) {
    Object[] objArr = {message};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr,
      this,
      changeQuickRedirect2,
      false,
      "8df9b0a41bf088f66afd9b29bd40dd7f",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr,
        this,
        changeQuickRedirect2,
        false,
        "8df9b0a41bf088f66afd9b29bd40dd7f");
      return;
    }
    super.a(message);
    // A null message becomes an empty string, which the JSONObject constructor rejects, so it
    // lands in the catch below and no result is reported.
    String msg = message != null ? message.b() : "";
    HonorPushHelper.log("msg = " + msg);
    try {
      int type;
      JSONObject messageObj = new JSONObject(msg);
      // getString throws when pushmsgid is absent, so such messages are only logged, never stored
      // or reported.
      String pushmsgid = messageObj.getString("pushmsgid");

      // 0 means no expiry; otherwise the value is compared inclusively with ServerTime, so expired
      // 1000 against a current time of 1000 already yields type 103.
      long expiredTime = messageObj.optLong("expired", 0);
      // Added before reporting so that reportMessageResult reads 12 as the type field.
      messageObj.put("pushchannel", 12);

      if (expiredTime != 0 && expiredTime <= ServerTime.getCurrentTime(this)) {
        type = 103;
      } else {
        //通知重复消息
        if (PushMessageStore.getInstance(this).isDuplicate(pushmsgid)) {
          type = 102;
        } else {
          //处理透传消息
          if (messageObj.optInt("passthrough", 0) == 1) {
            // Only this branch calls recordMessageId directly; the other branch hands the whole
            // message to processMessage.
            PassThroughHandler.handle(this, messageObj);
            PushMessageStore.getInstance(this).recordMessageId(pushmsgid);
          } else {
            PushMessageStore.getInstance(this).processMessage(messageObj);
          }
          type = 101;
        }
      }
      // Reached for all three outcomes; an exception anywhere above is caught and only logged, so
      // no report is sent.
      reportMessageResult(this, type, messageObj);
    } catch (Exception e) {
      HonorPushHelper.log("onMessageReceived Exception: " + e.toString());
    }
  }

  /**
   * Copies groupid and pushmsgid (defaulting to empty strings) and pushchannel (defaulting to 12)
   * into a new object. If filling it fails, the error is logged and the partly filled object is
   * still formatted and sent.
   */
  private void reportMessageResult(Context context, int type, JSONObject messageObj) {
    Object[] objArr = {context, new Integer(type), messageObj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4094c479b0ac70302be44a138a53caaf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4094c479b0ac70302be44a138a53caaf");
      return;
    }
    JSONObject paramsObj = new JSONObject();
    try {
      paramsObj.put("groupid", messageObj.optString("groupid", ""));
      paramsObj.put("pushmsgid", messageObj.optString("pushmsgid", ""));
      paramsObj.put("type", messageObj.optInt("pushchannel", 12));
    } catch (Exception e) {
      HonorPushHelper.logError("paramsObj", e);
    }
    String str = PushMessageFormatter.format(context, type, paramsObj);
    PushMessageSender.getInstance(context).send(str);
  }
}
