/*
 * Deletes cached upload files on a background thread, then tells the UploadManager to drop this
 * task and start its next one. The caller must set UploadParams through setParams before execute,
 * because doInBackground reads its path and name to decide what to delete. An empty name removes
 * the whole path. The name "single" removes files whose base name occurs an odd number of times in
 * the directory. Any other name removes the files that start with it, and after either case the
 * directory itself is removed if nothing is left in it. The listener gets true on start, on
 * completion and on cancellation, since deleteFiles returns true on every path through its body.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileCleanTask extends BaseUploadTask<Boolean, Boolean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setParams; onPostExecute, onCancelled and deleteFiles all call its getters, so it has
     * to be set before execute.
     */
    private UploadParams params;
    public FileCleanTask(UploadManager recorder, ResultListener2<Boolean> listener) {
        // When PatchProxy reports support for this constructor, the call goes to
        // PatchProxy.accessDispatch and listener and recorder are left unset.
        if (PatchProxy.isSupport(new Object[]{recorder, listener}, this, changeQuickRedirect, false, "e9419c6804441c4da511cfc99bd2e9a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recorder, listener}, this, changeQuickRedirect, false, "e9419c6804441c4da511cfc99bd2e9a6");
            return;
        }
        this.listener = listener;
        this.recorder = recorder;
    }

    public FileCleanTask setParams(UploadParams params) {
        this.params = params;
        return this;
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62ec2ed6c256073fd92941c5697ce965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62ec2ed6c256073fd92941c5697ce965");
            return;
        }
        if (listener != null) {
            listener.onStart(true);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "982bdf6099103723c21c950f2db4a85b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "982bdf6099103723c21c950f2db4a85b");
            return;
        }
        // The key passed to removeTask is the path alone, or the path plus "_" and the name when a
        // name is set: path "/c" with name "single" gives "/c_single". Removal comes before
        // startNextTask, so the finished task is released before the next one begins.
        recorder.removeTask(params.getPath() + (TextUtils.isEmpty(params.getName()) ? "" : "_" + params.getName()));
        recorder.startNextTask();
        if (listener != null) {
            listener.onSuccess(true);
        }
    }

    @Override
    public void onCancelled(Boolean result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "6a71cf9acea03baeb8f6cba7a27edbff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "6a71cf9acea03baeb8f6cba7a27edbff");
            return;
        }
        // Cancellation releases the same key and starts the next task just as completion does, but
        // reports onFailure instead of onSuccess.
        recorder.removeTask(params.getPath() + (TextUtils.isEmpty(params.getName()) ? "" : "_" + params.getName()));
        recorder.startNextTask();
        if (listener != null) {
            listener.onFailure(true);
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "e9279ae389ecb5cba2d03c84f876425c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "e9279ae389ecb5cba2d03c84f876425c");
        }
        // Runs off the main thread; the Boolean becomes the argument of onPostExecute or
        // onCancelled.
        return deleteFiles();
    }

    private boolean deleteFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b925321caf9fc91971e6e551111dc162", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b925321caf9fc91971e6e551111dc162");
        }
        // A null or empty name deletes the path itself: a single file, or a whole directory tree.
        if (TextUtils.isEmpty(params.getName())) {
            deleteRecursively(new File(params.getPath()));
        } else {
            File path = new File(params.getPath());
            if ("single".equals(params.getName())) {
                // Delete files whose base name has no counterpart with another extension.
                String[] fileNames = path.list();
                if (fileNames != null && fileNames.length > 0) {
                    List<String> prefixList = new ArrayList<>();
                    Map<String, String> suffixMap = new HashMap<String, String>();
                    // Each name toggles its prefix in prefixList, so a prefix stays only if it
                    // occurs an odd number of times. With a.jpg, a.cfg and b.jpg, "a" is added and
                    // then removed, and only b.jpg is deleted. With three files sharing a prefix,
                    // only the one listed last is deleted, because suffixMap keeps the last suffix
                    // it saw.
                    for (int i = 0; i < fileNames.length; i++) {
                        int pointIndex = fileNames[i].lastIndexOf(".");
                        // When there is no "." lastIndexOf gives -1, so the index falls back to
                        // the name length; the prefix is then the whole name and the suffix is "".
                        pointIndex = pointIndex > -1 ? pointIndex : fileNames[i].length();
                        String prefix = fileNames[i].substring(0, pointIndex);
                        String suffix = pointIndex < fileNames[i].length() ? fileNames[i].substring(pointIndex) : "";
                        suffixMap.put(prefix, suffix);
                        if (prefixList.contains(prefix)) {
                            prefixList.remove(prefix);
                        } else {
                            prefixList.add(prefix);
                        }
                    }
                    if (!CollectionUtils.isEmpty(prefixList)) {
                        for (String prefix : prefixList) {
                            deleteFile(params.getPath() + File.separator + prefix + suffixMap.get(prefix));
                        }
                    }
                }
            } else {
                // Any other name is a plain startsWith filter. With name "img", both "img.jpg" and
                // "img2.jpg" are deleted.
                String[] fileNames = path.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, "d050132aadc919c3894e692a1e539814", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, "d050132aadc919c3894e692a1e539814");
                        }
                        return name.startsWith(params.getName());
                    }
                });
                if (fileNames != null && fileNames.length > 0) {
                    for (int i = 0; i < fileNames.length; i++) {
                        deleteFile(params.getPath() + File.separator + fileNames[i]);
                    }
                }
            }
            // The directory is listed again after the deletions. If it is now empty, or cannot be
            // listed at all, it is handed to deleteRecursively.
            String[] fileNames = path.list();
            if (fileNames == null || fileNames.length <= 0) {
                deleteRecursively(path);
            }
        }
        return true;
    }

    /**
     * Works depth first: each child is deleted before its parent. It stops at the first child that
     * fails and returns false, which leaves the directory in place. deleteFiles ignores this
     * result.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        if (PatchProxy.isSupport(new Object[]{fileOrDirectory}, this, changeQuickRedirect, false, "f8402436b4fa62fc5e18b318b297b21d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileOrDirectory}, this, changeQuickRedirect, false, "f8402436b4fa62fc5e18b318b297b21d");
        }
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; children != null && i < children.length; i++) {
                if (!deleteRecursively(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * The result of delete is ignored, so a file that is missing or cannot be removed is skipped
     * without notice.
     */
    private void deleteFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, "753dcb9beb0e36256241a94fab6c9d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, "753dcb9beb0e36256241a94fab6c9d09");
            return;
        }
        new File(fileName).delete();
    }
}
