/*
 * Scans QR codes from the camera preview and submits the first one found. onCreate limits the
 * decode hints to QR codes, adds a result point callback built on the viewfinder, and registers
 * for surface events. surfaceCreated opens the shared CameraManager on that surface and starts
 * sending frames to onPreviewFrame. On a hit the preview stops and sendScan posts the text with
 * the current user's uid through apiClient, leaving CaptureScanCallback to close the screen. The
 * camera is released on pause and when the surface is destroyed.
 */
package com.dalnevo.utils.qrcode.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.utils.qrcode.camera.CameraManager;
import com.dalnevo.utils.qrcode.view.ViewfinderResultCallback;
import com.dalnevo.utils.qrcode.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wp.android.wekey.BaseActivity;
import com.wp.android.wekey.R;
import com.wp.android.wekey.styleview.LoadingDialog;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scanner screen: decodes camera preview frames until one holds a QR code, then sends it to the
 * server for the current account, shows the answer and closes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

  private ViewfinderView viewfinderView;
  private Map<DecodeHintType, Object> hints;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.capture);
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
    ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    LoadingDialog.getInstance().setup(this, "正在登录，请稍候...", false);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // If openDriver throws IOException or the camera throws a RuntimeException, the screen shows a
    // toast and closes instead of scanning.
    try {
      CameraManager.getInstance().openDriver(holder);
      CameraManager.getInstance().startPreview(this);
      viewfinderView.invalidate();
    } catch (IOException | RuntimeException e) {
      showToast("无法打开相机");
      finish();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    CameraManager.getInstance().closeDriver();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // closeDriver does nothing once the camera is null, so running it both here and in
    // surfaceDestroyed is harmless.
    CameraManager.getInstance().closeDriver();
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // The crop spans the whole preview size, and the final false means the image is not mirrored.
    Camera.Size size = camera.getParameters().getPreviewSize();
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
        0, 0, size.width, size.height, false);
    Result result;
    try {
      result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
    } catch (ReaderException e) {
      // No code in this frame: keep scanning.
      return;
    }
    // stopPreview also clears the preview callback, so no later frame can send a second request.
    CameraManager.getInstance().stopPreview();
    sendScan(result.getText());
  }

  private void sendScan(String text) {
    // With no current user nothing is sent and the screen closes.
    if (app.getCurrentUser() == null) {
      showToast("没有登录帐号，请先设置当前帐号");
      finish();
      return;
    }
    JsonBuilder jsonBuilder = JsonBuilder.getInstance();
    // The builder is a shared instance, so reset drops fields left by an earlier request before
    // this one's fields go in.
    jsonBuilder.reset();
    jsonBuilder.putString("uid", app.getCurrentUser().getUid());
    jsonBuilder.putString("qrcode", text);
    jsonBuilder.putExpiredDate();
    LoadingDialog.getInstance().show();
    apiClient.qrCodeScan(jsonBuilder.toString(), new CaptureScanCallback(this));
  }
}
