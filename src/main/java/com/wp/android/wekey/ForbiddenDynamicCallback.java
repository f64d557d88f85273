/*
 * Handles the server reply to a change of the dynamic setting on ForbiddenDynamic, where value is
 * the requested new setting. Every outcome dismisses the loading dialog first; only a parsed code
 * of 1 stores value through app.updateSnValid and moves the switch, and any other code shows a
 * failure toast.
 */
package com.wp.android.wekey;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.request.ResponseCallback;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

final class ForbiddenDynamicCallback implements ResponseCallback {
    final ForbiddenDynamic dynamic;
    final String value;

    ForbiddenDynamicCallback(ForbiddenDynamic dynamic, String value) {
        this.dynamic = dynamic;
        this.value = value;
    }

    @Override
    public final void onSuccess(String response) {
        LoadingDialog.getInstance().dismiss();
        if (ResponseParser.parseValueOne(response).getCode() == 1) {
            this.dynamic.app.updateSnValid(this.value);
            // The switch is selected only for "1", case-insensitively; any other value leaves it
            // unselected.
            this.dynamic.dynamicSwitch.setSelected(this.value.equalsIgnoreCase("1"));
            return;
        }
        this.dynamic.showToast("更改失败");
    }

    @Override
    public final void onError(ApiException e) {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public final void onCancel() {
        LoadingDialog.getInstance().dismiss();
    }
}
