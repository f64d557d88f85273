/*
 * Shows each bound account as an item view in a vertical list, plus an "add account" row that
 * opens the login screen. onCreate registers a receiver for five account broadcast actions and
 * unregisters it in onDestroy. onCreateView builds one item per user in the application's user map
 * and then marks the current uid. addUserView is also reached from the receiver through the static
 * addUser. userViews maps uid to item so that selectUser can move the logged-in marker by uid.
 */
package com.wp.android.wekey.adapter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wp.android.wekey.LoginDalnevo;
import com.wp.android.wekey.R;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.image.ImageLoader;
import com.wp.android.wekey.db.UserKeyStore;
import com.wp.android.wekey.styleview.AccountUserItem;

import java.util.HashMap;
import java.util.Map;

/** 与用户有关的操作：切换账号，解绑账号等 */
public final class AccountFragment extends BaseFragment implements View.OnClickListener {

	
	/** 用于显示添加账号 */
	private RelativeLayout addUserLayout;
	/** 账号列表 */
	LinearLayout userLayout;
	
	/**
	 * Decoded once in onCreate; only its width and height are used, as the target size for every
	 * avatar.
	 */
	private Bitmap defaultIcon;
	
	/**
	 * Rebuilt empty on each onCreateView; keyed by uid, so a second put with the same uid replaces
	 * the map entry.
	 */
	HashMap<String, AccountUserItem> userViews;
	
	/** 账号变化活动监听器，涉及到本地账号变化时，需要通知外部容器进行相应处理 */
	public AccountChangeListener listener;
	
	/** 账号变化广播 */
	private AccountUserReceiver userReceiver;
	
	// ------------------------------------ fragment 周期 ------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.account_fm_item_user_icon_default);
		
		userReceiver = new AccountUserReceiver(this);
		
		IntentFilter itf = new IntentFilter();
		itf.addAction("com.wp.android.wekey.adduser");
		itf.addAction("com.wp.android.wekey.changeuser");
		itf.addAction("com.wp.android.wekey.unbinduser");
		itf.addAction("com.wp.android.wekey.updateuser");
		itf.addAction("com.wp.android.wekey.updatesnvalide");
		
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts the system allows from this app, so
		// other apps cannot send these actions here.
		getActivity().registerReceiver(userReceiver, itf, Context.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		// The host activity must implement AccountChangeListener, or this cast throws
		// ClassCastException while the fragment attaches.
		listener = (AccountChangeListener) activity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate; both use the activity, so the same context
		// registers and unregisters.
		getActivity().unregisterReceiver(userReceiver);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.account_fragment, container, false);
		
		addUserLayout = (RelativeLayout) view.findViewById(R.id.account_add_user_layout);
		userLayout = (LinearLayout) view.findViewById(R.id.account_fm_user_layout);
		
		addUserLayout.setOnClickListener(this);		
		
		// ------------------- 生成所有账号
		userViews = new HashMap<String, AccountUserItem>();
		
		// Items are added before selectUser runs, so the marker pass below sees every account.
		for(Map.Entry<String, BindUser> entry: app.getUsers().entrySet()) {
			
			addUserView(entry.getValue());
		}
		
		// The current uid comes from UserKeyStore, not from the application object.
		selectUser(UserKeyStore.getInstance(getActivity().getBaseContext()).getCurrentUid());
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_add_user_layout:
			{
				// 打开 新增用户
				startActivity(new Intent(getActivity(), LoginDalnevo.class));
			}
			break;

		default:
			break;
		}
	}
	// ----------------------------------------------------------------
	
	/** 供广播接收器向 View 中添加账号 */
	static void addUser(AccountFragment fragment, BindUser user) {
		// Static and package-visible so the receiver class in this package can add an item without
		// holding a view reference.
		fragment.addUserView(user);
	}
	
	/** 向 View 中添加一个新的账号 */
	private void addUserView(BindUser user) {
		
		AccountUserItem viewitem = new AccountUserItem(getActivity());
		viewitem.bind(user);
		
		// Each item gets its own loader, with rounded corners and a size set before displayImage
		// is called.
		ImageLoader loader = new ImageLoader(getActivity().getBaseContext());
		loader.enableRoundCorners();
		loader.setTargetSize(defaultIcon.getWidth(), defaultIcon.getHeight());
		loader.displayImage(user.getAvatar(), viewitem.getIconView());
		
		// The map entry lets selectUser find this item by uid later.
		userViews.put(user.getUid(), viewitem);
		userLayout.addView(viewitem.getView());
	}
	
	final void selectUser(String uid) {
		
		for(Map.Entry<String, AccountUserItem> entry: userViews.entrySet()) {
			
			// The match ignores case, so "AB12" marks the item stored under "ab12". A null uid
			// matches no key, and every marker is hidden.
			if(entry.getKey().equalsIgnoreCase(uid)) {
				
				entry.getValue().setLoginVisible(true);
			}
			else {
				entry.getValue().setLoginVisible(false);
			}
		}
	}
	
}
