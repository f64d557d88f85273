/*
 * Opens UserInfo's popups in response to messages. A what of 0 builds an AvatarPickerPopup wired
 * to avatarClickListener and anchors it to the user icon view. A what of 1 builds a TelPopup wired
 * to telClickListener and anchors it to the phone row. Any other code is ignored.
 */
package com.wp.android.wekey;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.wp.android.wekey.styleview.AvatarPickerPopup;
import com.wp.android.wekey.styleview.TelPopup;

final class UserInfoHandler extends Handler {
    final UserInfo info;

    UserInfoHandler(UserInfo info) {
        this.info = info;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A new popup is built for each message and replaces the one stored on UserInfo,
                // which the dismiss and click listeners later close.
                this.info.avatarPopup = new AvatarPickerPopup(this.info, this.info.avatarClickListener);
                // BOTTOM with CENTER_HORIZONTAL and offsets of 0,0 places the popup at the bottom
                // centre of the anchor view's window.
                this.info.avatarPopup.showAtLocation((View) this.info.findViewById(R.id.user_info_icon), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            case 1:
                this.info.telPopup = new TelPopup(this.info, this.info.telClickListener);
                this.info.telPopup.showAtLocation((View) this.info.findViewById(R.id.user_info_bind_tel_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return;
            default:
                return;
        }
    }
}
