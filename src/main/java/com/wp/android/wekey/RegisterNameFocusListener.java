/*
 * Checks the RegisterDalneVo user name when its field loses focus, against a minimum length and
 * the screen's usernamePattern.
 */
package com.wp.android.wekey;

import android.view.View;

final class RegisterNameFocusListener implements View.OnFocusChangeListener {
    final RegisterDalneVo register;

    RegisterNameFocusListener(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        // The new matcher is stored back on RegisterDalneVo and replaces the previous one.
        this.register.usernameMatcher = this.register.usernamePattern.matcher(this.register.usernameEdit.getText().toString());
        // Length must exceed 2 and the whole text must match: "ab" always fails, while "abc"
        // passes only if the pattern accepts it.
        if (this.register.usernameEdit.getText().toString().length() <= 2 || !this.register.usernameMatcher.matches()) {
            this.register.usernameEdit.setError("大于2个字符，使用（汉字、字母、下划线等字符）");
        }
    }
}
