/*
 * Receives one page of the login journal for JournalFragment. refreshMode records whether the
 * request was a pull-down refresh (1) or a load-more (0). On error it rolls the page back for
 * load-more and shows a toast. On success it parses the records: code 1 adds them to the adapter
 * and ends the matching refresh or load-more, and any other code shows the "no login journal" tip.
 * Both the error and success paths end by calling finishLoading.
 */
package com.wp.android.wekey.adapter.fragment;

import java.util.ArrayList;

import android.view.View;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.parser.ResponseParser;

final class JournalCallback implements ResponseCallback{

	final JournalFragment fragment;
	/** 刷新方式, 1 为下拉刷新, 0 为上拉刷新  */
	final int refreshMode;
	
	JournalCallback(JournalFragment fragment, int refreshMode) {
		this.fragment = fragment;
		this.refreshMode = refreshMode;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError(ApiException apiexception) {
		
		// 上拉加载失败时退回页码，下次仍加载这一页
		if(refreshMode == 0) {
			
			--fragment.page;
		}
		fragment.showToast("网络错误，获取日志失败");
		// Loading is ended here as well, so the pull-down view is not left in its loading state
		// after a failure.
		fragment.pullDownView.finishLoading();
	}

	@Override
	public void onSuccess(String response) {
		
		// The parsed code decides the branch. Only code 1 means records were returned.
		ApiResult result = ResponseParser.getInstance().parseJournalRecords(response);
		
		// ------------ 处理返回结果
		if(result.getCode() != 1) {
			
			fragment.failTip.setVisibility(View.VISIBLE);
			fragment.failTip.setText("没有登录日志");
		}
		else {
			
			fragment.failTip.setVisibility(View.GONE);
			fragment.backgroundLayout.setVisibility(View.VISIBLE);
			fragment.pullDownView.setVisibility(View.VISIBLE);
		
			if(refreshMode == 1) {
				
				// The refresh mode is passed through as the addItems flag, so pull-down and
				// load-more results can be added differently.
				fragment.adapter.addItems((ArrayList<Object>)result.getData(), 1);
				// 下拉刷新完毕
				fragment.pullDownView.finishRefresh();
			}
			else {
				
				fragment.adapter.addItems((ArrayList<Object>)result.getData(), 0);
				// 上拉刷新完毕
				fragment.pullDownView.finishLoadMore();
			}
		}
		
		// Checked after both branches. A successful but empty first page, or a failure with no
		// cached rows, still leaves the list hidden and the tip shown.
		if(fragment.adapter.getCount() == 0) {
			
			// 没有日志记录
			fragment.backgroundLayout.setVisibility(View.GONE);
			fragment.failTip.setVisibility(View.VISIBLE);
			fragment.failTip.setText("没有登录日志");
		}
		
		// ------------- 刷新完毕
		fragment.pullDownView.finishLoading();
	}
}
