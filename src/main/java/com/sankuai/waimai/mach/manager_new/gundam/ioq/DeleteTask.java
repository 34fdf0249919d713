/*
 * Removes a Gundam bundle's local files as a queued IO task, then reports the same Bundle2 back
 * through notifyResult. The constructor stores the bundle. execute clears the directory at
 * bundle.path, fills bundle.size only if it is still zero, and then hands the bundle on.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager_new.common.FileUtils2;
import com.sankuai.waimai.mach.manager_new.gundam.Bundle2;
import com.sankuai.waimai.mach.manager_new.ioq.DownloadResult;
import com.sankuai.waimai.mach.manager_new.ioq.LayoutParent;

import java.io.File;

/**
 * 删除 Gundam 包的本地文件
 */
public class DeleteTask extends DownloadResult<Bundle2> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bundle2 bundle;

    public DeleteTask(LayoutParent parent, Bundle2 bundle) {
        super(parent);
        Object[] objArr = {parent, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a patch for this call, accessDispatch runs in its
        // place and the return skips the assignment, so this.bundle stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5117b3e462f50ca3fb7e13e426497f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5117b3e462f50ca3fb7e13e426497f83");
            return;
        }
        this.bundle = bundle;
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bfcc173c8a22221b00276861e5cae7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bfcc173c8a22221b00276861e5cae7a");
            return;
        }
        File file = new File(this.bundle.path);
        FileUtils2.clearDirectory(file);
        // A non-zero size already on the bundle is kept as is; only an unset size is computed from
        // the directory.
        if (this.bundle.size == 0) {
            this.bundle.size = FileUtils2.getSize(file);
        }
        // The result is sent only after the directory is cleared and the size is settled, so
        // whoever receives it sees both.
        notifyResult(this.bundle);
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dca41da0b039e95b604ba9d8f46a4d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dca41da0b039e95b604ba9d8f46a4d9d");
        } else {
            super.onCancel();
        }
    }

    @Override
    public String getName() {
        return "TaskDelete";
    }

    @Override
    public int getPriority() {
        return 20;
    }

    /**
     * Reads the inherited result field, not the bundle passed to the constructor.
     */
    public Bundle2 getBundle() {
        return result;
    }
}
