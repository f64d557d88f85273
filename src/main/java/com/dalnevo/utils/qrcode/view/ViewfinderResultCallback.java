/*
 * Passes each candidate point that ZXing reports during decoding on to the viewfinder overlay, so
 * it can draw it on the next frame.
 */
package com.dalnevo.utils.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderResultCallback(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;    
  }

  @Override
  public final void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }
}
