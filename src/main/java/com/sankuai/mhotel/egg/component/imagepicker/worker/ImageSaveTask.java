/*
 * Writes a Bitmap as a JPEG, the UploadParams as a JSON ".cfg" file beside it, or both, on a
 * background thread. Callers chain setParams, setBitmap and setMode before execute. In mode 2, the
 * default, the config is written only after the image has been saved. Before each write,
 * prepareFile creates the directory and deletes older files with the same base name and extension.
 * On failure or cancellation, both the image path and the derived config path are deleted. In
 * every case the UploadManager drops the task keyed by the path and starts its next task, and the
 * bitmap is recycled before the listener is called.
 */
package com.sankuai.mhotel.egg.component.imagepicker.worker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.imagepicker.upload.UploadParams;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ImageSaveTask extends BaseUploadTask<Boolean, UploadParams> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gives the target image path and is also the object written into the config. The cleanup
     * methods read its path, so it must be set before execute.
     */
    private UploadParams params;
    /**
     * Needed for modes 0 and 2. Both cleanup paths recycle it, so the caller cannot draw it after
     * the task ends.
     */
    private Bitmap bitmap;
    // 0: bitmap only, 1: config only, 2: bitmap and config
    private int mode;

    public ImageSaveTask(UploadManager recorder, ResultListener2<UploadParams> listener) {
        if (PatchProxy.isSupport(new Object[]{recorder, listener}, this, changeQuickRedirect, false, "0e9e78f154806d619dda9b987c7957c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recorder, listener}, this, changeQuickRedirect, false, "0e9e78f154806d619dda9b987c7957c4");
            return;
        }
        // By default both the image and the config are written.
        this.mode = 2;
        this.listener = listener;
        this.recorder = recorder;
    }

    public ImageSaveTask setParams(UploadParams params) {
        this.params = params;
        return this;
    }

    public ImageSaveTask setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ImageSaveTask setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "a5481728578d39f298d64b3f907e9477", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "a5481728578d39f298d64b3f907e9477");
        }
        if (mode == 0) {
            return saveBitmap();
        } else if (mode == 1) {
            return saveConfig();
        } else if (mode == 2) {
            // The config is written only after the image succeeds, so a failed image never
            // produces a new config.
            if (!saveBitmap()) {
                return false;
            }
            if (!saveConfig()) {
                return false;
            }
            return true;
        }
        // A mode other than 0, 1 or 2 writes nothing and is reported as a failure.
        return false;
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ead5f7eb3cf8f00976f93b0992254118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ead5f7eb3cf8f00976f93b0992254118");
            return;
        }
        if (listener != null) {
            listener.onStart(params);
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, "93545046139e1da7949a25138eede6e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, "93545046139e1da7949a25138eede6e1");
            return;
        }
        if (success) {
            cleanupSuccess();
        } else {
            cleanupFailed();
        }
    }

    @Override
    public void onCancelled(Boolean success) {
        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, false, "41a216588e2ad3177b56d4ad798aebd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, false, "41a216588e2ad3177b56d4ad798aebd8");
            return;
        }
        super.onCancelled(success);
        // A cancelled task is treated as a failed one, so any file it had already written is
        // deleted.
        cleanupFailed();
    }

    private void cleanupFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "173927faa7ce74be5a877daf28a8b934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "173927faa7ce74be5a877daf28a8b934");
            return;
        }
        // deleteFile skips empty paths and files that do not exist, so this works no matter how
        // far the writes got.
        deleteFile(params.getPath());
        deleteFile(getConfigPath());
        // Unlike FileCleanTask, this task's key is the path alone, with no name suffix.
        recorder.removeTask(params.getPath());
        recorder.startNextTask();
        // The bitmap is recycled before the listener runs, so listeners get only the params and
        // cannot draw this bitmap.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (listener != null) {
            listener.onFailure(params);
        }
    }

    private void cleanupSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cea16097e39e89c5a0ce46304d1eaa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cea16097e39e89c5a0ce46304d1eaa5");
            return;
        }
        recorder.removeTask(params.getPath());
        recorder.startNextTask();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (listener != null) {
            listener.onSuccess(params);
        }
    }

    /**
     * The base name ends at the last "[" after the final "/", otherwise at the last "." after it,
     * otherwise at the end of the path. So "/d/img[2].jpg", "/d/img.jpg" and "/d/img" all give
     * "/d/img.cfg".
     */
    private String getConfigPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7835a63fece1a95f3d753b51ceffb517", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7835a63fece1a95f3d753b51ceffb517");
        }
        String path = params.getPath();
        int pointIndex, separatorIndex = path.lastIndexOf("/");
        pointIndex = path.lastIndexOf("[");
        if (pointIndex <= separatorIndex) {
            pointIndex = path.lastIndexOf(".");
            if (pointIndex <= separatorIndex) {
                pointIndex = path.length();
            }
        }
        return path.substring(0, pointIndex) + ".cfg";
    }

    private void deleteFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "0fd9391747e180cc102b6de6d22514f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "0fd9391747e180cc102b6de6d22514f3");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    // Ensures the parent directory exists and removes older files sharing the same base name and extension.
    private File prepareFile(String path, final String ext) {
        if (PatchProxy.isSupport(new Object[]{path, ext}, this, changeQuickRedirect, false, "5486e2833994a1ffdfe231e4fb1b3a26", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{path, ext}, this, changeQuickRedirect, false, "5486e2833994a1ffdfe231e4fb1b3a26");
        }
        // Same base-name rule as getConfigPath; the prefix is the text between the final "/" and
        // the "[" or "." that ends the base name.
        int separatorIndex = path.lastIndexOf("/");
        int pointIndex = path.lastIndexOf("[");
        if (pointIndex <= separatorIndex) {
            pointIndex = path.lastIndexOf(".");
            if (pointIndex <= separatorIndex) {
                pointIndex = path.length();
            }
        }
        // For "/d/img[2].jpg" with ext ".jpg", the prefix is "img". Every file in /d named "img.jpg"
        // or "img[...].jpg" is deleted, including the target itself but not "img2.jpg".
        final String prefix = path.substring(separatorIndex + 1, pointIndex);
        final String suffix = ext;
        String dirPath = path.substring(0, separatorIndex);
        File dir = new File(dirPath);
        // Missing directories are created here so that the FileOutputStream opened later on this
        // path has a parent to write into.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String[] fileNames = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, "9a6f6a2396819841b9ca0f7f7a26b777", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, "9a6f6a2396819841b9ca0f7f7a26b777");
                }
                return matchesPrefixSuffix(name, prefix, suffix);
            }
        });
        // Results of delete are ignored; a matching file that cannot be removed just stays in the
        // directory.
        if (fileNames != null && fileNames.length > 0) {
            for (int i = 0; i < fileNames.length; i++) {
                File file = new File(dirPath + File.separator + fileNames[i]);
                file.delete();
            }
        }
        return new File(path);
    }

    /**
     * With prefix "img" and suffix ".jpg", the names "img.jpg" and "img[3].jpg" match, but
     * "img2.jpg" and "img.png" do not.
     */
    private boolean matchesPrefixSuffix(String item, String prefix, String suffix) {
        if (PatchProxy.isSupport(new Object[]{item, prefix, suffix}, this, changeQuickRedirect, false, "8233ee8731d33313f2ee89307486ac9a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, prefix, suffix}, this, changeQuickRedirect, false, "8233ee8731d33313f2ee89307486ac9a");
        }
        // An empty suffix matches every file whose name is the base name. The base name must equal
        // the prefix or start with the prefix followed by "[".
        String base = TextUtils.isEmpty(suffix) ? item
                : (item.endsWith(suffix) ? item.substring(0, item.length() - suffix.length()) : null);
        return base != null && (base.equals(prefix) || base.startsWith(prefix + "["));
    }

    private boolean saveBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "506144e0906ab8b0488ce4bb3121b5d4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "506144e0906ab8b0488ce4bb3121b5d4");
        }
        String path = params.getPath();
        int pointIndex = path.lastIndexOf(".");
        // The extension is taken from the last "." in the whole path. With no "." it is "", and
        // prepareFile then deletes files named exactly the base name or the base name plus "[...]".
        File file = prepareFile(path, pointIndex > -1 ? path.substring(pointIndex) : "");
        try {
            file.createNewFile();
            // The stream is opened on path, the same location as file. The output is always JPEG
            // at quality 75, whatever extension the path has.
            FileOutputStream output = new FileOutputStream(path);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
            output.flush();
            output.close();
            // A false from compress counts as failure even though the stream was flushed and
            // closed normally.
            if (!compressed) {
                return false;
            }
        } catch (IOException e) {
            // An IOException from createNewFile, opening, flushing or closing makes the save fail,
            // and doInBackground then reports false.
            return false;
        }
        return true;
    }

    private boolean saveConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c2ba4ac616b381f264f80227603097e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c2ba4ac616b381f264f80227603097e");
        }
        // The config path goes through prepareFile with ".cfg", which removes earlier configs with
        // the same base name. For "/d/img.cfg" that means files such as "img.cfg" and
        // "img[1].cfg".
        File file = prepareFile(getConfigPath(), ".cfg");
        // The UploadParams object is turned into JSON by the Gson instance from
        // MHotelGsonProvider.
        String out = MHotelGsonProvider.getInstance().get().toJson(params);
        byte[] bytes;
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the default
            // charset is not expected to run.
            bytes = out.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            bytes = out.getBytes();
        }
        try {
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            output.write(bytes);
            // Unlike saveBitmap, the stream is closed without a flush; any failure to create,
            // write or close returns false.
            output.close();
        } catch (IOException e2) {
            return false;
        }
        return true;
    }

}
