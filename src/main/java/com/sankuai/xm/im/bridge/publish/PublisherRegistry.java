/*
 * Keeps a process-wide table of bridge publishers keyed by event name and channel, and builds new
 * publishers from an event name. register, find and unregister share one static HashMap and are
 * synchronized on the class, so access through them is serialized. create only builds an instance
 * and does not store it. invoke uses create to get a throwaway publisher whose only job is to turn
 * a result handler into the listener type the caller asks for.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;

import java.util.HashMap;
import java.util.Map;

public class PublisherRegistry {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 存储所有发布器
	 */
	private static final Map<String, BridgePublisher> publishers;

	static {
		publishers = new HashMap<>();
	}

	private static String makeKey(String event, short channel) {
		Object[] objArr = {event, Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "cf2749a661784ca2f1f057623cc940a8", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "cf2749a661784ca2f1f057623cc940a8");
		}
		// Joins event and channel with an underscore. For example, "dxsdk.messages" on channel 3
		// gives "dxsdk.messages_3", and channel -32768 gives "dxsdk.messages_-32768".
		return event + "_" + channel;
	}

	public static synchronized void register(String event, short channel, BridgePublisher publisher) {
		Object[] objArr = {event, Short.valueOf(channel), publisher};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "755545907a7e7244a5475ca0dbac857d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, null, redirect, true, "755545907a7e7244a5475ca0dbac857d");
		} else if (publisher == null) {
		} else {
			// A null publisher is silently ignored. A second register for the same event and
			// channel replaces the earlier publisher, because HashMap.put overwrites the entry.
			publishers.put(makeKey(event, channel), publisher);
		}
	}

	public static synchronized BridgePublisher find(String event, short channel) {
		Object[] objArr = {event, Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "d5ac077445108408587bbf9bd92142cc", 4611686018427387904L)) {
			return (BridgePublisher) PatchProxy.accessDispatch(objArr, null, redirect, true, "d5ac077445108408587bbf9bd92142cc");
		}
		// Returns null when nothing is registered for the pair.
		return publishers.get(makeKey(event, channel));
	}

	public static synchronized BridgePublisher unregister(String event, short channel) {
		Object[] objArr = {event, Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "091c009dd2f34236d020d52ebf1793ec", 4611686018427387904L)) {
			return (BridgePublisher) PatchProxy.accessDispatch(objArr, null, redirect, true, "091c009dd2f34236d020d52ebf1793ec");
		}
		// Returns the removed publisher, or null when none was registered for the pair.
		return publishers.remove(makeKey(event, channel));
	}

	/**
	 * The first switch maps the event name to a small selector, and the second constructs the
	 * matching publisher. For example, "dxsdk.messages" gives selector 2 and then new
	 * MessagesPublisher(channel). The channel is passed on only to the constructors that take one.
	 * Unlisted names return null. The method is not synchronized because it never touches the
	 * shared map.
	 */
	public static BridgePublisher create(String event, short channel) {
		char c;
		Object[] objArr = {event, Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "19895dd39d0e85fa460745f0fdc8e1a1", 4611686018427387904L)) {
			return (BridgePublisher) PatchProxy.accessDispatch(objArr, null, redirect, true, "19895dd39d0e85fa460745f0fdc8e1a1");
		}
		BridgePublisher publisher = null;
		// A switch on a String throws NullPointerException for a null event.
		switch (event) {
			case "dxsdk.dataSyncStatus":
				c = 1;
				break;
			case "dxsdk.specialTagChange":
				c = '\f';
				break;
			case "dxsdk.personOpposite":
				c = '\n';
				break;
			case "dxsdk.messagesStatusChange":
				c = 3;
				break;
			case "dxsdk.audioRecord":
				c = 6;
				break;
			case "dxsdk.loginStatus":
				c = 0;
				break;
			case "dxsdk.messages":
				c = 2;
				break;
			case "dxsdk.audioPlay":
				c = 7;
				break;
			case "dxsdk.sessionsChange":
				c = 4;
				break;
			case "dxsdk.groupOpposite":
				c = '\t';
				break;
			case "dxsdk.sessionExtensionChange":
				c = '\r';
				break;
			case "dxsdk.pubOpposite":
				c = 11;
				break;
			case "dxsdk.msgAddition":
				c = '\b';
				break;
			case "dxsdk.mediaDownload":
				c = 5;
				break;
			default:
				// 65535, the largest char value, matches no case in the second switch, so
				// publisher stays null.
				c = 65535;
				break;
		}
		switch (c) {
			case 0:
				publisher = new LoginStatusPublisher();
				break;
			case 1:
				publisher = new DataSyncStatusPublisher();
				break;
			case 2:
				publisher = new MessagesPublisher(channel);
				break;
			case 3:
				publisher = new MessagesStatusChangePublisher();
				break;
			case 4:
				publisher = new SessionsChangePublisher(channel);
				break;
			case 5:
				publisher = new MediaDownloadPublisher();
				break;
			case 6:
				publisher = new AudioRecordPublisher();
				break;
			case 7:
				publisher = new AudioPlayPublisher();
				break;
			case '\b':
				publisher = new MsgAdditionPublisher(channel);
				break;
			case '\t':
				publisher = new GroupOppositePublisher(channel);
				break;
			case '\n':
				publisher = new PersonOppositePublisher(channel);
				break;
			case 11:
				publisher = new PubOppositePublisher(channel);
				break;
			case '\f':
				publisher = new SpecialTagPublisher(channel);
				break;
			case '\r':
				publisher = new SessionExtensionPublisher(channel);
				break;
		}
		return publisher;
	}

	public static <T> T invoke(Class<T> cls, String event, ProtoResultListener handler) {
		Object[] objArr = {cls, event, handler};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "710411fda6e0192f09b709b1776a9cfb", 4611686018427387904L)) {
			return (T) PatchProxy.accessDispatch(objArr, null, redirect, true, "710411fda6e0192f09b709b1776a9cfb");
		}
		// a temporary publisher is created only to wrap the handler
		BridgePublisher publisher = create(event, (short) -32768);
		// An unknown event yields a null publisher, so invoke returns null. Otherwise cls.cast
		// throws ClassCastException when the wrapped result is not an instance of cls.
		if (publisher != null) {
			return cls.cast(publisher.wrapCallback(handler));
		}
		return null;
	}
}
