/*
 * Scores sampled video frames on a background executor and aggregates the scores per video id.
 * getImageQuality queues each frame, and the task admits it only after the engine callback set in
 * init has marked the engine loaded. The task then throttles by position, appends the engine's
 * score map to the list for the current id and reports bad frames. getVideoQuality averages every
 * stored metric for an id into a JSON string. finishVideoQuality does the same, then queues an
 * upload and the removal of that id's scores. videoId, lastFrameTime and frameScores are changed
 * inside executor tasks, while videoScores is a concurrent map that is also touched from the
 * caller's thread.
 */
package com.sankuai.meituan.shortvideocore.mrn.vqa;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.camera.vqa.utils.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class VideoQualityManager {
    /**
     * Volatile so that the double-checked locking in getInstance does not publish a partly built
     * instance to another thread.
     */
    private static volatile VideoQualityManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.meituan.camera.vqa.b qualityEngine;
    /**
     * Score list of the video currently being sampled. It is the same list object stored in
     * videoScores under videoId, so appends show up in both.
     */
    private List<Map<com.meituan.camera.vqa.a, Float>> frameScores;
    private QualityListener listener;
    /**
     * Set to true only by the engine callback registered in init, and never reset in this class.
     */
    private volatile boolean loaded;
    /**
     * Zero or less disables bad-frame detection. Otherwise it is compared with the sharpness score
     * scaled by 100.
     */
    private int sharpnessThreshold;
    /**
     * Position of the last admitted frame, used for the 950 spacing. The spacing test is skipped
     * for a new id, so a value left over from another video does not block it.
     */
    private int lastFrameTime;
    private String videoId;
    /**
     * Fixed list of the six metrics that are averaged and reported. Each result map starts with a
     * zero for every one of them.
     */
    private List<com.meituan.camera.vqa.a> qualityTypes;
    /**
     * Score lists keyed by video id. A list survives a switch to another id and is reused if that
     * id comes back, until finishVideoQuality or release removes it.
     */
    private Map<String, List<Map<com.meituan.camera.vqa.a, Float>>> videoScores;
    private ExecutorService executor;

    public static VideoQualityManager getInstance() {
        // As in most methods here, a true PatchProxy.isSupport hands the call to accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c5b0e86a56b184e71cc464ba81a60f62", 4611686018427387904L)) {
            return (VideoQualityManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c5b0e86a56b184e71cc464ba81a60f62");
        }
        if (instance == null) {
            synchronized (VideoQualityManager.class) {
                if (instance == null) {
                    instance = new VideoQualityManager();
                }
            }
        }
        return instance;
    }

    public VideoQualityManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f4459c49c211892749eadd48025a395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f4459c49c211892749eadd48025a395");
            return;
        }
        this.loaded = false;
        this.lastFrameTime = 0;
        this.sharpnessThreshold = 0;
        // An empty id makes the first frame of any real id take the new-id path in
        // getImageQuality.
        this.videoId = "";
        this.videoScores = new ConcurrentHashMap();
        this.qualityTypes = new ArrayList();
        // Frame scoring, uploads and state resets are all submitted to this executor, which keeps
        // them off the caller's thread.
        this.executor = Jarvis.newSingleThreadExecutor("video_vqa_detector");
        this.qualityTypes.add(com.meituan.camera.vqa.a.Sharpness);
        this.qualityTypes.add(com.meituan.camera.vqa.a.Colorfulness);
        this.qualityTypes.add(com.meituan.camera.vqa.a.Blockness);
        this.qualityTypes.add(com.meituan.camera.vqa.a.Noiseness);
        this.qualityTypes.add(com.meituan.camera.vqa.a.Blackness);
        this.qualityTypes.add(com.meituan.camera.vqa.a.Whiteness);
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7f44a2bed109e5eff3c454c8cd6fc6c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7f44a2bed109e5eff3c454c8cd6fc6c6");
            return;
        }
        try {
            // The engine is created once. A repeat call keeps it but registers the callback,
            // configuration and context again.
            if (this.qualityEngine == null) {
                this.qualityEngine = new com.meituan.camera.vqa.b();
            }
            if (this.qualityEngine != null) {
                this.qualityEngine.a(new com.meituan.camera.vqa.b.a() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e61477075df0c4eba7a4c1b16417c1b0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e61477075df0c4eba7a4c1b16417c1b0");
                            return;
                        }
                        // Until this runs, getImageQuality tasks drop every frame and
                        // computeVideoQuality reports zeros.
                        VideoQualityManager.this.loaded = true;
                        Log.d("VideoVqaManager", "onDynLoadSuccess");
                    }

                    @Override
                    public void b() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed746873d3013290afb4bd5ef732d68a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed746873d3013290afb4bd5ef732d68a");
                            return;
                        }
                        // A load failure is only logged, and loaded keeps its current value.
                        Log.d("VideoVqaManager", "onDynLoadFailed");
                    }
                });
                // The same six types as qualityTypes, built as a separate list for the engine
                // configuration.
                ArrayList arrayList = new ArrayList();
                arrayList.add(com.meituan.camera.vqa.a.Sharpness);
                arrayList.add(com.meituan.camera.vqa.a.Colorfulness);
                arrayList.add(com.meituan.camera.vqa.a.Blockness);
                arrayList.add(com.meituan.camera.vqa.a.Noiseness);
                arrayList.add(com.meituan.camera.vqa.a.Blackness);
                arrayList.add(com.meituan.camera.vqa.a.Whiteness);
                this.qualityEngine.a(new c.a().a(false).a("hotel").b("hotel_video").a(arrayList).a());
                this.qualityEngine.a(context);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller is not told that init failed.
            FLog.e("[VideoVqaManager@initVqaManager]", null, e);
        }
    }

    /**
     * Queues the frame and returns at once. The task keeps the bitmap and uses it later, including
     * in listener calls, so the caller must not recycle it early.
     */
    public void getImageQuality(Bitmap bitmap, int position, String id) {
        Object[] objArr = {bitmap, Integer.valueOf(position), id};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "908de9f88a6f5b0832f083c571c52f39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "908de9f88a6f5b0832f083c571c52f39");
            return;
        }
        try {
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5af299f8fc98700323c1b4de7388fc60", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5af299f8fc98700323c1b4de7388fc60");
                        return;
                    }
                    // Example: with videoId "v1" and lastFrameTime 1000, a "v1" frame at 1500 is
                    // dropped because the gap of 500 is under 950, while one at 1950 passes. A
                    // frame of any other id passes the gap test at once. Frames are also dropped
                    // while the engine is null or not loaded.
                    try {
                        // Frames of the same video are sampled at most once every 950 ms
                        if ((!id.equals(VideoQualityManager.this.videoId) || position - VideoQualityManager.this.lastFrameTime >= 950) && VideoQualityManager.this.qualityEngine != null && VideoQualityManager.this.loaded) {
                            // Switching ids points frameScores at that id's stored list, creating
                            // and storing an empty one the first time.
                            if (!id.equals(VideoQualityManager.this.videoId)) {
                                VideoQualityManager.this.videoId = id;
                                if (VideoQualityManager.this.videoScores.containsKey(id)) {
                                    VideoQualityManager.this.frameScores = (List) VideoQualityManager.this.videoScores.get(id);
                                } else {
                                    VideoQualityManager.this.frameScores = new CopyOnWriteArrayList();
                                    VideoQualityManager.this.videoScores.put(id, VideoQualityManager.this.frameScores);
                                }
                            }
                            // Recorded before the second gate, so a frame rejected below still
                            // restarts the 950 gap.
                            VideoQualityManager.this.lastFrameTime = position;
                            // The score at index n needs a position of at least n*950. With three
                            // scores stored, the next frame must be at 2850 or later. Because the
                            // list only grows, a rewind to an earlier position adds nothing until
                            // playback passes that mark again.
                            if (position >= VideoQualityManager.this.frameScores.size() * 950) {
                                // The engine call runs on the executor thread, and the returned
                                // map itself is appended and handed to isBadFrame and the
                                // listener.
                                Map<com.meituan.camera.vqa.a, Float> scores = VideoQualityManager.this.qualityEngine.a(bitmap, id);
                                Log.d("VideoVqaManager", "getImageQuality" + position);
                                VideoQualityManager.this.frameScores.add(scores);
                                if (VideoQualityManager.this.isBadFrame(scores)) {
                                    // For a bad frame, the engine is called with the id before
                                    // onBadFrame fires. onFrameScored still follows for the same
                                    // frame.
                                    VideoQualityManager.this.qualityEngine.a(id);
                                    if (VideoQualityManager.this.listener != null) {
                                        VideoQualityManager.this.listener.onBadFrame(bitmap, position, id, scores);
                                    }
                                }
                                if (VideoQualityManager.this.listener != null) {
                                    VideoQualityManager.this.listener.onFrameScored(bitmap, position, id, scores);
                                }
                            }
                        }
                    } catch (Exception e) {
                        FLog.e("[VideoVqaManager@getImageQualityThread]", null, e);
                    }
                }
            });
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@getImageQuality]", null, e);
        }
    }

    public void setSharpnessThreshold(int threshold) {
        this.sharpnessThreshold = threshold;
    }

    /**
     * A frame is bad when sharpness times 100 is below the threshold, or when blackness or
     * whiteness exceeds 0.998. Example: with threshold 40, sharpness 0.35 gives 35 < 40, so the
     * frame is bad. Sharpness 0.45 passes unless blackness or whiteness is above 0.998. With a
     * positive threshold, all three keys must be in the map.
     */
    private boolean isBadFrame(Map<com.meituan.camera.vqa.a, Float> map) {
        boolean tooWhite = false;
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "9de7b5d8eb4cf5b9e4386e3d0f17b776", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "9de7b5d8eb4cf5b9e4386e3d0f17b776")).booleanValue();
        }
        // With the default threshold of 0, no frame is bad, even a fully black or white one.
        if (this.sharpnessThreshold <= 0) {
            return false;
        }
        boolean tooBlurry = map.get(com.meituan.camera.vqa.a.Sharpness).floatValue() * 100.0f < ((float) this.sharpnessThreshold);
        boolean tooBlack = map.get(com.meituan.camera.vqa.a.Blackness).floatValue() > 0.998;
        if (map.get(com.meituan.camera.vqa.a.Whiteness).floatValue() > 0.998) {
            tooWhite = true;
        }
        // tooWhite is reused as the result, so it ends up true when any of the three tests hit.
        if (tooBlurry || tooBlack || tooWhite) {
            tooWhite = true;
        }
        return tooWhite;
    }

    /**
     * Averages without uploading or clearing, so the scores stay available for later calls.
     */
    public String getVideoQuality(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "aad0fe560114d47d8266d1cccf645484", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "aad0fe560114d47d8266d1cccf645484");
        }
        return computeVideoQuality(id, false, false);
    }

    /**
     * Final report for a video: it averages, queues an upload, and queues removal of the id's
     * scores. Once that removal has run, a later call for the same id returns zeros.
     */
    public String finishVideoQuality(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "05dac9ffb81d896fd8cab6518233e633", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "05dac9ffb81d896fd8cab6518233e633");
        }
        return computeVideoQuality(id, true, true);
    }

    private String computeVideoQuality(String id, boolean upload, boolean clear) {
        int size;
        int resultSize;
        Object[] objArr = {id, new Byte(upload ? (byte) 1 : 0), new Byte(clear ? (byte) 1 : 0)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9f4e9e848cb8b0264640211f0748266", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9f4e9e848cb8b0264640211f0748266");
        }
        // Every metric starts at 0.0, so each early exit still reports all six keys.
        HashMap hashMap = new HashMap();
        int frameCount = 0;
        for (int typeIndex = 0; typeIndex < this.qualityTypes.size(); typeIndex++) {
            hashMap.put(this.qualityTypes.get(typeIndex), Float.valueOf(0.0f));
        }
        try {
            // Without a loaded engine or a stored entry for id, the zeros go out with size 0 and
            // nothing is uploaded, even from finishVideoQuality.
            if (!(this.qualityEngine == null || !this.loaded || !this.videoScores.containsKey(id))) {
                List list = this.videoScores.get(id);
                // An empty list reports zeros with size 0, yet it is still uploaded when upload is
                // set, and it is not cleared.
                if (list == null || list.size() <= 0) {
                    size = 0;
                } else {
                    // Example: two frames with Sharpness 0.25 and 0.75 sum to 1.0 and average 0.5,
                    // which formatVideoScore turns into "50.0". A frame map that lacks a metric
                    // adds nothing to it but still counts in frameCount, which pulls that average
                    // down.
                    frameCount = list.size();
                    // Average every metric over all sampled frames
                    for (int typeIndex = 0; typeIndex < this.qualityTypes.size(); typeIndex++) {
                        for (int frameIndex = 0; frameIndex < list.size(); frameIndex++) {
                            Float value = (Float) ((Map) list.get(frameIndex)).get(this.qualityTypes.get(typeIndex));
                            Float sum = (Float) hashMap.get(this.qualityTypes.get(typeIndex));
                            if (!(value == null || sum == null)) {
                                hashMap.put(this.qualityTypes.get(typeIndex), Float.valueOf(sum.floatValue() + value.floatValue()));
                            }
                        }
                        Float average = Float.valueOf(((Float) hashMap.get(this.qualityTypes.get(typeIndex))).floatValue() / ((float) frameCount));
                        hashMap.put(this.qualityTypes.get(typeIndex), average);
                    }
                    if (clear) {
                        // Removal is queued on the executor, behind frame tasks already submitted,
                        // which also write videoId and frameScores. The averages are already
                        // computed, so clearing the list cannot change this result.
                        this.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                VideoQualityManager.this.videoScores.remove(id);
                                list.clear();
                                // Resetting videoId sends the next frame of any id, including this
                                // one, through the new-id path, where it gets a fresh list.
                                VideoQualityManager.this.videoId = "";
                            }
                        });
                    }
                    size = frameCount;
                    Log.d("VideoVqaManager", "getVideoQuality");
                }
                if (upload) {
                    // The upload is only queued here, so the returned string does not wait for it.
                    uploadVideoScore(hashMap, size, id);
                }
                resultSize = size;
                return formatVideoScore(hashMap, id, resultSize);
            }
            resultSize = frameCount;
            return formatVideoScore(hashMap, id, resultSize);
        } catch (Exception e) {
            // On an exception, the result is whatever the averaging map holds at that point,
            // reported with size 0.
            FLog.e("[VideoVqaManager@getVideoQuality]", null, e);
            return formatVideoScore(hashMap, id, 0);
        }
    }

    /**
     * Builds a JSON object with videoID, qualitySize and one key per metric. Each metric key is
     * the type's toString, and its value is the score times 100 as a string, so 0.5 becomes
     * "50.0". If a put fails, the JSON built so far is still returned.
     */
    private String formatVideoScore(Map<com.meituan.camera.vqa.a, Float> map, String id, int size) {
        Object[] objArr = {map, id, new Integer(size)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf11300adb4107514854d160d394a59d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf11300adb4107514854d160d394a59d");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("videoID", id);
            jSONObject.put("qualitySize", size);
            for (Map.Entry entry : map.entrySet()) {
                jSONObject.put(((com.meituan.camera.vqa.a) entry.getKey()).toString(), Float.valueOf(((Float) entry.getValue()).floatValue() * 100.0f).toString());
            }
            Log.d("VideoVqaManager", jSONObject.toString());
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@formatVideoScore]", null, e);
        }
        return jSONObject.toString();
    }

    /**
     * Sends one Babel real-time log from the executor. The log carries size as its numeric value
     * and the same JSON as formatVideoScore as its details, built when the task runs.
     */
    private void uploadVideoScore(final Map<com.meituan.camera.vqa.a, Float> map, final int size, final String id) {
        Object[] objArr = {map, new Integer(size), id};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8657e72148e5f7ce922febd5b6a2016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8657e72148e5f7ce922febd5b6a2016");
            return;
        }
        try {
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf508dd7534d94bc35b03fc345549644", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf508dd7534d94bc35b03fc345549644");
                        return;
                    }
                    try {
                        Babel.logRT(new com.meituan.android.common.kitefly.Log.Builder("").reportChannel("prism-report-mtlive").tag("VIDEO_VQA_DATA").value((long) size).details(VideoQualityManager.this.formatVideoScore(map, id, size)).lv4LocalStatus(true).build());
                    } catch (Exception e) {
                        FLog.e("[VideoVqaManager@uploadVideoScoreThread]", null, e);
                    }
                }
            });
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@uploadVideoScore]", null, e);
        }
    }

    /**
     * Frees the engine and empties videoScores at once, while videoId and frameScores are reset on
     * the executor behind queued frame tasks. loaded keeps its value, so a later init starts with
     * the flag already set if it was set before.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58fd220e1e16043cbabede87cba420aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58fd220e1e16043cbabede87cba420aa");
            return;
        }
        try {
            if (this.qualityEngine != null) {
                this.qualityEngine.b();
                // With the engine null, frame tasks drop every frame and computeVideoQuality
                // reports zeros until init runs again.
                this.qualityEngine = null;
            }
            this.videoScores.clear();
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    VideoQualityManager.this.videoId = "";
                    VideoQualityManager.this.frameScores = null;
                }
            });
        } catch (Exception e) {
            FLog.e("[VideoVqaManager@releaseVqa]", null, e);
        }
    }
}
