/*
 * Base for fragments that use the application object and the shared request manager, both set in
 * onCreate. Subclasses may use app and manager only after super.onCreate has run. showToast shows
 * short text using the activity's base context.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dalnevo.android.request.RequestFactory;
import com.wp.android.wekey.WeKeyApplication;

public abstract class BaseFragment extends Fragment{

	/** 请求管理 */
	public RequestFactory manager;
	/** WeKey 应用 */
	public WeKeyApplication app;
	
	public final void showToast(String content) {
		
		Toast.makeText(getActivity().getBaseContext(), content, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (WeKeyApplication) getActivity().getApplication();
		manager = RequestFactory.getInstance(getActivity().getBaseContext());
	}
}
