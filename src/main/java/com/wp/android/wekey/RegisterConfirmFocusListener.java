/*
 * When the confirm-password field of RegisterDalneVo loses focus, compares its text with the
 * password field and sets a mismatch error on the confirm field.
 */
package com.wp.android.wekey;

import android.view.View;

final class RegisterConfirmFocusListener implements View.OnFocusChangeListener {
    final RegisterDalneVo register;

    RegisterConfirmFocusListener(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The comparison is exact and case-sensitive, so "abc" against "ABC" fails.
        if (hasFocus || this.register.passwordEdit.getText().toString().equals(this.register.passwordAginEdit.getText().toString())) {
            return;
        }
        this.register.passwordAginEdit.setError("两次输入密码不一致");
    }
}
