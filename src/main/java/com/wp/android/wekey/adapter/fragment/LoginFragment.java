/*
 * Generates and shows a six-digit dynamic code that renews itself. One tab shows the code and a
 * countdown wheel; the other opens a QR scanner. A background thread started in onCreateView ticks
 * once per second while a current account exists. It lowers countdown and the wheel, and when
 * countdown reaches zero it restarts at 60 and requests a new code. LoginCallback and the tick
 * post view updates to handler. reset, onRelease and the tick all lock on this fragment and share
 * countdown. onDestroyView clears refreshThread so the loop ends.
 */
package com.wp.android.wekey.adapter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.utils.qrcode.activity.CaptureActivity;
import com.wp.android.wekey.R;
import com.wp.android.wekey.styleview.DynamicNumView;
import com.wp.android.wekey.styleview.ProgressWheel;
import com.wp.android.wekey.styleview.ProgressWheelListener;

import java.util.ArrayList;

/** 动态口令生成 */
public final class LoginFragment extends BaseFragment implements View.OnClickListener, ProgressWheelListener, Runnable {

	
	
	/** 总共可用的标签 */
	private TextView[] tabs;
	/** Tab 布局 */
	private RelativeLayout[] tabLayouts;
	
	/** 用于显示二维码 */
	private Button qrButton;
	
	/** 当前选中的 tab */
	private int selectedTab;
	
	/**
	 * Text colors for unselected and selected tab labels, applied in selectTab.
	 */
	private int normalColor = 0xFF535353;
	private int highlightColor = 0xFFFFDB00;
	
	/** 动态密码总共有6位，用于 显示6位数字 */
	private LinearLayout dynamicNumLayout;
	
	/**
	 * Exactly six views after onCreateView. LoginHandler indexes this list with the digit position
	 * 0 to 5 sent by LoginCallback.
	 */
	ArrayList<DynamicNumView> digitViews = new ArrayList<DynamicNumView>();
	
	/** 显示动态码剩余有效时间的进度轮 */
	ProgressWheel progressWheel;
	/** 动态码剩余的有效秒数 */
	private int countdown;
	/** 刷新线程，视图销毁时置空，线程随之退出 */
	private volatile Thread refreshThread;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this fragment.
	 * Messages from the refresh thread and network callbacks are therefore handled there.
	 */
	Handler handler = new LoginHandler(this);
	// -------------------------------------- 点击事件 ------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_fragment_top_item_dynamic_pass:
			{
				selectTab(0);
			}
			break;
		case R.id.login_fragment_top_item_dynamic_qrcode:
			{
				selectTab(1);
			}
			break;
		case R.id.login_fm_open_qrcode:
			{
				// -------------- 打开二维码识别
				Intent intent = new Intent(getActivity().getBaseContext(), CaptureActivity.class);
				
				// The scan result returns to this fragment under request code 200.
				startActivityForResult(intent, 200);
			}
			break;

		default:
			break;
		}
	}
	
	private void selectTab(int pos) {
		
		// 已经是当前被选中的就不需要 设置了
		if(selectedTab != pos) {
			
			// Together with the early return below, repeated taps on the tab already shown do
			// nothing.
			selectedTab = pos;
		}
		else {
			return;
		}
		
		// -------------------选中一个项目
		if(pos == 0) {
			
			tabs[0].setSelected(true);
		}
		else {
			tabs[0].setSelected(false);
		}
		
		if(pos == 1) {
			
			tabs[1].setSelected(true);
		}
		else {
			
			tabs[1].setSelected(false);
		}
		
		// tabs and tabLayouts both have length 2 and must share index order, because index i
		// colors label i and shows layout i.
		for(int i = 0; i < tabs.length; ++i) {
			
			// -------- 标签选中
			if(pos == i) {
				
				tabs[i].setTextColor(highlightColor);
			}
			else {
				
				tabs[i].setTextColor(normalColor);
			}
			
			// -------- 标签布局
			if(pos == i) {
				
				tabLayouts[i].setVisibility(RelativeLayout.VISIBLE);
			}
			else {
				
				tabLayouts[i].setVisibility(RelativeLayout.GONE);
			}
		}
	}
	// ---------------------- 数字 ---------------------------------------------------------
	private void clearDigits() {
		
		for(int i = 0; i < digitViews.size(); ++i) {
			
			// Each digit reads "0" while no code is available.
			digitViews.get(i).setNumber(Integer.toString(0));
		}
	}
	/** 请求生成一个新的动态码  */
	private void requestDynamicCode() {
		
		// Without a current account no request is sent, and the digits show zeros.
		if(app.getCurrentUser() == null) {
			
			clearDigits();
		}
		else {
			
			JsonBuilder builder = JsonBuilder.getInstance();
			builder.reset();
			builder.putString("uid", app.getCurrentUser().getUid());
			builder.putExpiredDate();
			
			// A new LoginCallback per request; its reply fills the digits through handler.
			manager.createWeKey(builder.toString(), new LoginCallback(this));
		}
	}
	
	/** 重置 */
	public synchronized void reset() {
		
		// Synchronized with the run loop, so a reset cannot interleave with a tick that is
		// changing countdown.
		clearDigits();
		
		// 重新设置更新计时器
		countdown = 60;
		
		// 构造一个新的 动态码
		requestDynamicCode();
		
		// The wheel is reset through handler, so the reset runs on the handler's thread whichever
		// thread calls reset.
		handler.sendEmptyMessage(0);
	}
	// ------------------------------------------------- 其他 ---------------------------------------------
	/** 用来重置 进度条 */
	@Override
	public synchronized void onRelease() {
		
		// Called by the ProgressWheel listener. Without an account only a toast is shown, and
		// countdown is left as it is.
		if(app.getCurrentUser() == null) {
			
			Toast.makeText(getActivity().getBaseContext(), "没有登录帐号，请先设置当前帐号", Toast.LENGTH_SHORT).show();
		}
		else {
			
			countdown = 60;
			requestDynamicCode();
			handler.sendEmptyMessage(0);
		}
	}
	@Override
	public void run() {
		
		// The loop runs only while refreshThread still points to this thread. Once onDestroyView
		// clears it, or a new view starts another thread, this one exits after at most one more
		// sleep.
		while(refreshThread == Thread.currentThread()) {
			
			synchronized(this) {
				
				// With no account the countdown stays frozen, but the loop keeps waking each
				// second.
				if(app.getCurrentUser() != null) {
					
					// 更新 验证码
					--countdown;
					progressWheel.countDown();
					
					// 更新完成，生成一个新的验证码
					if(countdown <= 0) {
						
						// Starting at 60, sixty one-second ticks bring countdown to 0. The value
						// goes back to 60, the wheel resets and a fresh code is requested.
						countdown = 60;
						handler.sendEmptyMessage(0);
						requestDynamicCode();
					}
				}
			}
			
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// An interrupt only logs and the loop continues; the exit test is the
				// refreshThread field.
				e.printStackTrace();
			}
		}
	}
	// -------------------------------------- fragment 生命周期 -----------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.login_fragment, container, false);
		
		// ------------- 获取标签
		// 用户没有手动点击，没有选中分类
		selectedTab = -1;
		
		// selectedTab was set to -1 just above, so the selectTab(0) call later is not skipped by
		// its early return.
		tabs = new TextView[2];
		
		tabs[0] = (TextView) view.findViewById(R.id.login_fragment_top_item_dynamic_pass);
		tabs[1] = (TextView) view.findViewById(R.id.login_fragment_top_item_dynamic_qrcode);
		
		// ------------- 获取动态码 View
		dynamicNumLayout = (LinearLayout) view.findViewById(R.id.dynamic_num_layout);
		
		// ---------------------------------- 动态密码进度轮
		progressWheel = (ProgressWheel) view.findViewById(R.id.dynamic_code_progress);
		progressWheel.setOnClickListener(this);
		// Registers this fragment to receive onRelease from the wheel.
		progressWheel.setListener(this);
		
		// -------------------------- 动态密码刷新
		countdown = 60;
		// 重置进度轮
		handler.sendEmptyMessage(0);
		
		// 生成 6 位的数字
		digitViews.clear();
		// digitViews is cleared just above, so a recreated view holds exactly six fresh entries
		// that match LoginCallback's indexes.
		for(int i = 0; i < 6; ++i) {
			
			DynamicNumView numView = new DynamicNumView(getActivity());
			numView.setNumber(Integer.toString(0));
			digitViews.add(numView);
			dynamicNumLayout.addView(digitViews.get(i).getView());
		}
		
		// ----------- 请求数字
		requestDynamicCode();
		
		// ------------- 为这些标签设置选中事件
		for(int i = 0; i < tabs.length; ++i) {
			
			tabs[i].setOnClickListener(this);
		}
		
		// Same index order as tabs: 0 is the dynamic-code layout, 1 is the QR layout.
		tabLayouts = new RelativeLayout[2];
		
		// ---------------------------------- 动态密码显示布局
		tabLayouts[0] = (RelativeLayout) view.findViewById(R.id.login_fm_dynamic_layout);
		
		// -------------- 获取二维码背景
		tabLayouts[1] = (RelativeLayout) view.findViewById(R.id.login_fm_qrcode_layout);
		qrButton = (Button) view.findViewById(R.id.login_fm_open_qrcode);
		qrButton.setOnClickListener(this);
		
		// 默认选中动态密码标签
		selectTab(0);
		
		//  --------------------- 刷新线程开始出来
		refreshThread = new Thread(this);
		// Started only after progressWheel and the digit views exist, because the tick and its
		// handler messages use them.
		refreshThread.start();
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Clearing the field is the stop signal the run loop checks.
		refreshThread = null;
	}
}
