/*
 * Moves the viewfinder's scan line down one pixel per tick and asks the view to redraw.
 */
package com.dalnevo.utils.qrcode.view;

import java.util.TimerTask;

final class ScanLineTimerTask extends TimerTask {
	final ViewfinderView view;
	
	ScanLineTimerTask(ViewfinderView _view){
		view = _view;
	}
	@Override
	public final void run() {
		view.scanLineOffset++;
		view.postInvalidate();
	}
}
