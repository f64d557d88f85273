/*
 * Keeps the LoginDalnevo show-password button in step with the password text: visible while any
 * character is present, gone once the field is empty.
 */
package com.wp.android.wekey;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
    final LoginDalnevo login;

    LoginPasswordWatcher(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.login.showPasswordButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the button also gives up its layout space.
            this.login.showPasswordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
