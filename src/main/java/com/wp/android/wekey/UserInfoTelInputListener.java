/*
 * Confirm handler of UserInfo's phone input dialog. The input must be exactly 11 characters long,
 * after which the keyboard is hidden and the number goes to UserInfo.checkTel.
 */
package com.wp.android.wekey;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class UserInfoTelInputListener implements DialogInterface.OnClickListener {
    final EditText text;
    final UserInfo info;

    UserInfoTelInputListener(UserInfo info, EditText text) {
        this.info = info;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tel = this.text.getText().toString();
        // Only the length is checked, so 10 or 12 characters fail and any 11 characters pass.
        if (this.text.length() != 11) {
            this.info.showToast("手机号输入错误");
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.info.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
        UserInfo.checkTel(this.info, tel);
    }
}
