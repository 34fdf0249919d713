/*
 * Wraps an EffectRenderImpl so that calls from several threads reach it one at a time through a
 * single ReentrantLock. Each forwarding method checks the volatile state before locking, which
 * skips the lock once the render is released. It checks again while holding the lock, because
 * release may have run in between, and a released render then returns a neutral value or does
 * nothing. state moves from 0 to 1 on init, to 2 on setModel and to 3 on release, and only the
 * value 3 changes behaviour. Every method first lets a Robust patch replace it.
 */
package com.meituan.elsa.effect.render;

import android.content.Context;

import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.effect.render.impl.EffectRenderImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeEffectRender implements EffectRender {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lifecycle marker: 0 after construction, 1 after init, 2 after setModel and 3 after release.
     * It is volatile so that the unlocked pre-checks see a release made on another thread.
     */
    private volatile int state;
    private EffectRender delegate;
    /**
     * Serializes every call into the delegate, including release, so release blocks until an
     * in-flight render or resize has left the lock.
     */
    private ReentrantLock lock;

    public ThreadSafeEffectRender(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cd9637f8421c3fbdb76c4927a3cceeb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cd9637f8421c3fbdb76c4927a3cceeb9");
        } else {
            this.state = 0;
            this.delegate = new EffectRenderImpl(context);
            this.lock = new ReentrantLock();
        }
    }

    // state 3 means the render has been released
    private boolean isReady() {
        return this.state < 3;
    }

    @Override
    public EglConfigSize render(int msTime) {
        Object[] args = new Object[]{msTime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch covers this method, its result replaces the whole body, including
        // the locking.
        if (PatchProxy.isSupport(args, this, redirect, false, "95446edbfcd5477ea7f542231fbc0ad3", 4611686018427387904L)) {
            return (EglConfigSize)PatchProxy.accessDispatch(args, this, redirect, false, "95446edbfcd5477ea7f542231fbc0ad3");
        } else if (!this.isReady()) {
            return null;
        } else {
            this.lock.lock();
            // Second check under the lock. If release got in after the first check, an
            // EglConfigSize(0, 0, 0) comes back instead of null, so callers may see either value
            // after release.
            EglConfigSize eglConfigSize = this.isReady() ? this.delegate.render(msTime) : new EglConfigSize(0, 0, 0);
            this.lock.unlock();
            return eglConfigSize;
        }
    }

    @Override
    public int resize(int width, int height) {
        Object[] args = new Object[]{width, height};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6c459759862398f195e39c3f87f1150", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "e6c459759862398f195e39c3f87f1150");
        } else if (!this.isReady()) {
            return -1;
        } else {
            this.lock.lock();
            // resize reports -1 for a released render, both at the pre-check and under the lock.
            int result = this.isReady() ? this.delegate.resize(width, height) : -1;
            this.lock.unlock();
            return result;
        }
    }

    @Override
    public int init(ElsaInitConfig initConfig) {
        Object[] args = new Object[]{initConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "195d964e6218350ab5ec3bb6eeec495a", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "195d964e6218350ab5ec3bb6eeec495a");
        } else if (!this.isReady()) {
            return -1;
        } else {
            this.lock.lock();
            // Records init before calling the delegate. A released render keeps state 3, because
            // the ternary writes back the current value.
            this.state = this.isReady() ? 1 : this.state;
            // The write above cannot make isReady false, so this yields -1 only when state was
            // already 3 on entry.
            int result = this.isReady() ? this.delegate.init(initConfig) : -1;
            this.lock.unlock();
            return result;
        }
    }

    @Override
    public int setModel(ElsaModel model) {
        Object[] args = new Object[]{model};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "151ab75afa2e457baae19c9e569b1033", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "151ab75afa2e457baae19c9e569b1033");
        } else if (!this.isReady()) {
            return -1;
        } else {
            this.lock.lock();
            // Same pattern as init, moving state to 2. The order of calls is not checked, so
            // setModel before init also lands on 2.
            this.state = this.isReady() ? 2 : this.state;
            int result = this.isReady() ? this.delegate.setModel(model) : -1;
            this.lock.unlock();
            return result;
        }
    }

    @Override
    public int addEffect(ElsaEffectInfo effect) {
        Object[] args = new Object[]{effect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "404136eb52519d2b05473b97441cefbd", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "404136eb52519d2b05473b97441cefbd");
        } else if (!this.isReady()) {
            return -1;
        } else {
            this.lock.lock();
            // For a released render, the in-lock path yields 0 while the pre-check above yields
            // -1.
            int result = this.isReady() ? this.delegate.addEffect(effect) : 0;
            this.lock.unlock();
            return result;
        }
    }

    @Override
    public void setImageBuffer(ElsaImageBuffer imageBuffer) {
        Object[] args = new Object[]{imageBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bc47715db05680e434362642a00726f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bc47715db05680e434362642a00726f2");
        } else if (this.isReady()) {
            this.lock.lock();
            if (this.isReady()) {
                this.delegate.setImageBuffer(imageBuffer);
            }

            this.lock.unlock();
        }
    }

    @Override
    public void setImageWithName(String name, ElsaImageBuffer imageBuffer) {
        Object[] args = new Object[]{name, imageBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0f2e8ff4f42a0ad7326d10504d24b8a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0f2e8ff4f42a0ad7326d10504d24b8a2");
        } else if (this.isReady()) {
            this.lock.lock();
            if (this.isReady()) {
                this.delegate.setImageWithName(name, imageBuffer);
            }

            this.lock.unlock();
        }
    }

    @Override
    public void setTexture(EglConfigSize textureInfo) {
        Object[] args = new Object[]{textureInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4cb80dcc4ff13b36019e6989ae4d3d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4cb80dcc4ff13b36019e6989ae4d3d0d");
        } else if (this.isReady()) {
            this.lock.lock();
            if (this.isReady()) {
                this.delegate.setTexture(textureInfo);
            }

            this.lock.unlock();
        }
    }

    @Override
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f6db1bd0dea6d44516926624be79ea72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f6db1bd0dea6d44516926624be79ea72");
        } else {
            // release skips the state check, so each call forwards to the delegate. Setting state
            // 3 under the lock makes every later call except release stop at its pre-check.
            this.lock.lock();
            this.state = 3;
            this.delegate.release();
            this.lock.unlock();
        }
    }

    @Override
    public void setFaceCallback(IFaceDetectCallback faceCallback) {
        Object[] args = new Object[]{faceCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "423d679b0db1e1dc30b8d5900de71474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "423d679b0db1e1dc30b8d5900de71474");
        } else if (this.isReady()) {
            this.lock.lock();
            if (this.isReady()) {
                this.delegate.setFaceCallback(faceCallback);
            }

            this.lock.unlock();
        }
    }
}
