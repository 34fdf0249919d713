/*
 * Keeps a keyed value store, an event dispatcher and a list of block managers for one screen.
 * publish stores a value, marks its key as a concern on each block manager, pushes it to observers
 * and then fires "update_view". observe and observeForBlock hand out Observables from the
 * dispatcher; the block variant first binds the key to the block in each manager, and with
 * debugging on each emission is logged with the caller's location. Model registration and requests
 * are delegated to a ModelContainer built with this instance. Each method first lets PatchProxy
 * run an installed patch in place of its body, returning early when it does.
 */
package com.meituan.android.hplus.ripper.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockManager;
import com.meituan.android.hplus.ripper.debug.DebugConfig;
import com.meituan.android.hplus.ripper2.debug.DebugLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RipperModel {
	/**
	 * Patch hook checked at the top of each method; when PatchProxy supports the call, the patch
	 * result is used and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private FlowDispatcher dispatcher;
	private ObjectStore store;
	private ModelContainer router;
	private FlowReporter reporter;

	/**
	 * Block managers told about published keys (addConcern) and block-to-key bindings
	 * (bindConcern).
	 */
	private List<BlockManager> blocks;

	public RipperModel() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d714f696714e684bd6c8010d3d6ee97", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d714f696714e684bd6c8010d3d6ee97");
			return;
		}
		this.store = new ObjectStore();
		this.dispatcher = new FlowDispatcher();
		this.reporter = new FlowReporter();

		this.router = new ModelContainer(this);
		this.blocks = new ArrayList<>();

		// Both view events are registered once per instance, before requestCreateView or publish
		// can trigger them.
		dispatcher.register("create_view");
		dispatcher.register("update_view");
	}

	public void requestCreateView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15e81a7c60078817163a43b9b9b8f615", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15e81a7c60078817163a43b9b9b8f615");
			return;
		}
		// The event carries no payload; listeners only learn that a view should be created.
		dispatcher.trigger("create_view", null);
	}

	public void publish(String str, Object obj) {
		if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, "c4a0912dbc91ea11dd5f0d4d3b822e1f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, "c4a0912dbc91ea11dd5f0d4d3b822e1f");
			return;
		}
		// Order matters: the value is stored and the key marked on every manager before observers
		// get it. Then one "update_view" follows per publish call, whether or not anyone observes
		// the key.
		store.put(str, obj);
		for (BlockManager bm : blocks) {
			bm.addConcern(str);
		}
		dispatcher.dispatch(str, obj);
		requestUpdateView();
	}

	private void requestUpdateView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6e33d667e7ebe16623fd68e45ed74b5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6e33d667e7ebe16623fd68e45ed74b5");
			return;
		}
		dispatcher.trigger("update_view", null);
	}

	public <T> Observable<T> observe(String key, Class<T> valueType) {
		if (PatchProxy.isSupport(new Object[]{key, valueType}, this, changeQuickRedirect, false, "1b8cd448ff89125d6747f65d2e424d77", 4611686018427387904L)) {
			return (Observable<T>) PatchProxy.accessDispatch(new Object[]{key, valueType}, this, changeQuickRedirect, false, "1b8cd448ff89125d6747f65d2e424d77");
		}
		// A null block skips concern binding, so this only subscribes to the key.
		return observeForBlock(key, valueType, null);
	}

	public <T> Observable<T> observeForBlock(String key, Class<T> valueType, Block block) {
		if (PatchProxy.isSupport(new Object[]{key, valueType, block}, this, changeQuickRedirect, false, "ec2da683df5116131e88e309999a20b4", 4611686018427387904L)) {
			return (Observable<T>) PatchProxy.accessDispatch(new Object[]{key, valueType, block}, this, changeQuickRedirect, false, "ec2da683df5116131e88e309999a20b4");
		}
		// Binding runs for every manager when the Observable is built, before anyone subscribes,
		// so a block is linked to the key even if it never subscribes.
		if (block != null) {
			for (BlockManager bm : blocks) {
				bm.bindConcern(block, key);
			}
		}
		Observable<T> result = dispatcher.observe(key, valueType);
		if (DebugConfig.isEnabled()) {
			// The location is taken once, here at observe time. Every later log line therefore
			// names the code that called observe, not the code that emits.
			final String location = getCallerLocation();
			return result.doOnNext(new Action1<T>() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void call(T t) {
					if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "1147e567c504efd4e59a0edad069b7cd", 4611686018427387904L)) {
						PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "1147e567c504efd4e59a0edad069b7cd");
					} else {
						DebugLog.log(String.format("[flow]  <--- receive key @%s", location));
					}
				}
			});
		}
		return result;
	}

	// Describes the first stack frame that belongs neither to this class nor to the ignored debug classes.
	private static String getCallerLocation() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "528426bb3ea21cb7e008d2bdfc9b4c49", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "528426bb3ea21cb7e008d2bdfc9b4c49");
		}
		// Stays "<unknown>" when every frame from index 2 on is RipperModel or one of the
		// configured trace classes.
		String location = "<unknown>";
		StackTraceElement[] traces = new Throwable().fillInStackTrace().getStackTrace();
		// Example: when observe calls observeForBlock, frame 2 is observe inside RipperModel and
		// is rejected, so frame 3, the outside caller, is formatted, e.g. "onCreate(Foo.java:42)".
		for (int i = 2 /*skip this method and its direct caller*/; i < traces.length; i ++) {
			if (isCallerClass(traces[i].getClassName())) {
				location = String.format("%s(%s:%s)", traces[i].getMethodName(), traces[i].getFileName(), traces[i].getLineNumber());
				break;
			}
		}
		return location;
	}

	private static boolean isCallerClass(String className) {
		if (PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, "63b3ea3ac3c0b0ade35f599f7877fe39", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, "63b3ea3ac3c0b0ade35f599f7877fe39");
		}
		// Matching is by the exact fully qualified name, so nested or anonymous classes of
		// RipperModel are not excluded by this check.
		if (TextUtils.equals(className, RipperModel.class.getName())) {
			return false;
		}
		// With a null list, only RipperModel frames are excluded.
		List<Class<?>> globals = DebugConfig.getTraceClasses();
		if (globals != null) {
			Iterator<Class<?>> itr = globals.iterator();
			while (itr.hasNext()) {
				Class g = itr.next();
				if (TextUtils.equals(className, g.getName())) {
					return false;
				}
			}
		}
		return true;
	}

	public void addModel(DataModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "8505ace788b69cf93086d13dfc2f6f41", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "8505ace788b69cf93086d13dfc2f6f41");
			return;
		}
		router.addModel(model);
	}

	public void requestModel(String modelKey) {
		if (PatchProxy.isSupport(new Object[]{modelKey}, this, changeQuickRedirect, false, "651589af3708ff824c66f1e932dba42f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{modelKey}, this, changeQuickRedirect, false, "651589af3708ff824c66f1e932dba42f");
			return;
		}
		// Same as requestModelWithParams with no parameter Bundle.
		router.requestModel(modelKey, null);
	}

	public void requestModelWithParams(String modelKey, Bundle paramBundle) {
		if (PatchProxy.isSupport(new Object[]{modelKey, paramBundle}, this, changeQuickRedirect, false, "efa8c81fc00c022a3f35160fdbe72fbc", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{modelKey, paramBundle}, this, changeQuickRedirect, false, "efa8c81fc00c022a3f35160fdbe72fbc");
			return;
		}
		router.requestModel(modelKey, paramBundle);
	}
}
