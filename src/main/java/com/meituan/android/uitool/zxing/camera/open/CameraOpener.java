package com.meituan.android.uitool.zxing.camera.open;

import android.hardware.Camera;

import com.meituan.android.uitool.zxing.util.ZXingLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打开摄像头
 */
public final class CameraOpener {
	 public static ChangeQuickRedirect changeQuickRedirect;

	  /**
	   * Opens the requested camera with {@link Camera#open(int)}, if one exists.
	   *
	   * @param cameraId camera ID of the camera to use. A negative value means "no preference". If the specified camera ID does not exist,
	   *  will return null
	   * @return handle to {@link OpenCamera} that was opened
	   */
	  public static  OpenCamera openCamera(final int cameraId) {
		  Object[] objArr = {Integer.valueOf(cameraId)};
	    ChangeQuickRedirect changeQuickRedirect = CameraOpener.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bbb8c0646b6c81bba30bf0da0c3ed5c8", 4611686018427387904L)) {
	      return (OpenCamera) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bbb8c0646b6c81bba30bf0da0c3ed5c8");
	    }
	    int numCameras = Camera.getNumberOfCameras();
	    if (numCameras == 0) {
	      ZXingLog.warn("No cameras!");
	      return null;
	    }
	    // An id past the end returns null. Any negative id, not only -1, falls through to
	    // automatic selection.
	    if (cameraId >= numCameras) {
	      ZXingLog.warn("Requested camera does not exist: " + cameraId);
	      return null;
	    }
	    int index = cameraId;
	    if (index <= -1) {
	      // Select first back-facing camera, else first camera
	      index = 0;
	      while (index < numCameras) {
	        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	        Camera.getCameraInfo(index, cameraInfo);
	        // The platform facing value is used as an index into CameraFacing.values(), so the
	        // enum order must match the platform constants. A value outside that range throws
	        // ArrayIndexOutOfBoundsException.
	        if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
	          break;
	        }
	        index++;
	      }
	      // The loop ran off the end without finding a back-facing camera, so camera 0 is used
	      // instead.
	      if (index == numCameras) {
	        ZXingLog.info("No camera facing " + CameraFacing.BACK + "; returning camera #0");
	        index = 0;
	      }
	    }

	    ZXingLog.info("Opening camera #" + index);

	    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	    Camera.getCameraInfo(index, cameraInfo);
	    // Camera.open throws when the camera is busy or unavailable, and nothing here catches
	    // that. A null result is passed on as null.
	    Camera  camera = Camera.open(index);
	    if (camera == null) {
	      return null;
	    }
	    return new OpenCamera(index,
	                          camera,
	                          CameraFacing.values()[cameraInfo.facing],
	                          cameraInfo.orientation);
	  }

	}
