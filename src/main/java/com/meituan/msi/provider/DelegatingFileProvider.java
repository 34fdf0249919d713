/*
 * Wraps another FileProvider2 and forwards each file operation to it, except that getRealPath
 * resolves msi paths itself against the MsiApp root directory. The wrapped provider is fixed in
 * the constructor and shared by all calls. Every method first asks PatchProxy whether a Robust
 * patch is registered for it through changeQuickRedirect. If one is, the patch's result is
 * returned, and neither the delegate nor the local logic runs.
 */
package com.meituan.msi.provider;

import com.meituan.msi.MsiApp;
import com.meituan.msi.util.file.FileDirUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 将调用转发给被包装的FileProvider2，msi路径在getRealPath中直接解析
 */
public class DelegatingFileProvider implements FileProvider2 {

    /**
     * Robust patch hook shared by all instances and passed to every PatchProxy check below; a
     * patch installed here can replace any method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target of all forwarding and never null-checked, so a null provider makes each unpatched
     * call throw NullPointerException, except getRealPath on an msi path.
     */
    private FileProvider2 delegate;

    public DelegatingFileProvider(FileProvider2 provider) {
        // When a patch supports this constructor, the patch runs instead and the delegate is left
        // unassigned.
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "a0b63aacb1c1e85ce5b4b6b675c9a566", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "a0b63aacb1c1e85ce5b4b6b675c9a566");
        } else {
            this.delegate = provider;
        }
    }


    @Override
    public boolean canRead(String msiPath) {
        // A patched call returns the patch's result cast to boolean; the same
        // dispatch-then-forward pattern repeats in every method below.
        if (PatchProxy.isSupport(new Object[]{msiPath}, this, changeQuickRedirect, false, "5007004ec922b49b1a7509ae6659ca59", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{msiPath}, this, changeQuickRedirect, false, "5007004ec922b49b1a7509ae6659ca59");
        }
        return delegate.canRead(msiPath);
    }

    @Override
    public boolean canWrite(String msiPath) {
        if (PatchProxy.isSupport(new Object[]{msiPath}, this, changeQuickRedirect, false, "6e3ae05d7e7511ad9d6592935a78a340", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{msiPath}, this, changeQuickRedirect, false, "6e3ae05d7e7511ad9d6592935a78a340");
        }
        return delegate.canWrite(msiPath);
    }

    @Override
    public String getRealPath(String msiPath) {
        if (PatchProxy.isSupport(new Object[]{msiPath}, this, changeQuickRedirect, false, "0ddf672f1fabe1e1cb3769356cf47b77", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msiPath}, this, changeQuickRedirect, false, "0ddf672f1fabe1e1cb3769356cf47b77");
        }
        // Msi paths never reach the delegate: they are mapped onto MsiApp.getRootDir(), so any
        // mapping the delegate has for such paths is ignored; every other string is left to the
        // delegate.
        if (FileDirUtils.isMsiPath(msiPath)) {
            return FileDirUtils.toRealPath(MsiApp.getRootDir(), msiPath);
        }
        return delegate.getRealPath(msiPath);
    }

    @Override
    public File getMiniAppDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0d52806bfbd3bfa74e4581c119ca6db", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0d52806bfbd3bfa74e4581c119ca6db");
        }
        return delegate.getMiniAppDir();
    }

    @Override
    public String getTmpDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a77955f2500fd91890fae92dd6fc2bf4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a77955f2500fd91890fae92dd6fc2bf4");
        }
        return delegate.getTmpDir();
    }

    @Override
    public String getContainerTmpFile(String extension) {
        if (PatchProxy.isSupport(new Object[]{extension}, this, changeQuickRedirect, false, "a3c95318b98f3ac726714173bdea02c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{extension}, this, changeQuickRedirect, false, "a3c95318b98f3ac726714173bdea02c9");
        }
        return delegate.getContainerTmpFile(extension);
    }

    /**
     * The extension argument is passed unchanged as the delegate's first parameter, together with
     * maxFileNum.
     */
    @Override
    public String getTempFileName(String extension, int maxFileNum) {
        if (PatchProxy.isSupport(new Object[]{extension, maxFileNum}, this, changeQuickRedirect, false, "1561e3ff0819452abf895ce1e25b32ae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{extension, maxFileNum}, this, changeQuickRedirect, false, "1561e3ff0819452abf895ce1e25b32ae");
        }
        return delegate.getTempFileName(extension, maxFileNum);
    }

    @Override
    public String getUsrDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28e42258f2ec58a05038b126434ec6b3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28e42258f2ec58a05038b126434ec6b3");
        }
        return delegate.getUsrDir();
    }
}
