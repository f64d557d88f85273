/*
 * Opens the UserInfo screen for the row's bound user, passed as the "binduser" extra, so bind must
 * have run before the info button is tapped.
 */
package com.wp.android.wekey.styleview;

import android.content.Intent;
import android.view.View;

import com.wp.android.wekey.UserInfo;

final class UserInfoClickListener implements View.OnClickListener {
    final AccountUserItem item;
	
	UserInfoClickListener(AccountUserItem item) {
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.item.context, UserInfo.class);
		intent.putExtra("binduser", this.item.user);	
		
		this.item.context.startActivity(intent);
	}

}
