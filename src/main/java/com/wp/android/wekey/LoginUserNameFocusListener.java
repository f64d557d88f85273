/*
 * Checks the LoginDalnevo user name when its field loses focus and flags an empty name with an
 * error on the field.
 */
package com.wp.android.wekey;

import android.text.TextUtils;
import android.view.View;

final class LoginUserNameFocusListener implements View.OnFocusChangeListener {
    final LoginDalnevo login;

    LoginUserNameFocusListener(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        // Only a zero-length string counts as empty, so a name of spaces passes.
        if (TextUtils.isEmpty(this.login.usernameEdit.getText().toString())) {
            this.login.usernameEdit.setError("用户名不能为空");
        }
    }
}
