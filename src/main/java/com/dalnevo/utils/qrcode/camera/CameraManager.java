package com.dalnevo.utils.qrcode.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the one camera: opens it onto a preview surface, hands preview frames on, and gives the
 * viewfinder its framing rectangle.
 */
public final class CameraManager {

  private static CameraManager instance;

  private Camera camera;

  public static CameraManager getInstance() {
    if (instance == null) {
      instance = new CameraManager();
    }
    return instance;
  }

  public final void openDriver(SurfaceHolder holder) throws IOException {
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("no camera");
      }
    }
    camera.setPreviewDisplay(holder);
  }

  /**
   * Frames are handed to the callback until stopPreview or closeDriver.
   */
  public final void startPreview(Camera.PreviewCallback callback) {
    camera.setPreviewCallback(callback);
    camera.startPreview();
  }

  public final void stopPreview() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
    }
  }

  public final void closeDriver() {
    if (camera != null) {
      stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * A centred square of five eighths of the screen's shorter side; null while the camera is
   * closed.
   */
  public final Rect getFramingRect() {
    if (camera == null) {
      return null;
    }
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
    int left = (metrics.widthPixels - size) / 2;
    int top = (metrics.heightPixels - size) / 2;
    return new Rect(left, top, left + size, top + size);
  }
}
