/*
 * Turns events delivered to one shared EventCenterListener into in-app local broadcasts whose
 * action is the event name. registerReceiver adds a LocalBroadcastManager receiver filtered on
 * that name and then calls subscribeMsiEvent. subscribeMsiEvent passes the shared listener to
 * a_2.a().a at most once per name, using a concurrent set to track names. Each onEvent callback is
 * posted to the main thread, where forwardToLocalBroadcast flattens the JSON parameters into a
 * string "data" extra and broadcasts it.
 */
package com.sankuai.mhotel.egg.msi.event;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.event.a_2;
import com.meituan.msi.event.EventCenterListener;
import com.sankuai.mhotel.MHotelApplication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * MSI 事件桥接器
 * 将通过 MSI 发布的事件转发为 App 侧的本地广播。
 *
 * 使用方式：
 * <pre>
 * MsiEventBridge.getInstance().subscribeMsiEvent("openPage");
 * // App 其他 Activity 接收：
 * LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
 *     new IntentFilter("openPage"));
 * </pre>
 */
public class MsiEventBridge {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a reference to a
	 * partly constructed bridge.
	 */
	private static volatile MsiEventBridge instance;

	/**
	 * Names already passed with the listener; CopyOnWriteArraySet makes add's boolean result
	 * usable as a once-only check across threads.
	 */
	private Set<String> subscribedEvents;
	/**
	 * A single listener is shared by every subscribed name, and the eventName argument tells the
	 * events apart.
	 */
	private EventCenterListener msiListener;
	private Handler mainHandler;

	public MsiEventBridge() {
		subscribedEvents = new CopyOnWriteArraySet<>();
		mainHandler = new Handler(Looper.getMainLooper());
		msiListener = new EventCenterListener() {
			@Override
			public void onEvent(String eventName, String pageId, JsonObject paramJson, String appId) {
				android.util.Log.d("MsiEventBridge", "onEvent: " + eventName);
				// The forward runs on the main looper, whatever thread delivered onEvent.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						forwardToLocalBroadcast(eventName, paramJson);
					}
				});
			}
		};
	}

	public static MsiEventBridge getInstance() {
		// The unsynchronized first check skips the lock once the instance exists; the second check
		// inside the lock stops two racing threads from both constructing one.
		if (instance == null) {
			synchronized (MsiEventBridge.class) {
				if (instance == null) {
					instance = new MsiEventBridge();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册本地广播接收器，并自动订阅对应的 MSI 事件
	 *
	 * @param eventName 事件名称
	 * @param receiver  本地广播接收器
	 */
	public void registerReceiver(String eventName, BroadcastReceiver receiver) {
		if (eventName == null || eventName.isEmpty() || receiver == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter(eventName);
		// The application context is used, so the registration is not bound to one Activity;
		// receivers match by an action equal to eventName.
		LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).registerReceiver(receiver, intentFilter);
		subscribeMsiEvent(eventName);
	}

	/**
	 * 订阅指定的 MSI 事件，收到事件后转发为本地广播
	 * 同一个事件只会订阅一次，避免重复桥接
	 *
	 * @param eventName 事件名称
	 */
	public void subscribeMsiEvent(String eventName) {
		if (eventName == null || eventName.isEmpty()) {
			return;
		}
		// add returns false for a name already present, so a second registerReceiver for the same
		// name adds another receiver without passing the listener again.
		if (subscribedEvents.add(eventName)) {
			a_2.a().a(eventName, "", msiListener);
			android.util.Log.i("MsiEventBridge", "bridgeEvent: subscribed -> " + eventName);
		}
	}

	/**
	 * 将 MSI 事件以本地广播的形式转发
	 * 发送的 Intent 包含 action=eventName，extra "data" 为 data 字段内容或整个参数的字符串形式
	 */
	private void forwardToLocalBroadcast(String eventName, JsonObject paramJson) {
		android.util.Log.d("MsiEventBridge", "forwardToLocalBroadcast: " + eventName);

		// Worked cases: {"data":"x"} gives x, {"data":{"a":1}} gives {"a":1}, {"k":2} gives
		// {"k":2}, and a null paramJson gives an empty string.
		String dataStr = "";
		if (paramJson != null) {
			if (paramJson.has("data")) {
				JsonElement dataElement = paramJson.get("data");
				// getAsString keeps primitives unquoted (x rather than "x"); objects, arrays and
				// JSON null are sent as their JSON text.
				dataStr = dataElement.isJsonPrimitive() ? dataElement.getAsString() : dataElement.toString();
			} else {
				dataStr = paramJson.toString();
			}
		}

		Intent intent = new Intent(eventName);
		intent.putExtra("data", dataStr);
		LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).sendBroadcast(intent);
	}
}
