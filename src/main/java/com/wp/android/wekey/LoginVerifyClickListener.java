/*
 * Confirm handler of LoginDalnevo's verification-code dialog. It hides the soft keyboard, then
 * compares the typed code with the BindUser's message code and calls LoginDalnevo.submitVerifyCode
 * only on a match; empty or differing input shows the same error toast.
 */
package com.wp.android.wekey;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wp.android.wekey.bean.BindUser;

final class LoginVerifyClickListener implements DialogInterface.OnClickListener {
    final LoginDalnevo login;
    final EditText text;
    final BindUser user;

    LoginVerifyClickListener(LoginDalnevo login, EditText text, BindUser user) {
        this.login = login;
        this.text = text;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) this.login.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation so that it closes in every branch.
        imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
        String code = this.text.getText().toString();
        if (TextUtils.isEmpty(code)) {
            this.login.showToast("验证码错误");
        } else if (code.equals(Integer.toString(this.user.getMessageCode()))) {
            LoginDalnevo.submitVerifyCode(this.login, this.user);
        }else {
            this.login.showToast("验证码错误");
        }
    }
}
