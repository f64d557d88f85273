/*
 * Draws a circular countdown made of a background bitmap, a full rim circle, a progress arc, a
 * filled centre and centred text lines. Colours and widths come from XML attributes in the
 * constructor, paints and geometry are set in onAttachedToWindow, and onDraw uses them. reset
 * starts a 60-step countdown at zero, and each countDown call advances it one step and redraws
 * through ProgressWheelHandler, which also animates a rotating arc while spinning is set. A touch
 * release is reported to the listener.
 */
package com.wp.android.wekey.styleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wp.android.wekey.R;
import com.wp.android.wekey.WeKeyStyleables;

public class ProgressWheel extends View {

	private ProgressWheelListener listener;

	private int radius = 100;

	private int innerRadius = 80;

	private int sweepAngle = 60;
	
	private int barWidth = 20;
	
	private int rimWidth = 20;
	
	private int textSize = 20;
	
	/**
	 * Arc degrees per countdown step; it stays zero until reset sets it to 6, so no countdown arc
	 * is drawn before then.
	 */
	private float degreesPerUnit = 0.0f;

	private int paddingTop = 5;
	
	private int paddingBottom = 5;
	
	private int paddingLeft = 5;

	private int paddingRight = 5;
	
	private int ringColor = 0xAA000000;

	private int centerColor = 0x00000000;
	
	private int barColor = 0xAADDDDDD;
	
	private int textColor = 0xFF000000;

	private Paint progressPaint = new Paint();

	private Paint centerPaint = new Paint();

	private Paint barPaint = new Paint();

	private Paint textPaint = new Paint();
	
	private RectF outerRect = new RectF();

	private RectF innerRect = new RectF();

	// 动画
	int step = 2;
	/**
	 * frameDelay is the milliseconds between spin frames; it, step, progress and spinning are
	 * package-private so ProgressWheelHandler can read and advance them.
	 */
	int frameDelay = 0;
	Handler handler = new ProgressWheelHandler(this);
	/**
	 * In countdown mode this counts steps taken out of 60; in spinning mode it is the arc's start
	 * angle, kept within 0 to 360 by the handler.
	 */
	int progress = 0;
	boolean spinning = false;

	private String text = "";
	private String[] textLines = new String[0];
	private Bitmap background;
	
	
	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, WeKeyStyleables.ProgressWheel);

		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_pw_barWidth, barWidth);

		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_pw_rimWidth, rimWidth);

		// Speed and bar length are read as dimensions and truncated to int, so their XML values
		// arrive converted to pixels.
		step = (int) a.getDimension(R.styleable.ProgressWheel_pw_spinSpeed, step);

		frameDelay = a.getInteger(R.styleable.ProgressWheel_pw_delayMillis, frameDelay);
		
		if (frameDelay < 0)
			frameDelay = 0;

		ringColor = a.getColor(R.styleable.ProgressWheel_pw_rimColor, ringColor);

		sweepAngle = (int) a.getDimension(R.styleable.ProgressWheel_pw_barLength, sweepAngle);

		textSize = (int) a.getDimension(R.styleable.ProgressWheel_pw_textSize, textSize);

		textColor = a.getColor(R.styleable.ProgressWheel_pw_textColor, textColor);

		text = a.getString(R.styleable.ProgressWheel_pw_text) == null ? text : a.getString(R.styleable.ProgressWheel_pw_text);

		textLines = text.split("\n");

		barColor = a.getColor(R.styleable.ProgressWheel_pw_barColor, barColor);
		
		centerColor = a.getColor(R.styleable.ProgressWheel_pw_circleColor, centerColor);
		
		// Decoded once here and drawn at the top-left padding corner on every frame.
		background = BitmapFactory.decodeResource(getResources(), R.drawable.progress_wheel_background);
	}

	@Override
	public int getPaddingTop() {
		return paddingTop;
	}
	
	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}
	
	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}
	
	@Override
	public int getPaddingRight() {
		return paddingRight;
	}
	
	/**
	 * 重置倒计时
	 */
	public final void reset() {
		progress = 0;
		// 6 degrees per step lets 60 steps sweep the full 360 degrees; e.g. after 15 countDown
		// calls the arc spans 90 degrees and the text reads 45.
		degreesPerUnit = 6;
		
		text = "60";
		textLines = text.split("\n");
		
		this.invalidate();
	}
	
	public final void setListener(ProgressWheelListener listener) {
		this.listener = listener;
	}
	
	public final void countDown() {
		// With spinning cleared, the message below causes one redraw and the handler does not
		// reschedule itself.
		spinning = false;
		progress++;
		
		text = Integer.toString(60-progress);
		textLines = text.split("\n");
		
		handler.sendEmptyMessage(0);
	}

	public final void resetSweepAngle() {
		sweepAngle = 60;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();

		// Geometry uses the layout params width and height, so the layout must give exact pixel
		// sizes; e.g. width 200, right padding 5 and bar width 20 give radius 87 and innerRadius
		// 68.
		outerRect = new RectF(paddingLeft, paddingTop, getLayoutParams().width - paddingRight, getLayoutParams().height	- paddingBottom);
		
		innerRect = new RectF(paddingLeft + barWidth + 5, paddingTop + barWidth + 5, getLayoutParams().width - paddingRight - barWidth,
				getLayoutParams().height - paddingBottom - barWidth);
		
		radius = (getLayoutParams().width - paddingRight - barWidth) / 2;
		innerRadius = (radius - barWidth) + 1;
		
		progressPaint.setColor(ringColor);
		progressPaint.setAntiAlias(true); // Removes jagged edges
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(barWidth);

		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(rimWidth);
		
		centerPaint.setColor(centerColor);
		centerPaint.setAntiAlias(true);
		centerPaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(background, paddingLeft, paddingTop, barPaint);
		
		RectF oval = innerRect;
		canvas.drawArc(oval, 360, 360, false, barPaint);
		
		if(spinning) {
			canvas.drawArc(oval, progress - 90, sweepAngle, false, progressPaint);
		}
		else {
			// -90 puts the arc start at the top, and the sweep grows clockwise.
			canvas.drawArc(oval, -90, degreesPerUnit * progress, false, progressPaint);
		}

		canvas.drawCircle(innerRect.width()/2 + rimWidth + paddingLeft, innerRect.height()/2 + rimWidth + paddingTop, innerRadius, centerPaint);
		
		int lineIndex = 0;
		for (String s: textLines) {
			
			float remeasuredTextSize = textPaint.measureText(s);
			float xoffset = remeasuredTextSize/2;
			// Each line is centred horizontally by half its measured width, and the lines are
			// stacked around the vertical centre; e.g. two lines at textSize 20 get baselines at
			// height/2 - 2 and height/2 + 18.
			canvas.drawText(s, getWidth()/2 - xoffset, getHeight() / 2 + textSize*lineIndex - (textLines.length - 1) * (textSize / 2) + 8, textPaint);
			lineIndex ++;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_UP:
	    	// Only ACTION_UP reaches the listener; every action still goes on to the default
	    	// handling.
	    	listener.onRelease();
	    	break;
	    }
	    
		return super.onTouchEvent(event);
	}
}
