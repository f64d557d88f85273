/*
 * Click handler for the two buttons of UserInfo's phone popup. Binding is offered only when no
 * phone is on record: it builds an SMS content string in UserInfo and shows a dialog asking the
 * user to send it. Changing is offered only when a phone is already bound.
 */
package com.wp.android.wekey;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

final class UserInfoBindTelClickListener implements View.OnClickListener {
    final UserInfo info;

    UserInfoBindTelClickListener(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // The popup closes before the button id is checked, so it closes for any id.
        this.info.telPopup.dismiss();
        AlertDialog.Builder builder;
        switch (view.getId()) {
            case R.id.btn_bind_tel:
                if (TextUtils.isEmpty(this.info.bindUser.getTel())) {
                    // SMS content: two random lowercase letters followed by the uid
                    this.info.content = "";
                    for (int i = 0; i < 2; i++) {
                        // random()*26+97 lies in [97,123) and truncates to 97..122, 'a' to 'z';
                        // for example 0.5 gives 110, which is 'n'.
                        UserInfo.appendContent(this.info, Character.toString((char) ((int) ((Math.random() * 26.0d) + 97.0d))));
                    }
                    UserInfo.appendContent(this.info, this.info.bindUser.getUid());
                    builder = new AlertDialog.Builder(this.info);
                    builder.setTitle("提示");
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    builder.setMessage("发送" + this.info.content + "到1069 0000 0000 00");
                    // The positive button carries BindTelCancelListener and the negative button
                    // carries BindTelSentListener.
                    builder.setPositiveButton("取消", new BindTelCancelListener(this));
                    builder.setNegativeButton("已发送", new BindTelSentListener(this));
                    builder.create().show();
                    return;
                }
                this.info.showToast("已经存在绑定的手机号");
                return;
            case R.id.btn_change_tel:
                if (TextUtils.isEmpty(this.info.bindUser.getTel())) {
                    this.info.showToast("没有绑定的手机号,请先进行绑定");
                    return;
                } else {
                    UserInfo.showChangeTelDialog(this.info);
                    return;
                }
            default:
                return;
        }
    }
}
