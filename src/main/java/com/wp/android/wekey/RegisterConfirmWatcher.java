/*
 * Shows the RegisterDalneVo button that reveals the repeated password while the confirm field
 * holds text, and hides it when that field is empty.
 */
package com.wp.android.wekey;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterConfirmWatcher implements TextWatcher {
    final RegisterDalneVo register;

    RegisterConfirmWatcher(RegisterDalneVo register) {
        this.register = register;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length of s matters; the change offsets are ignored.
        if (s.length() > 0) {
            this.register.showAginPasswordButton.setVisibility(View.VISIBLE);
        } else {
            // GONE also drops the button's layout space, unlike INVISIBLE.
            this.register.showAginPasswordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
