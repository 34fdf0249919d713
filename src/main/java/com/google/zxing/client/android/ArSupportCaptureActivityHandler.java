/*
 * Steers a scan on the thread it was created on. The constructor starts a DecodeThread and the
 * camera preview. In QR mode it asks the camera to send frames to the decode thread's handler; in
 * AR mode it hands preview to a lazily created ArCaptureHandler. Results return as messages:
 * decoded text goes to activity.handleDecode, captured AR frames to activity.handleAr. The
 * activity calls quitSynchronously before closing the camera.
 */
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.ar.ArCaptureHandler;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class ArSupportCaptureActivityHandler extends Handler {

  private static final String TAG = ArSupportCaptureActivityHandler.class.getSimpleName();

  private final ArSupportCaptureActivity activity;
  private final DecodeThread decodeThread;
  private State state;
  private final CameraManager cameraManager;
  private ArCaptureHandler arCaptureHandler;
  private boolean isAr;

  private enum State {
    PREVIEW, SUCCESS, DONE
  }

  ArSupportCaptureActivityHandler(ArSupportCaptureActivity activity,
                                  Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints,
                                  String characterSet,
                                  CameraManager cameraManager) {
    this(activity, decodeFormats, baseHints, characterSet, cameraManager, false);
  }

  ArSupportCaptureActivityHandler(ArSupportCaptureActivity activity,
                                  Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints,
                                  String characterSet,
                                  CameraManager cameraManager,
                                  boolean isAr) {
    this.activity = activity;
    decodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
    decodeThread.start();
    // Starting in SUCCESS lets the first restartPreview pass the guard in restartPreviewAndDecode
    // and request a frame.
    state = State.SUCCESS;

    // Start ourselves capturing previews and decoding.
    this.cameraManager = cameraManager;
    this.isAr = isAr;
    cameraManager.startPreview();
    restartPreview();
  }

  /**
   * what 1 re-requests a frame for the decode thread unless in AR mode. 2 carries a String result.
   * 5 restarts the preview for the current mode. 7 requests an AR capture frame. 8 carries a
   * byte[] frame with its width and height in arg1 and arg2, after which the AR preview is
   * stopped.
   */
  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        if (!isAr) {
          state = State.PREVIEW;
          cameraManager.requestPreviewFrame(decodeThread.getHandler(), 0);
        }
        break;
      case 2:
        state = State.SUCCESS;
        activity.handleDecode((String) message.obj);
        break;
      case 5:
        restartPreview();
        break;
      case 7:
        restartArCapture();
        break;
      case 8:
        state = State.SUCCESS;
        if (activity instanceof ArSupportCaptureActivity) {
          activity.handleAr((byte[]) message.obj, message.arg1, message.arg2);
        }
        stopArPreview();
        break;
      default:
    }
  }

  /**
   * Marks DONE, stops the preview, sends message 4 to the decode thread and waits at most 500 ms
   * for it, then sends 4 to the AR handler if one exists. Pending messages 2 and 1 are removed so
   * no stale result or frame request arrives after the pause.
   */
  public final void quitSynchronously() {
    state = State.DONE;
    cameraManager.stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), 4);
    quit.sendToTarget();
    try {
      // Wait at most half a second
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      // continue
    }

    if (arCaptureHandler != null) {
      Message arQuit = Message.obtain(arCaptureHandler, 4);
      arQuit.sendToTarget();
    }
    // Be absolutely sure we don't send any queued up messages
    removeMessages(2);
    removeMessages(1);
  }

  /**
   * Resetting to SUCCESS lets restartPreviewAndDecode request a frame when switching to QR.
   */
  public final void switchScanMode(boolean isAr) {
    this.isAr = isAr;
    state = State.SUCCESS;
    restartPreview();
  }

  /**
   * Frames go to the AR handler with message code 7.
   */
  private void restartArCapture() {
    // ar scan
    if (arCaptureHandler == null) {
      arCaptureHandler = new ArCaptureHandler(activity);
    }
    state = State.PREVIEW;
    cameraManager.requestPreviewFrame(arCaptureHandler, 7);
  }

  private void restartArPreview() {
    // ar preview
    if (arCaptureHandler == null) {
      arCaptureHandler = new ArCaptureHandler(activity);
    }
    arCaptureHandler.startArPreview();
    if (activity instanceof ArSupportCaptureActivity) {
      activity.drawArView();
    }
  }

  private void stopArPreview() {
    if (arCaptureHandler != null) {
      arCaptureHandler.stopArPreview();
    }
  }

  private void stopQrPreivew() {

  }

  /**
   * Requests a frame only from SUCCESS, so a second call while a frame is pending does nothing.
   */
  private void restartPreviewAndDecode() {
    // Continue capturing camera frames
    if (state == State.SUCCESS) {
      state = State.PREVIEW;
      cameraManager.requestPreviewFrame(decodeThread.getHandler(),
                                        0);
      activity.drawViewfinder();
    }
  }

  /**
   * QR mode also stops any AR preview; AR mode starts the AR preview and redraws the AR view.
   */
  private void restartPreview() {
    if (!isAr) {
      restartPreviewAndDecode();
      stopArPreview();
    } else {
      restartArPreview();
    }
  }
}
