/*
 * Keeps the account fragment's rows in step with account broadcasts, matching the intent action
 * without regard to case. Adding or switching selects the app's current user in the list and tells
 * the fragment's listener. Unbinding removes the row, the view map entry and the stored user, and
 * clears the current user when the stored current uid matches. Update actions rebind an existing
 * row, either from the intent's user or from the current user. Add, switch and the settings update
 * show a failure toast when no current user is set.
 */
package com.wp.android.wekey.adapter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.db.UserKeyStore;
import com.wp.android.wekey.styleview.AccountUserItem;

public class AccountUserReceiver extends BroadcastReceiver {

	final AccountFragment fragment;
	
	public AccountUserReceiver(AccountFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equalsIgnoreCase("com.wp.android.wekey.adduser")) {
			
			if(fragment.app.getCurrentUser() == null) {
				
				fragment.showToast("帐号添加失败");
			}
			else {
				
				AccountFragment.addUser(fragment, fragment.app.getCurrentUser());
				fragment.selectUser(fragment.app.getCurrentUser().getUid());
				
				// 通知外部活动：发生了账号变动
				fragment.listener.onAccountChanged();
			}
		}
		else if(intent.getAction().equalsIgnoreCase("com.wp.android.wekey.changeuser")) {
			
			if(fragment.app.getCurrentUser() == null) {
				
				fragment.showToast("帐号切换失败");
			}
			else {
				
				fragment.selectUser(fragment.app.getCurrentUser().getUid());
				Toast.makeText(fragment.getActivity(), "切换帐号成功!", Toast.LENGTH_SHORT).show();
				// 通知外部活动：发生了账号变动
				fragment.listener.onAccountChanged();
			}
		}
		else if(intent.getAction().equalsIgnoreCase("com.wp.android.wekey.unbinduser")) {
			
			BindUser user = intent.getParcelableExtra("unbinduser");
			
			AccountUserItem item = fragment.userViews.get(user.getUid());
			
			fragment.userLayout.removeView(item.getView());
			fragment.userViews.remove(user.getUid());
			
			UserKeyStore.getInstance(fragment.getActivity()).deleteUser(user.getUid());
			
			// The listener hears of an unbind only when the removed uid equals the stored current
			// uid, compared without case.
			if(UserKeyStore.getInstance(fragment.getActivity()).getCurrentUid().equalsIgnoreCase(user.getUid())) {
				
				fragment.app.clearCurrentUser();
				
				// 通知外部活动：发生了账号变动
				fragment.listener.onAccountChanged();
			}
		}
		else if(intent.getAction().equalsIgnoreCase("com.wp.android.wekey.updateuser")) {
			
			BindUser user = intent.getParcelableExtra("updateuser");
			
			// An update for a uid that has no row on screen is ignored.
			if(fragment.userViews.get(user.getUid()) != null) {
				
				fragment.userViews.get(user.getUid()).bind(user);
			}
		}
		else if(intent.getAction().equalsIgnoreCase("com.wp.android.wekey.updatesnvalide")) {
			
			if(fragment.app.getCurrentUser() == null) {
				
				fragment.showToast("设置失败");
			}
			else {
				
				// 更新 当前用户的 界面
				if(fragment.userViews.get(fragment.app.getCurrentUser().getUid()) != null) {
					fragment.userViews.get(fragment.app.getCurrentUser().getUid()).bind(fragment.app.getCurrentUser());
				}
			}	
		}
	}
}
