/*
 * Shares one VideoClipper among its users through a lazily created process-wide instance and a
 * reference count. The first acquireClipper builds the clipper and clears the cover files and the
 * cover_protocol entry. Later calls reuse that clipper until matching releaseClipper calls bring
 * the count back to zero, and the clipper is released at that point. Separately, innerListener
 * relays three TextureView surface callbacks to whatever listener was last set through
 * setSurfaceTextureListener.
 */
package com.meituan.android.elsa.clipper.editor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.core.ClipperFactory;
import com.meituan.android.elsa.clipper.utils.ClipperStorage;
import com.meituan.android.elsa.clipper.utils.FileUtils2;
import com.meituan.elsa.bean.clipper.ClipperParams;
import com.meituan.elsa.constants.ElsaConstants;
import com.meituan.elsa.intf.clipper.VideoClipper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElsaClipperManager {
	
	/**
	 * Static hook checked at the top of each method; when PatchProxy reports a patch for a method,
	 * the patched code runs in place of its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private VideoClipper clipper;
	/**
	 * Counts acquireClipper calls not yet matched by releaseClipper. At zero, the next acquire
	 * builds a fresh clipper; the clipper field still points to the released one until then.
	 */
	private int refCount;//引用计数

	/**
	 * Marked volatile so the double-checked locking in getInstance never exposes a partly
	 * constructed manager to another thread.
	 */
	private static volatile ElsaClipperManager instance;
	
	/**
	 * Caller-supplied target for surface events. It may be null, and then innerListener's
	 * callbacks do nothing.
	 */
	private TextureView.SurfaceTextureListener listener;

	/**
	 * Reads listener at each callback rather than capturing it, so a listener set later takes
	 * effect without registering again.
	 */
	private TextureView.SurfaceTextureListener innerListener;

	public ElsaClipperManager() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "775d8ad44fe88d12a5d0c6723f323787", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "775d8ad44fe88d12a5d0c6723f323787");
			return;
		}
		refCount = 0;
		innerListener = new TextureView.SurfaceTextureListener() {

			@Override
			public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
				if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "d23a5b4fb64f512e10cc1929b1f0c22c", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "d23a5b4fb64f512e10cc1929b1f0c22c");
					return;
				}
				if (listener != null) {
					listener.onSurfaceTextureAvailable(surface, width, height);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
				if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0578f7209d28e9fd40724a91c7fd6ca6", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0578f7209d28e9fd40724a91c7fd6ca6");
					return;
				}
				if (listener != null) {
					listener.onSurfaceTextureSizeChanged(surface, width, height);
				}
			}

			@Override
			public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
				if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "d1ef5a02d76d74d93acdf29867ed7bfa", 4611686018427387904L)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "d1ef5a02d76d74d93acdf29867ed7bfa");
				}
				if (listener != null) {
					listener.onSurfaceTextureDestroyed(surface);
				}
				// Returns true whether or not a listener is set, and ignores the delegate's own
				// return value. In the TextureView contract, true lets the view release the
				// SurfaceTexture after this call.
				return true;
			}

			// Frame updates are deliberately not forwarded to listener.
			@Override
			public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

			}
		};
	}

	public static ElsaClipperManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "50b27416b4506ee3f7a7c64ae886be84", 4611686018427387904L)) {
			return (ElsaClipperManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "50b27416b4506ee3f7a7c64ae886be84");
		}
		// The first check avoids locking once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from creating two managers.
		if (instance == null) {
			synchronized (ElsaClipperManager.class) {
				if (instance == null) {
					instance = new ElsaClipperManager();
				}
			}
		}
		return instance;
	}

	public VideoClipper acquireClipper(Context context, ClipperParams params) {
		if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, "8f60d3f3375b508806fbe5e52747bc0f", 4611686018427387904L)) {
			return (VideoClipper) PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, "8f60d3f3375b508806fbe5e52747bc0f");
		}
		// Only the first acquirer builds the clipper from its params. It also empties the
		// elsa_cover directory and resets cover_protocol to an empty string, so a new clipper
		// starts with no cover state. Later callers get the same clipper, and their context and
		// params are ignored.
		if (refCount == 0) {
			clipper = new ClipperFactory(context).createEditor(params);
			FileUtils2.deleteDirectory(CIPStorageCenter.requestExternalFilePath(context, ElsaConstants.clipperName, "elsa_cover"), false);
			ClipperStorage.getStorageCenter(context).setString("cover_protocol", "");
		}
		// Every call increments the count, including the first. For example, two acquires leave
		// refCount at 2 and return the same clipper both times.
		refCount++;
		LogDispatcher.info("ElsaClipper_", "ElsaClipperManager", "create ElsaClipper reference increase " + refCount);
		return clipper;
	}

	public boolean releaseClipper() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc7ada70d7f1c7ac3010d392340d1d37", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc7ada70d7f1c7ac3010d392340d1d37");
		}
		// For example, refCount 2 becomes 1 and the method returns false, while 1 becomes 0, the
		// clipper is released, and it returns true. An unmatched release takes 0 to -1, which is
		// reset to 0 and returns false without releasing anything.
		refCount--;
		LogDispatcher.info("ElsaClipper_", "ElsaClipperManager", "create ElsaClipper reference decrease " + refCount);
		if (refCount == 0) {
			LogDispatcher.info("ElsaClipper_", "ElsaClipperManager", "release ElsaClipper");
			clipper.release();
			return true;
		} else if (refCount <= 0) {
			refCount = 0;
		}
		return false;
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		this.listener = listener;
	}
}
