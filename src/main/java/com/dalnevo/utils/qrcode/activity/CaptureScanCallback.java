/*
 * Handles the outcome of the scan request. Each of its three outcomes dismisses the shared loading
 * dialog and finishes the CaptureActivity; they differ only in the toast shown.
 */
package com.dalnevo.utils.qrcode.activity;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

/**
 * Shows the server's answer to a scan and closes the scanner, whatever the outcome.
 */
final class CaptureScanCallback implements ResponseCallback {
  final CaptureActivity activity;

  CaptureScanCallback(CaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(String response) {
    LoadingDialog.getInstance().dismiss();
    // The toast shows the parsed status message whether or not it reports success, and cancelling
    // shows no toast.
    activity.showToast(ResponseParser.parseStatus(response).getMessage());
    activity.finish();
  }

  @Override
  public final void onError(ApiException e) {
    LoadingDialog.getInstance().dismiss();
    activity.showToast("网络错误，扫码登录失败");
    activity.finish();
  }

  @Override
  public final void onCancel() {
    LoadingDialog.getInstance().dismiss();
    activity.finish();
  }
}
