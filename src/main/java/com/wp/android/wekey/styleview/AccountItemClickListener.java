/*
 * Logs in again as the tapped row's bound user. It shows the shared loading dialog, builds a JSON
 * login payload from the user's credentials and device details, and sends it with a
 * SwitchAccountCallback that later closes the dialog.
 */
package com.wp.android.wekey.styleview;

import android.view.View;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.android.request.RequestFactory;

final class AccountItemClickListener implements View.OnClickListener
{

	final AccountUserItem item;


	AccountItemClickListener(AccountUserItem item)
	{
		this.item = item;
	}


	@Override
	public final void onClick(View v)
	{
		// 显示加载框
		LoadingDialog.getInstance().setup(this.item.context, "正在切换帐号，请稍后...", false);
		LoadingDialog.getInstance().show();

		// 登录
		JsonBuilder builder = JsonBuilder.getInstance();
		// getInstance returns a shared builder, so reset runs before any field is put.
		builder.reset();

		builder.putString("login", this.item.user.getUsername());
		builder.putString("password", this.item.user.getPassword());
		builder.putString("token", this.item.app.getDeviceToken());
		builder.putString("deviceType", "phone");
		builder.putString("ower", this.item.app.getModel());
		builder.putString("osinfo", "Android Mobile");
		builder.putExpiredDate();

		RequestFactory.getInstance(this.item.context).login(builder.toString(), new SwitchAccountCallback(this));
	}

}
