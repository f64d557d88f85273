/*
 * Shows the LoginDalnevo clear button while the user name field holds text and hides it once the
 * field becomes empty.
 */
package com.wp.android.wekey;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginUserNameWatcher implements TextWatcher {
    final LoginDalnevo login;

    LoginUserNameWatcher(LoginDalnevo login) {
        this.login = login;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // Checked on each change, so deleting the last character hides the button at once.
            this.login.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.login.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
