/*
 * Checks the LoginDalnevo password when its field loses focus and sets a field error if it is
 * shorter than 6 characters.
 */
package com.wp.android.wekey;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginDalnevo login;

    LoginPasswordFocusListener(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Five characters gets the error; six or more passes.
        if (hasFocus || this.login.passwordEdit.getText().toString().length() >= 6) {
            return;
        }
        this.login.passwordEdit.setError("密码必须大于等于6个字符");
    }
}
