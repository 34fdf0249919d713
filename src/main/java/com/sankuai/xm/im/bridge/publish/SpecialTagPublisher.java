/*
 * Turns special-tag changes from SessionPresentService into JSON events for a bridge result
 * listener. createListener builds a SpecialTagListener whose add and remove callbacks both call
 * one notifyChange. notifyChange flattens the per-session results, converts them with
 * ImProtoConverter and passes an object with specialTags and changeType to the wrapped
 * ProtoResultListener. register attaches such a listener to SessionPresentService for a channel
 * and returns false when that service is absent.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;
import com.sankuai.xm.im.session.entry.SessionKey;
import com.sankuai.xm.im.utils.Logger2;
import com.sankuai.xm.imextra.service.chatpresent.PresentResult;
import com.sankuai.xm.imextra.service.chatpresent.SessionPresentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTagPublisher extends BridgePublisher {

	public static ChangeQuickRedirect changeQuickRedirect;

	public SpecialTagPublisher(short channel) {
		super("dxsdk.specialTagChange", channel);
		Object[] objArr = {Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "90e7771a64411ddac352b76065acff25", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, redirect, false, "90e7771a64411ddac352b76065acff25");
		}
	}

	@Override
	public boolean publish(short channel, Object obj) {
		// The cast is unchecked, so an object of another type throws ClassCastException here.
		return register(channel, (SessionPresentService.SpecialTagListener) obj);
	}

	@Override
	public Object createCallback(ProtoResultListener callback) {
		return createListener(callback);
	}

	public SessionPresentService.SpecialTagListener createListener(ProtoResultListener listener) {
		Object[] objArr = {listener};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "825020372019864b58b1fabfe8fdb090", 4611686018427387904L)) {
			return (SessionPresentService.SpecialTagListener) PatchProxy.accessDispatch(objArr, this, redirect, false, "825020372019864b58b1fabfe8fdb090");
		}
		// Each anonymous listener captures the listener parameter, so every event it sees goes to
		// that one ProtoResultListener.
		return new SessionPresentService.SpecialTagListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onTagsAdded(Map<SessionKey, List<PresentResult<SessionKey>>> presentResult) {
				Object[] innerArgs = {presentResult};
				ChangeQuickRedirect innerRedirect = changeQuickRedirect;
				if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "18235c333f603c765d4f5f4884970174", 4611686018427387904L)) {
					PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "18235c333f603c765d4f5f4884970174");
					return;
				}
				// changeType 1 marks added tags, and onTagsRemoved below sends 2 for the same data
				// shape.
				notifyChange(presentResult, 1);
			}

			@Override
			public void onTagsRemoved(Map<SessionKey, List<PresentResult<SessionKey>>> presentResult) {
				Object[] innerArgs = {presentResult};
				ChangeQuickRedirect innerRedirect = changeQuickRedirect;
				if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "8452af6b5ffa4a4ac9102bbff93b16a5", 4611686018427387904L)) {
					PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "8452af6b5ffa4a4ac9102bbff93b16a5");
					return;
				}
				notifyChange(presentResult, 2);
			}

			private void notifyChange(Map<SessionKey, List<PresentResult<SessionKey>>> presentResult, int type) {
				Object[] innerArgs = {presentResult, Integer.valueOf(type)};
				ChangeQuickRedirect innerRedirect = changeQuickRedirect;
				if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "6a29a284340a09843611b1e772f0433f", 4611686018427387904L)) {
					PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "6a29a284340a09843611b1e772f0433f");
				} else if (presentResult == null || presentResult.isEmpty()) {
				} else {
					List specialTags = new ArrayList<>();
					// Session keys are dropped and only the result lists are concatenated,
					// skipping null lists. For example, two sessions holding 2 and 1 results plus
					// a third mapped to null yield 3 entries.
					for (List<PresentResult<SessionKey>> entrys : presentResult.values()) {
						if (entrys != null) {
							specialTags.addAll(entrys);
						}
					}
					JSONObject content = new JSONObject();
					try {
						content.put("specialTags", ImProtoConverter.convertSpecialTags(specialTags));
						content.put("changeType", type);
					} catch (JSONException e) {
						Logger2.error("SessionTagPublisher::Listen exception: type=%s, e=%s", Integer.valueOf(type), e.getMessage());
						return;
					}
					listener.onResult(content);
				}
			}
		};
	}

	public boolean register(short channel, SessionPresentService.SpecialTagListener listener) {
		Object[] objArr = {Short.valueOf(channel), listener};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "6e7f3a40cb24f5c26abdb5d430ab5e3f", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "6e7f3a40cb24f5c26abdb5d430ab5e3f")).booleanValue();
		}
		// The service is looked up on every call, so a listener registered while it is missing is
		// not retried later.
		SessionPresentService presenter = ServiceManager.getService(SessionPresentService.class);
		if (presenter != null) {
			presenter.registerListener(channel, listener);
			return true;
		}
		// Without the service, nothing is attached and false is returned.
		Logger2.warn("SessionTagPublisher::SessionPresentService is not available.");
		return false;
	}
}
