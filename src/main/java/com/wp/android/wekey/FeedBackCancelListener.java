/*
 * When the FeedBack dialog is cancelled, stops any pending submit request and drops FeedBack's
 * reference to it.
 */
package com.wp.android.wekey;

import android.content.DialogInterface;

final class FeedBackCancelListener implements DialogInterface.OnCancelListener {
    final FeedBack feedBack;

    FeedBackCancelListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A null request is skipped, and reset runs before the reference is cleared so the request
        // can still be reached.
        if (this.feedBack.submitRequest != null) {
            this.feedBack.submitRequest.reset();
            FeedBack.clearSubmitRequest(this.feedBack);
        }
    }
}
