/*
 * Draws the scanning overlay above the camera preview: a darkened mask around CameraManager's
 * framing rect, a white border, and, while no result bitmap is set, cyan corner marks, a scan line
 * image pushed down by a ScanLineTimerTask, and the candidate points that ViewfinderResultCallback
 * feeds into addPossibleResultPoint. Each onDraw reads the framing rect afresh and draws nothing
 * while it is null. setResultBitmap switches the mask to the result colour, paints the bitmap over
 * the frame and cancels the timer on the next draw; clearResultBitmap returns to scanning mode.
 * The timer is created lazily in onDraw and stopped in onDetachedFromWindow.
 */
package com.dalnevo.utils.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dalnevo.utils.qrcode.camera.CameraManager;
import com.wp.android.wekey.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Timer;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Opacity steps read in a loop through scannerAlpha, one step per drawn frame, rising to full
     * and falling back.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	private  Bitmap scanLineBitmap;
	/**
	 * Pixels below frame.top where the scan line is drawn; ScanLineTimerTask increments it and
	 * onDraw wraps it back to 0.
	 */
	int scanLineOffset = 0;
    /**
     * Null whenever no scan-line animation is running; onDraw creates it, while the result branch
     * and onDetachedFromWindow cancel it and null it again.
     */
    private Timer timer = null;
    private Bitmap resultBitmap;
	private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int resultPointColor;
    private int scannerAlpha;
    /**
     * Points added since the last draw; onDraw replaces this set with a fresh one before drawing
     * the old one.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Points drawn in the previous frame, redrawn smaller and fainter once more; null when the
     * previous frame had none.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;
    
    private final Paint paint = new Paint();

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
      super(context, attrs);

      // Initialize these once for performance rather than calling them every time in onDraw()
      Resources resources = getResources();
      maskColor = resources.getColor(R.color.viewfinder_mask);
      resultColor = resources.getColor(R.color.result_view);
      frameColor = resources.getColor(R.color.viewfinder_frame);
      laserColor = resources.getColor(R.color.viewfinder_laser);
      resultPointColor = resources.getColor(R.color.possible_result_points);
      scannerAlpha = 0;
      possibleResultPoints = new HashSet<ResultPoint>(5);
    }

  @Override
  public final void onDraw(Canvas canvas) {
    // The framing rect is in view coordinates, and every shape below is placed relative to it.
    Rect frame = CameraManager.getInstance().getFramingRect();
    if (frame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened
    
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    // Four bands cover everything outside the frame; the +1 on the right and bottom edges keeps
    // the frame's last pixel row and column unmasked.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height, paint);

    // White strips cornerLengh (6) pixels thick run along the outside of the frame edges as a
    // border.
    paint.setColor(Color.WHITE);
    int cornerLengh = 6;
    canvas.drawRect(frame.left, frame.top, frame.right, frame.top - cornerLengh, paint);    
    canvas.drawRect(frame.left, frame.top - cornerLengh, frame.left - cornerLengh, frame.bottom + cornerLengh / 2, paint);
    canvas.drawRect(frame.right + cornerLengh,frame.top - cornerLengh, frame.right, frame.bottom + cornerLengh, paint); 
    canvas.drawRect(frame.left - cornerLengh,frame.bottom + cornerLengh , frame.right, frame.bottom , paint); 
    
    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(CURRENT_POINT_OPACITY);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
      // Once a result is shown the scan line stops moving; the next draw without a result starts a
      // new timer.
      if(timer != null){
      	timer.cancel();
      	timer = null;
      }
    } else {

      // Draw the inner corner marks and the moving scan line to show decoding is active
      
      paint.setColor(0xFF4EE8FF);
      // Each corner gets two 5-pixel-thick bars 50 pixels long, inset 5 pixels from the frame
      // edge.
      int gap = 5;
      int lineWidth = 5;
      int width_4 = 50;
      canvas.drawRect(frame.left+gap+lineWidth, frame.top+gap, frame.left+width_4+gap, frame.top+gap+lineWidth, paint);
      canvas.drawRect(frame.right-width_4-gap, frame.top+gap, frame.right-gap, frame.top+gap+lineWidth, paint);
      
      canvas.drawRect(frame.left+gap, frame.top+gap, frame.left+gap+lineWidth, frame.top+width_4+gap, paint);
      canvas.drawRect(frame.left+gap, frame.bottom-width_4-gap, frame.left+gap+lineWidth, frame.bottom-gap, paint);
     
      canvas.drawRect(frame.left+gap, frame.bottom-gap-lineWidth, frame.left+width_4+gap, frame.bottom-gap, paint);
      canvas.drawRect(frame.right-width_4-gap, frame.bottom-gap-lineWidth, frame.right-gap, frame.bottom-gap, paint);
      
      canvas.drawRect(frame.right-gap-lineWidth, frame.bottom-width_4-gap, frame.right-gap, frame.bottom-gap, paint);
      canvas.drawRect(frame.right-gap-lineWidth, frame.top+gap, frame.right-gap, frame.top+width_4 + gap, paint);
      
      // Built only once, on the first scanning draw; the image is stretched to the frame's width
      // while its height stays the same.
      if (scanLineBitmap == null) {
          // Scale the scan line image to the width of the framing rect
          Context context = getContext();
          float targetWidth = frame.right - frame.left;
          Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scanner_line);
          if (targetWidth != 0) {
              if (targetWidth == 0) {
                  targetWidth = bitmap.getWidth();
              }
              float targetHeight = bitmap.getHeight();
              Matrix matrix = new Matrix();
              matrix.reset();
              float sw;
              float sh;
              if (bitmap != null) {
                  sw = targetWidth / bitmap.getWidth();
                  sh = targetHeight / bitmap.getHeight();
              } else {
                  sh = 0;
                  sw = 0;
              }
              matrix.setScale(sw, sh);
              if (sw > 0 && sh > 0) {
                  bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
              }
          }
          scanLineBitmap = bitmap;
	}
      // Ticks every 5 ms, so the line advances about 20 pixels per 100 ms redraw.
      if(timer == null){
    	  timer = new Timer();
    	  timer.schedule(new ScanLineTimerTask(this), 0, 5);
      }
      
      // Wraps when the line comes within 30 pixels of the bottom: with top 100 and bottom 400, an
      // offset of 270 gives 370 >= 370, so it resets to 0.
      scanLineOffset = frame.top + scanLineOffset >= frame.bottom - 30 ? 0 : scanLineOffset ;
      canvas.drawBitmap(scanLineBitmap, frame.left, frame.top + scanLineOffset, paint);

      paint.setColor(laserColor);
      paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
      // The index wraps after the last of the 8 entries.
      scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
      int middle = frame.height() / 2 + frame.top;
      
      // Swaps buffers so points that arrive while drawing land in the new set and are drawn next
      // frame.
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastPossibleResultPoints;
      // An empty frame clears the previous points, so each point appears at most in two
      // consecutive frames.
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        possibleResultPoints = new HashSet<ResultPoint>(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(CURRENT_POINT_OPACITY);
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentPossible) {
          // Point coordinates are taken as relative to the frame's top-left corner, so they are
          // shifted by frame.left and frame.top.
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
      }
      if (currentLast != null) {
        paint.setAlpha(CURRENT_POINT_OPACITY / 2);
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
        }
      }

      // Request another update at the animation interval, but only repaint the framing area,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
      
      
    }
  }

  /**
   * The scan-line timer stops with the view; the first draw after it is attached again starts a
   * new one.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Returns to scanning mode; the next draw uses the mask colour and restarts the scan-line timer.
   */
  public final void clearResultBitmap() {
  	  resultBitmap = null;
      invalidate();
  }
    
  /**
   * Shows a captured image instead of the live animation, drawn at full opacity at the frame's
   * top-left corner.
   */
  public final void setResultBitmap(Bitmap bitmap) {
	  resultBitmap = bitmap;
	  invalidate();
  }
  
  private static final long ANIMATION_DELAY = 100L;
    private static final int CURRENT_POINT_OPACITY = 0xFF;

    /**
     * Points collect in the current set until the next onDraw swaps it out.
     */
    public final void addPossibleResultPoint(ResultPoint point) {
      possibleResultPoints.add(point);
    }

}
