/*
 * Builds NetRequest objects for the network service. Both overloads set project id, group id and a
 * time-based trace id; the second also attaches a Base64 image body and a prop string. Each method
 * first offers the call to PatchProxy, which can return a result in place of the body.
 */
package com.meituan.elsa.netservice;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.elsa.netservice.entity.ImageBody;
import com.meituan.elsa.netservice.entity.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressWarnings("all")
@Keep
public class ParamUtils {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NetRequest createRequest(Context context, String projectId, String groupId) {
        // When isSupport returns true, accessDispatch gets the same arguments and its result, cast
        // to NetRequest, is returned without running the body below.
        if (PatchProxy.isSupport(new Object[]{context, projectId, groupId}, null, changeQuickRedirect, true, "0a5caecb2b5858a3f50f0e10fe674e56", 4611686018427387904L)) {
            return (NetRequest) PatchProxy.accessDispatch(new Object[]{context, projectId, groupId}, null, changeQuickRedirect, true, "0a5caecb2b5858a3f50f0e10fe674e56");
        }
        NetRequest request = new NetRequest();
        request.setProjectId(projectId);
        request.setGroupId(groupId);
        // The trace id is the current time in milliseconds as decimal text, e.g. 1234 becomes
        // "1234"; two requests built in the same millisecond get the same id.
        String traceId = String.valueOf(System.currentTimeMillis());
        request.setTraceId(traceId);
        return request;
    }

    public static NetRequest createRequest(Context context, String projectId, String groupId, byte[] bytes, List<String> props) {
        if (PatchProxy.isSupport(new Object[]{context, projectId, groupId, bytes, props}, null, changeQuickRedirect, true, "6d5e5931db62369584011651c3c4d171", 4611686018427387904L)) {
            return (NetRequest) PatchProxy.accessDispatch(new Object[]{context, projectId, groupId, bytes, props}, null, changeQuickRedirect, true, "6d5e5931db62369584011651c3c4d171");
        }
        String encodeImage = null;
        ImageBody imageBody = new ImageBody();
        // If encoding throws, the stack trace is printed and the image body keeps no content, but
        // the request is still built and returned; NO_WRAP keeps the Base64 text free of line
        // breaks.
        try {
            encodeImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
            imageBody.setContent(encodeImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";
        imageBody.setUrl(url);

        NetRequest request = new NetRequest();
        request.setProjectId(projectId);
        request.setGroupId(groupId);
        String traceId = String.valueOf(System.currentTimeMillis());

        // The default is set before props is examined, so the request always carries some prop
        // value.
        String defaultProp = "['imageEnhance']";
        request.setProp(defaultProp);

        request.setTraceId(traceId);
        request.setImage(imageBody);
        Gson gson = new GsonBuilder().create();
        // prop ends up as the JSON of props, e.g. ["a","b"]; a null or empty list keeps the default.
        if (props != null && !props.isEmpty()) {
            String prop = gson.toJson(props);
            request.setProp(prop);
        }
        return request;
    }
}
