/*
 * Wraps one inflated account row. The constructor looks up the icon, name, uid and login views and
 * wires two listeners that read this item's context, app and user fields. bind must run before
 * either listener fires, since user is set only there. setLoginVisible toggles the login marker,
 * and getView hands the row to its container.
 */
package com.wp.android.wekey.styleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.android.wekey.R;
import com.wp.android.wekey.WeKeyApplication;
import com.wp.android.wekey.bean.BindUser;

/**
 * 列表Item封装类
 */
public final class AccountUserItem {
	/**
	 * Package-private so the click listeners, and SwitchAccountCallback through them, can reach
	 * context, app and user directly.
	 */
	Context context;
	
	WeKeyApplication app;

	BindUser user;
	
	private LinearLayout itemLayout;
	
	private ImageView iconView;
	
	private TextView nameView;
	
	private TextView uidView;
	
	private TextView loginView;
	
	private ImageButton infoButton;
	
	public AccountUserItem(Context context)
	{
		this.app = (WeKeyApplication)context.getApplicationContext();
		this.context = context;
		this.itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.account_frgment_user_item, null);
		this.iconView = (ImageView) itemLayout.findViewById(R.id.account_item_user_icon);
		this.nameView = (TextView) itemLayout.findViewById(R.id.account_item_user_name);
		this.uidView = (TextView) itemLayout.findViewById(R.id.account_item_user_uid);
		this.loginView = (TextView) itemLayout.findViewById(R.id.account_item_user_login);

		this.infoButton = (ImageButton) this.itemLayout.findViewById(R.id.account_item_userinfo);
		this.infoButton.setOnClickListener(new UserInfoClickListener(this));

		itemLayout.setOnClickListener(new AccountItemClickListener(this));
	}
	
	/**
	 * @return the iconView
	 */
	public final ImageView getIconView()
	{
		return iconView;
	}

	public final void bind(BindUser user)
	{
		this.user = user;
		
		String uid = user.getUid();
		// A missing uid or username shows as empty text rather than null.
		this.uidView.setText(uid == null ? "" : uid);

		String name = user.getUsername();
		this.nameView.setText(name == null ? "" : name);
	}

	public final void setLoginVisible(boolean status)
	{
		// INVISIBLE keeps the marker's space, so the row's layout does not shift whether or not
		// the marker is shown.
		this.loginView.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
	}

	public final View getView() {
		return this.itemLayout;
	}
}
