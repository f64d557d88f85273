/*
 * Callback that ProgressWheel calls when a touch on it is released.
 */
package com.wp.android.wekey.styleview;

public interface ProgressWheelListener {
	/**
	 * 触摸抬起时回调
	 */
	public void onRelease();
}
