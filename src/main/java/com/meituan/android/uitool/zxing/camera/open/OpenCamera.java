/*
 * Holds the outcome of opening a camera, as built by CameraOpener.openCamera: the camera index,
 * the android.hardware.Camera handle, which way it faces and its orientation from
 * Camera.CameraInfo. The constructor sets these values once, and they are only read afterwards
 * through the getters and toString.
 */
package com.meituan.android.uitool.zxing.camera.open;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 打开手机camera,Camera id, orientation的实体类
 */
public final class OpenCamera {
	  /**
	   * When PatchProxy.isSupport finds a redirect through this field for a method,
	   * PatchProxy.accessDispatch runs in place of that method's body.
	   */
	  public static ChangeQuickRedirect changeQuickRedirect;

	  /**
	   * Read only by toString, since no getter exposes it.
	   */
	  private int cameraId;
	  private Camera camera;
	  private CameraFacing facing;
	  private int orientation;

	  public OpenCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
		  Object[] objArr = {Integer.valueOf(cameraId), camera, facing, Integer.valueOf(orientation)};
	    ChangeQuickRedirect changeQuickRedirect = OpenCamera.changeQuickRedirect;
	    // When the call is redirected, the fields keep their defaults of 0 and null.
	    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77478acd470b861c5a6338ffaaa13de7", 4611686018427387904L)) {
	      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77478acd470b861c5a6338ffaaa13de7");
	      return;
	    }
	    this.cameraId = cameraId;
	    this.camera = camera;
	    this.facing = facing;
	    this.orientation = orientation;
	  }

	  public Camera getCamera() {
	    return camera;
	  }

	  public CameraFacing getFacing() {
	    return facing;
	  }

	  public int getOrientation() {
	    return orientation;
	  }

	  @Override
	  public String toString() {
		  Object[] objArr = {};
	    ChangeQuickRedirect changeQuickRedirect = OpenCamera.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbfbc35fdda2c3aba0f43edf9bd78c49", 4611686018427387904L)) {
	      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbfbc35fdda2c3aba0f43edf9bd78c49");
	    }
	    // For camera 0 facing back at 90 degrees this yields "Camera #0 : BACK,90".
	    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
	  }

	}
