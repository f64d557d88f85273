/*
 * Callback an activity implements so account fragments can report changes to locally bound
 * accounts.
 */
package com.wp.android.wekey.adapter.fragment;

/** 账号信息变化，监听器 */
public interface AccountChangeListener {
	
	void onAccountChanged();

}
