/*
 * Times an out-link launch through up to four stages, using static state that every method shares.
 * A state counter must step up by one at a time. updateState treats a skipped or repeated step as
 * an error and jumps to the terminal state 6, after which recording and most reporting stop. Stage
 * timestamps go into stageTimes, and named events go into the parallel eventKeys and eventTimes
 * lists. finishTracking is the closing step: it records stage 3, logs it through c_2 and Babel
 * with offsets from baseTime, sends the full event list, then marks tracking done and clears the
 * collected data.
 */
package com.sankuai.meituan.mbc.dsp.core;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Pair;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.speedmeter.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OutLinkTracker {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Indexed by stage number 0 to 3; reportStage only reads indexes 1 to 3, and finishTracking
	 * also records stageNames[3] as an event key.
	 */
	private static final String[] stageNames = new String[]{"OutLinkT0", "OutLinkT1", "OutLinkT2", "OutLinkT3"};
	private static final String[] logTags = new String[]{"mobile.outlink.t0", "mobile.outlink.t1", "mobile.outlink.t2", "mobile.outlink.t3"};
	/**
	 * Index 0 is empty because the stage loops read stageSuffixes[i + 1], so stage 1 is keyed "t1"
	 * up through stage 3 keyed "t3".
	 */
	private static final String[] stageSuffixes = new String[]{"", "t1", "t2", "t3"};

	private static long baseTime;
	private static final Set<String> speedActivities = new HashSet<>();

	static {
		speedActivities.add("com.sankuai.meituan.mbc.dsp.DspActivity");
		speedActivities.add("com.sankuai.meituan.mbc.dsp.TransitActivity");
	}

	/**
	 * Looked up by the Integer in a Pair event key, so a Pair of "Foo" and 4 becomes
	 * "Foo_onResume+" in sendReport.
	 */
	private static final String[] lifecycleEvents = new String[]{"onCreate+", "onCreate-", "onStart+", "onStart-", "onResume+", "onResume-"};
	/**
	 * Copied into the optional data of every report and cleared only by finishTracking.
	 */
	private static final Map<String, Object> extraParams = new HashMap<>();
	/**
	 * Entry i holds the elapsed-realtime stamp of stage i + 1, so the size equals the last stage
	 * recorded.
	 */
	private static final List<Long> stageTimes = new ArrayList<>();
	/**
	 * Kept the same length as eventTimes so that index i of each list describes the same event;
	 * recordEvent and reportError each add to both.
	 */
	private static final List<Object> eventKeys = new ArrayList<>();
	private static final List<Long> eventTimes = new ArrayList<>();
	// state 6 marks tracking as finished or aborted
	private static int state = 0;

	// Moves to targetState only from targetState - 1; any other transition ends tracking.
	private static boolean updateState(int targetState) {
		Object[] args = {new Integer(targetState)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		// When changeQuickRedirect supports this method, PatchProxy runs the patched version and
		// its result replaces this body; every method here starts the same way.
		if (PatchProxy.isSupport(args, null, redirect, true, "fe9ed6f6a07011a172a45b4e39e9a764", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "fe9ed6f6a07011a172a45b4e39e9a764");
		}
		// A target outside 1 to 5 forces the terminal state, so the check below returns true at
		// once.
		if (targetState <= 0 || targetState >= 6) {
			state = 6;
		}

		int currentState = state;
		if (currentState == 6) {
			return true;
		}

		// Example: from state 3 with target 4 the state becomes 4 and false is returned; from
		// state 2 with target 4 a step is skipped, so the state becomes 6 and true is returned.
		state = currentState == targetState - 1 ? targetState : 6;
		boolean isError = state != targetState;
		// Errors are reported only once state 2 or higher was reached; a bad step from state 0 or
		// 1 ends tracking silently.
		if (isError && currentState >= 2) {
			Map<String, Object> detail = new HashMap<>();
			detail.put("fromState", currentState);
			detail.put("toState", targetState);
			reportError(1, detail);
		}

		// True means the step did not happen, whether because tracking was already done or because
		// the step was illegal; callers act only on false.
		return isError;
	}

	public static void markDone() {
		state = 6;
	}

	private static boolean isDone() {
		return state == 6;
	}

	public static void finishTracking(Activity activity) {
		Object[] args = {activity};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "e45b1b010923afdd699a9ac17e575784", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "e45b1b010923afdd699a9ac17e575784");
			return;
		}
		int stageIndex = 3;
		// Only a step from state 3 to 4 returns false, so stage 3 is timed and reported at most
		// once.
		if (!updateState(4)) {
			advanceStage(stageIndex);
			recordEvent(stageNames[stageIndex]);
			reportEvent("OutLinkFull" + stageIndex);
			// markDone must come after the reports, because they all skip their work once the
			// state is 6; the clears that follow drop the collected stamps and params.
			markDone();
			extraParams.clear();
			stageTimes.clear();
			eventKeys.clear();
			eventTimes.clear();
		}
	}

	private static void recordStageTime(int stageIndex) {
		Object[] args = {new Integer(stageIndex)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "950a65954048922aef48d50a66d63696", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "950a65954048922aef48d50a66d63696");
			return;
		}
		if (!isDone()) {
			// Stage n may be stamped only when n - 1 stamps exist; for stage 3 the list must hold
			// 2, otherwise an error of type 2 is sent and tracking ends.
			if (stageTimes.size() == stageIndex - 1) {
				stageTimes.add(SystemClock.elapsedRealtime());
			} else {
				Map<String, Object> detail = new HashMap<>();
				detail.put("expectedSize", stageIndex - 1);
				detail.put("actualSize", stageTimes.size());
				reportError(2, detail);
				markDone();
			}
		}
	}

	private static void reportStage(int stageIndex) {
		Object[] args = {new Integer(stageIndex)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "5e580e8d0916734c1867290b87419569", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "5e580e8d0916734c1867290b87419569");
			return;
		}
		if (!isDone()) {
			// For stage 3 this needs at least three stamps, adds t1 to t3 to the task, and logs
			// stageTimes[2] - baseTime as the value.
			if (stageIndex >= 1 && stageIndex <= 3 && stageTimes.size() >= stageIndex) {
				c_2 task = c_2.a(stageNames[stageIndex], baseTime);

				for (int i = 0; i < stageIndex; i++) {
					task.b(stageSuffixes[i + 1], stageTimes.get(i));
				}

				task.a(extraParams);
				String tag = logTags[stageIndex];
				Map<String, Object> optional = new HashMap<>(extraParams);

				for (int i = 0; i < stageIndex; i++) {
					// Babel receives offsets from baseTime, while the c_2 task above was given the
					// raw stamps.
					optional.put(stageSuffixes[i + 1], stageTimes.get(i) - baseTime);
				}

				Log.Builder logBuilder = new Log.Builder(null).tag(tag).value(stageTimes.get(stageIndex - 1) - baseTime).optional(optional);
				Babel.log(logBuilder.generalChannelStatus(true).build());
			}
		}
	}

	private static void advanceStage(int stageIndex) {
		Object[] args = {new Integer(stageIndex)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "403b0e9d91e4dbc45840d059a045dc6a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "403b0e9d91e4dbc45840d059a045dc6a");
			return;
		}
		recordStageTime(stageIndex);
		reportStage(stageIndex);
	}

	private static void recordEvent(Object eventKey) {
		Object[] args = {eventKey};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "cc3ce3678dc05c6318aa357ba88c52a4", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "cc3ce3678dc05c6318aa357ba88c52a4");
			return;
		}
		if (!isDone()) {
			eventTimes.add(SystemClock.elapsedRealtime());
			eventKeys.add(eventKey);
		}
	}

	private static void reportEvent(String eventName) {
		Object[] args = {eventName};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "ef8d945d6fbc2ae5d6912a901c76ca78", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "ef8d945d6fbc2ae5d6912a901c76ca78");
			return;
		}
		if (!isDone()) {
			sendReport(eventName, extraParams);
		}
	}

	private static void reportError(int errorType, Map<String, Object> detail) {
		Object[] args = {new Integer(errorType), detail};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "ce4a3070459d9bc2fff9caf3ebe4aa82", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "ce4a3070459d9bc2fff9caf3ebe4aa82");
			return;
		}
		// This runs even after tracking is done, because reportError does not check isDone.
		eventKeys.add("OutLinkError");
		eventTimes.add(SystemClock.elapsedRealtime());
		Map<String, Object> optional = new HashMap<>(extraParams);
		optional.put("errorType", errorType);
		optional.putAll(detail);
		sendReport("OutLinkError", optional);
	}

	// Event keys are either plain names or (name, lifecycle index) pairs.
	private static void sendReport(String eventName, Map<String, Object> optional) {
		Object[] args = {eventName, optional};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "6f44dc60d87ce6aed7702f20d8f9dcf3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, null, redirect, true, "6f44dc60d87ce6aed7702f20d8f9dcf3");
			return;
		}
		c_2 task = c_2.a(eventName, baseTime);

		// Keys that are neither a Pair nor a String are skipped, but the index still advances, so
		// keys and times stay matched.
		for (int i = 0; i < eventKeys.size(); i++) {
			Object key = eventKeys.get(i);
			String eventKey;
			if (key instanceof Pair) {
				Pair<?, ?> pair = (Pair)key;
				eventKey = (String)pair.first + "_" + lifecycleEvents[(Integer)pair.second];
			} else {
				if (!(key instanceof String)) {
					continue;
				}

				eventKey = (String)key;
			}

			task.b(eventKey, eventTimes.get(i));
		}

		task.a(optional);
	}
}
