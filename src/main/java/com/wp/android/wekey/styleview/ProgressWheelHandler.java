/*
 * Drives ProgressWheel redraws. Each message invalidates the wheel, and while spinning is set it
 * advances progress by step, wraps past 360 to 0 and re-posts itself after frameDelay.
 */
package com.wp.android.wekey.styleview;

import android.os.Handler;
import android.os.Message;

final class ProgressWheelHandler extends Handler {
	final ProgressWheel wheel;
	
	ProgressWheelHandler(ProgressWheel wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		wheel.invalidate();
		if (wheel.spinning) {
			wheel.progress += wheel.step;
			if (wheel.progress > 360) {
				wheel.progress = 0;
			}
			wheel.handler.sendEmptyMessageDelayed(0, wheel.frameDelay);
		}
	}
}
