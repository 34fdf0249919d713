/*
 * Wraps a SurfaceTexture bound to a GL texture name, plus a Surface that producers draw into, and
 * hands frames to a consumer thread. onFrameAvailable sets a flag and signals a condition, and
 * updateTexImage consumes that flag, waiting briefly when no frame has arrived yet. One
 * ReentrantLock guards the flag, texture swaps and release. release sets mFinish, so waiting and
 * later calls return without touching the released texture.
 */
package com.meituan.elsa;

import android.graphics.SurfaceTexture;
import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class ElsaSurface implements SurfaceTexture.OnFrameAvailableListener {
    // <editor-fold desc="Find">
    public static ChangeQuickRedirect changeQuickRedirect;
    // </editor-fold>
    private static final String TAG = "ElsaSurface";
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private ReentrantLock mLock;
    private Condition mCondition;
    /**
     * mFinish is set by release; both flags are volatile so the unlocked early checks see current
     * values, while changes are made under mLock.
     */
    private volatile boolean mFinish;
    private volatile boolean mFrameAvailable;

    public ElsaSurface(int texture, long id) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(texture), Long.valueOf(id) }, this,
                changeQuickRedirect, false, "ac7d82366d3a1924427925a267489e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(texture), Long.valueOf(id) }, this,
                    changeQuickRedirect, false, "ac7d82366d3a1924427925a267489e87");
            return;
        }
        // </editor-fold>
        surfaceTexture = new SurfaceTexture(texture);
        surface = new Surface(surfaceTexture);
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mFinish = false;
        mFrameAvailable = false;
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public void attachTexToSurface(int texture) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {Integer.valueOf(texture) }, this,
                changeQuickRedirect, false, "3edfa3a22fb6ba26132fee22bb0bc77f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {Integer.valueOf(texture) }, this,
                    changeQuickRedirect, false, "3edfa3a22fb6ba26132fee22bb0bc77f");
            return;
        }
        // </editor-fold>
        if (mFinish) {
            return;
        }
        mLock.lock();
        try {
            // A SurfaceTexture is bound to one GL texture at a time, so it is detached before
            // being attached to the new texture name, on the thread that owns the GL context; a
            // RuntimeException from either call is printed and swallowed.
            surfaceTexture.detachFromGLContext();
            surfaceTexture.attachToGLContext(texture);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    public void updateTexImage() {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {  }, this,
                changeQuickRedirect, false, "186c762455c558350b651652a45a035d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {  }, this,
                    changeQuickRedirect, false, "186c762455c558350b651652a45a035d");
            return;
        }
        // </editor-fold>
        if (mFinish) {
            return;
        }
        mLock.lock();
        try {
            // Checked again after taking the lock, because release may have run between the first
            // check and lock().
            if (mFinish) {
                return;
            }
            if (mFrameAvailable) {
                surfaceTexture.updateTexImage();
                mFrameAvailable = false;
            } else {
                boolean timeout = true;
                // count starts at 2, so there are at most two 10 ms waits, about 20 ms, before
                // giving up.
                int count = 3 - 1;
                while (timeout && count > 0) {
                    // await returns false on timeout; a signal from onFrameAvailable or release
                    // wakes it early, and the flag checks below tell which happened, which also
                    // covers spurious wakeups.
                    timeout = !mCondition.await(10, TimeUnit.MILLISECONDS);
                    if (mFinish) {
                        return;
                    }
                    if (mFrameAvailable) {
                        mFrameAvailable = false;
                        timeout = false;
                        surfaceTexture.updateTexImage();
                    }
                    count--;
                }
                // If both waits time out, updateTexImage is still called once with a warning, so
                // the caller is not held beyond the two waits.
                if (timeout) {
                    LogDispatcher.warn("ElsaLog_", "ElsaSurface", "updateTexImage: time out not render ");
                    surfaceTexture.updateTexImage();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting is printed and no update happens; finally still unlocks.
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    public void release() {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {  }, this,
                changeQuickRedirect, false, "8c82005ccdcae44ac562ad0d50865fa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {  }, this,
                    changeQuickRedirect, false, "8c82005ccdcae44ac562ad0d50865fa7");
            return;
        }
        // </editor-fold>
        if (mFinish) {
            return;
        }

        mLock.lock();
        // Set under the lock before signalAll, so a waiting updateTexImage wakes, sees it and
        // returns instead of using the released texture.
        mFinish = true;
        try {
            mCondition.signalAll();
            surfaceTexture.release();
            surface.release();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {surfaceTexture }, this,
                changeQuickRedirect, false, "cf5613d32b71e96a4b4aeb208fa17100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {surfaceTexture }, this,
                    changeQuickRedirect, false, "cf5613d32b71e96a4b4aeb208fa17100");
            return;
        }
        // </editor-fold>
        mLock.lock();
        try {
            // Only sets the flag and wakes waiters; the frame itself is latched later by
            // updateTexImage.
            mFrameAvailable = true;
            mCondition.signalAll();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

}
