/*
 * Exposes a camera view to React Native: each created FrameLayout gets an MCVideoRecordView that
 * fills it, and props and the takePhoto/startRecord/stopRecord commands are passed through to that
 * view. Results and camera lifecycle changes go back to JavaScript as direct events, tagged with
 * the id of the FrameLayout held in parentView at the moment of sending. The manager holds a
 * single parentView, videoView and cached MCContext, so each new view instance replaces the
 * previous reference. Photo and recording commands first ask MCContext for Camera and Storage
 * permission, and the capture only starts inside the granted callback.
 */
package com.meituan.doraemon.api.media.camera;

import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MCContextManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.reactpackage.views.camera.OnCameraErrorEvent;
import com.meituan.doraemon.reactpackage.views.camera.OnCameraInitedEvent;
import com.meituan.doraemon.reactpackage.views.camera.OnCameraStopEvent;
import com.meituan.doraemon.reactpackage.views.camera.RecordVideoResultEvent;
import com.meituan.doraemon.reactpackage.views.camera.TakeCameraResultEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = MCReactVideoRecordViewManager.REACT_CLASS)
public class MCReactVideoRecordViewManager extends ViewGroupManager<FrameLayout> {
    /**
     * Both the module name and the native view name that JavaScript uses to render this component.
     */
    protected static final String REACT_CLASS = "MCReactCameraRecordView";
    /**
     * Command ids run 0, 1, 2 (takePhoto, startRecord, stopRecord), and getCommandsMap exports
     * them under those names for receiveCommand to dispatch.
     */
    protected static final int COMMAND_TAKE_PHOTO = 0;
    protected static final int COMMAND_START_RECORD = COMMAND_TAKE_PHOTO + 1;
    protected static final int COMMAND_STOP_RECORD = COMMAND_START_RECORD + 1;
    /**
     * 30 * 1000 = 30000, passed to MCVideoRecordView.startRecord as the recording limit.
     */
    protected static final int RECORD_VEDIO_MAX_TIME = 30 * 1000;

    /**
     * Overwritten by every createViewInstance call, so it refers to the most recently created
     * view. onDropViewInstance compares dropped views against it.
     */
    private FrameLayout parentView;
    private MCVideoRecordView videoView;
    /**
     * True only while createViewInstance runs getCameraPermission, which then skips posting the
     * layout UI block.
     */
    private boolean viewOnCreating;

    private MCCameraManager.CapturePictureLister capturePictureLister;
    /**
     * Filled lazily by checkMCContextValide from the current activity and never replaced once set.
     */
    private MCContext mMCCtontext;


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext context) {
        parentView = new FrameLayout(context);
        if (context.hasCurrentActivity()) {
            checkMCContextValide(context);
            viewOnCreating = true;
            getCameraPermission(context);
            viewOnCreating = false;
        }
        return parentView;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, FrameLayout view) {
        super.addEventEmitters(reactContext, view);

        // Stored in a field so that takePhoto can hand it to MCVideoRecordView.takePicture. A
        // failed capture and a cancel both send onTakePhotoResult with a null path.
        capturePictureLister = new MCCameraManager.CapturePictureLister() {
            @Override
            public void onResult(boolean success, String picturePath) {
                // The path is converted before the success flag is checked, but it is only sent
                // when success is true.
                String absoluteFilePath = MCContext.absoluteFilePathMaybeAddFileScheme(picturePath);
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new TakeCameraResultEvent(
                                parentView.getId(),
                                !success ? null : absoluteFilePath
                        )
                );
            }

            @Override
            public void onCancel() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new TakeCameraResultEvent(parentView.getId(), null)
                );
            }

            @Override
            public void onStart() {

            }
        };
    }

    @Override
    public void onDropViewInstance(FrameLayout view) {
        // The current parentView is released through release(), which also clears videoView. Any
        // other dropped view only has its recording children shut down.
        if (view == parentView) {
            release();
        } else {
            releaseDroppedView(view);
        }
    }

    private void releaseDroppedView(FrameLayout view) {
        // The loop runs from the last index down so that removing a child does not shift the
        // indices still to be visited.
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            View child = view.getChildAt(i);
            if (child instanceof MCVideoRecordView) {
                ((MCVideoRecordView) child).exitRecord();
                view.removeView(child);
            }
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = MapBuilder.newHashMap();
        map.put("takePhoto", COMMAND_TAKE_PHOTO);
        map.put("startRecord", COMMAND_START_RECORD);
        map.put("stopRecord", COMMAND_STOP_RECORD);
        return map;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> map = new HashMap<>();
        map.put("onBindInitDone", MapBuilder.of("registrationName", "onBindInitDone"));
        map.put("onBindError", MapBuilder.of("registrationName", "onBindError"));
        map.put("onBindStop", MapBuilder.of("registrationName", "onBindStop"));
        map.put("onTakePhotoResult", MapBuilder.of("registrationName", "onTakePhotoResult"));
        map.put("onVideoRecordResult", MapBuilder.of("registrationName", "onVideoRecordResult"));
        return map;
    }

    @ReactProp(name = "frameSize")
    public void setFrameSize(FrameLayout view, String size) {
    }

    @ReactProp(name = "devicePosition")
    public void setDevicePosition(FrameLayout view, String cameraId) {
        if (this.videoView == null) return;
        if (!TextUtils.isEmpty(cameraId)) {
            if ("back".equals(cameraId)) {
                this.videoView.setCameraId(0);
            } else if ("front".equals(cameraId)) {
                this.videoView.setCameraId(1);
            }
        }
    }

    @ReactProp(name = "mode")
    public void setMode(FrameLayout view, String mode) {
    }

    @ReactProp(name = "sceneToken")
    public void setSceneToken(FrameLayout view, String sceneToken) {
        if (this.videoView != null) {
            videoView.mSceneToken = sceneToken;
        }
    }

    @ReactProp(name = "flash")
    public void setFlash(FrameLayout view, String flash) {
        if (this.videoView == null) return;
        // Only "auto", "on", "off" and "torch" are mapped to Camera.Parameters flash modes. Any
        // other string is ignored.
        if (!TextUtils.isEmpty(flash)) {
            switch (flash) {
                case "auto":
                    this.videoView.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
                case "on":
                    this.videoView.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case "off":
                    this.videoView.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case "torch":
                    this.videoView.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    break;
            }
        }
    }

    @Override
    public void receiveCommand(FrameLayout view, int commandId, @Nullable ReadableArray args) {
        // Commands always act on the shared videoView rather than the view argument. They are
        // dropped when no video view exists yet.
        if (videoView == null) return;
        switch (commandId) {
            case COMMAND_TAKE_PHOTO:
                takePhoto(videoView, args);
                break;
            case COMMAND_START_RECORD:
                startRecord(videoView, args);
                break;
            case COMMAND_STOP_RECORD:
                stopRecord(videoView);
                break;
            default:
                MCLog.codeLog("ReactVideoRecordViewManager", "cmd = " + commandId);
        }
    }

    private void initVideoView(ReactContext context) {
        // The context is resolved here so that later commands and file naming can use it. It
        // remains null if no activity is present.
        checkMCContextValide(context);

        videoView = new MCVideoRecordView(context, null);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is inserted at index 0, so it sits below any children JavaScript adds to the
        // same FrameLayout.
        addView(parentView, videoView, 0);
        videoView.setOnCameraEventListener(new ICameraEventListener() {
            @Override
            public void onCameraInited(boolean result) {
                // Only the event is forwarded; the result flag is not included in it.
                context.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new OnCameraInitedEvent(parentView.getId()));
            }

            @Override
            public void onCameraStop() {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new OnCameraStopEvent(parentView.getId()));
            }

            @Override
            public void onCameraError() {
                context.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new OnCameraErrorEvent(parentView.getId()));
            }
        });
    }

    private void takePhoto(final MCVideoRecordView videoView, ReadableArray args) {
        // With one argument the quality defaults to "normal" and that argument is the permission
        // reason. With two or more, for example ["high", "why"], quality is "high" and the reason
        // is "why".
        if (args == null || args.size() <= 0) return;
        final String quality;
        final String reason;
        if (args.size() == 1) {
            quality = "normal";
            reason = args.getString(0);
        } else {
            quality = args.getString(0);
            reason = args.getString(1);
        }

        checkMCContextValide((ReactContext) videoView.getContext());
        if (mMCCtontext != null) {
            // The photo is taken only in onGranted, with a fresh output path. A denial becomes an
            // onBindError event rather than an empty photo result.
            mMCCtontext.requestAPIPermissons("takePhoto", new String[]{
                    "Camera",
                    "Storage"
            }, reason, new IPermissionCallback() {
                @Override
                public void onGranted(String api) {
                    MCCameraManager.TakePhotoAction action = new MCCameraManager.TakePhotoAction();
                    action.quality = quality;
                    action.outputOriginPhotoPath = getPhotoFileName();
                    videoView.takePicture(action, capturePictureLister);
                }

                @Override
                public void onDenied(int index, String reason) {
                    ((ReactContext) videoView.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                            new OnCameraErrorEvent(
                                    parentView.getId())
                    );
                }
            });
        } else {
            MCLog.codeLog("MCReactCameraRecordView", "takePhoto error!");
        }
    }

    private void startRecord(final MCVideoRecordView videoView, final ReadableArray args) {
        if (args == null || args.size() <= 0) return;
        // The earlier guard ensures at least one argument, so the reason is always the first
        // argument.
        final String reason = (args.size() >= 1) ? args.getString(0) : "";
        checkMCContextValide((ReactContext) videoView.getContext());
        // Recording also requires the context's activity to be a FragmentActivity. Otherwise
        // nothing starts, only a log line is written, and JavaScript gets no event.
        if (mMCCtontext != null && mMCCtontext.getActivity() instanceof FragmentActivity) {
            String permissions[] = new String[]{
                    "Camera",
                    "Storage"
            };
            mMCCtontext.requestAPIPermissons("startRecord", permissions, reason, new IPermissionCallback() {
                @Override
                public void onGranted(String api) {
                    // Each recording gets a new timestamped base path. When the view reports that
                    // recording has stopped, the path it returns is sent as onVideoRecordResult.
                    videoView.startRecord(getVideoFileName(), RECORD_VEDIO_MAX_TIME, new IRecordVideoListener() {
                        @Override
                        public void onRecordVideoStopped(String reason, String videoPath) {
                            ((ReactContext) videoView.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                                    new RecordVideoResultEvent(parentView.getId(), videoPath)
                            );
                        }
                    });
                }

                @Override
                public void onDenied(int index, String reason) {
                    ((ReactContext) videoView.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                            new OnCameraErrorEvent(parentView.getId())
                    );
                }
            });
        } else {
            MCLog.codeLog("MCReactCameraRecordView", "takePhoto error!");
        }
    }

    private void stopRecord(MCVideoRecordView videoView) {
        // No permission step here: the path returned by stopRecord is sent as onVideoRecordResult
        // straight away, whatever its value.
        String videoPath = videoView.stopRecord();
        ((ReactContext) videoView.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new RecordVideoResultEvent(parentView.getId(), videoPath)
        );
    }

    private void release() {
        if (videoView != null) {
            // videoView is detached and cleared after exitRecord, so later commands are ignored.
            videoView.exitRecord();
            parentView.removeView(videoView);
            videoView = null;
        }
    }


    private void checkMCContextValide(ReactContext context) {
        // Looks up the context once, keyed by the current activity. Later calls do nothing once a
        // context is cached or when there is no activity.
        if (mMCCtontext == null && context != null && context.hasCurrentActivity()) {
            mMCCtontext = MCContextManager.instance().get(context.getCurrentActivity());
        }
    }

    private String getPhotoFileName() {
        String fileName = null;
        if (mMCCtontext != null) {
            // The MCContext temp path is preferred, for example "12345_mc.jpg" resolved by
            // getTempFilePath. If that yields null, the fallback is "<cacheDir>/12345_rn.jpg".
            fileName = System.currentTimeMillis() + "_mc.jpg";
            fileName = mMCCtontext.getTempFilePath(fileName);
        }
        if (fileName == null) {
            fileName = System.currentTimeMillis() + "_rn.jpg";
            fileName = parentView.getContext().getCacheDir().getAbsolutePath() + File.separator + fileName;
        }
        return fileName;
    }

    private String getVideoFileName() {
        String fileName = null;
        if (mMCCtontext != null) {
            // Unlike photos, no extension is added here. An empty result also triggers the
            // cache-dir fallback, because TextUtils.isEmpty covers both null and "".
            fileName = System.currentTimeMillis() + "_mc";
            fileName = mMCCtontext.getTempFilePath(fileName);
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + "_rn";
            fileName = parentView.getContext().getCacheDir().getAbsolutePath() + File.separator + fileName;
        }
        return fileName;
    }

    private void getCameraPermission(ReactContext context) {
        // The video view is created unconditionally, and no permission is requested at this point.
        initVideoView(context);
        // Outside view creation, a UI block re-applies parentView's current position and measured
        // size through the hierarchy manager, provided the view has a parent.
        if (!viewOnCreating) {
            ((ReactContext) mMCCtontext.getContext()).getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nvhm) {
                    if (parentView.getParent() != null) {
                        nvhm.updateLayout(((View) parentView.getParent()).getId(), parentView.getId(),
                                (int) parentView.getX(),
                                (int) parentView.getY(),
                                parentView.getMeasuredWidth(),
                                parentView.getMeasuredHeight());
                    }
                }
            });
        }
    }


}
