package com.wp.android.wekey;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {
    final LoginDalnevo login;

    LoginPasswordWatcher(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.login.showPasswordButton.setVisibility(0);
        } else {
            this.login.showPasswordButton.setVisibility(8);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
