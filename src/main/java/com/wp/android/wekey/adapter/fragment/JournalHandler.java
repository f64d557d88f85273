/*
 * Handler subclass that keeps a reference to a JournalFragment. Its handleMessage takes no action
 * on received messages.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Handler;
import android.os.Message;

final class JournalHandler extends Handler{

	final JournalFragment fragment;
	
	JournalHandler(JournalFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
}
