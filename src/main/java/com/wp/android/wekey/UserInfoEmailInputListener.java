/*
 * Confirm handler of UserInfo's email input dialog. The text is checked with
 * UserInfo.isValidEmail, and only a valid address hides the keyboard and goes to
 * UserInfo.bindEmail.
 */
package com.wp.android.wekey;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class UserInfoEmailInputListener implements DialogInterface.OnClickListener {
    final UserInfo info;
    final EditText text;

    UserInfoEmailInputListener(UserInfo info, EditText text) {
        this.info = info;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is used exactly as typed, with no trimming.
        String email = this.text.getText().toString();
        boolean result = UserInfo.isValidEmail(email);
        if (result) {
            InputMethodManager imm = (InputMethodManager) this.info.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
            UserInfo.bindEmail(this.info, email);
            return;
        }else {
            // An invalid address only shows a toast, and the keyboard is left open.
            this.info.showToast("邮箱输入错误!");
        }
    }
}
