/*
 * Checks the RegisterDalneVo password when its field loses focus and sets a field error if it has
 * fewer than 6 characters.
 */
package com.wp.android.wekey;

import android.view.View;

final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterDalneVo register;

    RegisterPasswordFocusListener(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus skips the check, so the error only appears on leaving the field.
        if (hasFocus || this.register.passwordEdit.getText().toString().length() >= 6) {
            return;
        }
        this.register.passwordEdit.setError("密码必须大于等于6个字符");
    }
}
