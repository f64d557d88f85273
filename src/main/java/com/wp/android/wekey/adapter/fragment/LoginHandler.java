/*
 * Applies view updates for LoginFragment on the handler's thread. Message 0 resets the progress
 * wheel and its sweep angle. Message 1 writes the one-character string in obj into the digit view
 * at index arg1. Other codes are ignored.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler{

	final LoginFragment fragment;
	
	LoginHandler(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			{
				// ----------------- 重置进度
				fragment.progressWheel.reset();
				// ----------------- 重置圆弧的开口大小
				fragment.progressWheel.resetSweepAngle();
			}
			break;
		case 1:
			{
				String digit = (String)(msg.obj);
				int pos = msg.arg1;
				
				// arg1 must be from 0 to 5, matching the six views in digitViews.
				fragment.digitViews.get(pos).setNumber(digit);
			}
			break;
		default:
			break;
		}
	}
}
