/*
 * Shows the current account's login journal as a paged list inside a pull-down view. loadJournal
 * sends the uid, page number and expiry to the request manager, and JournalCallback updates the
 * views and adapter when the reply arrives. Pull-down refresh and refresh() restart at page 1 in
 * mode 1. Load-more advances the page in mode 0, and the callback rolls it back on error. Without
 * a current account, no request is sent and a tip replaces the list.
 */
package com.wp.android.wekey.adapter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnevo.android.mode.JsonBuilder;
import com.wp.android.wekey.R;
import com.wp.android.wekey.adapter.JournalLogAdapter;
import com.wp.android.wekey.styleview.PullDownListener;
import com.wp.android.wekey.styleview.PullDownView;

/** 日志显示 */
public final class JournalFragment extends BaseFragment implements PullDownListener{

	/**
	 * Hidden until a request returns records, and hidden again by JournalCallback when the adapter
	 * is empty.
	 */
	LinearLayout backgroundLayout;
	private ListView listView;
	/**
	 * JournalCallback reads this view, along with adapter, failTip and page, directly, so they are
	 * package-visible.
	 */
	PullDownView pullDownView;
	JournalLogAdapter adapter;
	/** 当前请求的页码 */
	int page;
	/**
	 * Shared tip for both the "no account" and the "no journal" cases.
	 */
	TextView failTip;
	
	Handler handler = new JournalHandler(this);
	
	private void loadJournal(int page, int loadType) {
		
		// With no account selected, finishLoading is still called so the pull-down view stops
		// waiting.
		if(app.getCurrentUser() == null) {
			
			failTip.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
			failTip.setText("没有选择帐号！");
			pullDownView.finishLoading();
		}
		else {
			
			JsonBuilder builder = JsonBuilder.getInstance();
			builder.reset();
			builder.putString("uid", app.getCurrentUser().getUid());
			builder.putInt("page", page);
			builder.putExpiredDate();
			
			// loadType travels in the callback and decides both the page rollback on error and
			// which finish method runs.
			manager.loginLog(builder.toString(), new JournalCallback(this, loadType));
		}
	}
	
	public void refresh() {
		
		backgroundLayout.setVisibility(View.GONE);
		
		// 清空日志缓存
		adapter.clear();
		
		// The adapter is emptied first, so page 1 starts a fresh list.
		page = 1;
		loadJournal(page, 1);
	}
	// --------------------------------------- 下拉刷新 --------------------------------------------
	@Override
	public void onRefresh() {
		
		page = 1;
		loadJournal(page, 1);
	}
	@Override
	public void onLoadMore() {
		
		// The page is advanced before the request. If page 3 fails, the callback sets it back to
		// 2, so the next load-more asks for page 3 again.
		page++;
		loadJournal(page, 0);
	}
	// --------------------------------------- fragment 周期 --------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.journal_fragment, container, false);
		
		backgroundLayout = (LinearLayout) view.findViewById(R.id.journal_background_layout);
		failTip = (TextView) view.findViewById(R.id.journal_fail_tip);
		
		// Page numbering starts at 1. The first load in this method uses mode 0, so it ends
		// through finishLoadMore.
		page = 1;
		pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
		pullDownView.setPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setSelector(R.drawable.journal_listview_background);
		adapter = new JournalLogAdapter(getActivity().getBaseContext());
		listView.setAdapter(adapter);
		listView.setDivider(null);
		pullDownView.prepareList();
		
		// The list area stays hidden and the tip stays off until the first reply decides what to
		// show.
		backgroundLayout.setVisibility(View.GONE);
		pullDownView.setVisibility(View.VISIBLE);
		failTip.setVisibility(View.GONE);
		
		// ---------------- 获取日志记录
		loadJournal(page, 0);
		
		return view;
	}
}
